/*
 * Builds a Material top app bar with a title, an optional subtitle, an optional back icon and a
 * row of action icons. Toolbar composes the title layout, the back icon and ToolbarActions. The
 * back icon and the info actions both look up the hosting BaseFragment from the current view and
 * call into it when clicked. In inspection mode that lookup is skipped, so clicks do nothing.
 */
@file:JvmName("ToolbarKt")

package app.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.findFragment
import theme.TextWhite
import theme.appBackgroundPrimary
import theme.dpToSp
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.util.InfoTexteUtil

/**
 * Resolves the fragment once during composition, and the click calls its navigateBack. When no
 * fragment was found, the null check makes the click do nothing.
 */
@Composable
private fun NavigationUpIconButton() {
    // No hosting fragment exists in previews
    val fragment = if (LocalInspectionMode.current) {
        null
    } else {
        LocalView.current.findFragment<BaseFragment>()
    }
    ToolbarIcon(R.string.button_back, R.drawable.ic_arrow_back) {
        fragment?.navigateBack()
    }
}

/**
 * Emits one or two sibling Text elements, so the caller's Column or Row decides whether they stack
 * or sit side by side. The same modifier goes to both and each is cut to one line with an
 * ellipsis.
 */
@Composable
private fun TitleText(
    title: Int,
    subtitle: Int?,
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(title),
        modifier = modifier,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        fontSize = dpToSp(20.dp),
        fontWeight = FontWeight.Bold,
        color = TextWhite
    )
    subtitle?.let {
        Text(
            text = stringResource(subtitle),
            modifier = modifier,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            fontSize = dpToSp(16.dp),
            fontWeight = FontWeight.Normal,
            color = TextWhite
        )
    }
}

@Composable
fun Toolbar(
    title: Int,
    subtitle: Int? = null,
    backButtonEnabled: Boolean = false,
    actions: List<TopAppBarAction> = emptyList()
) {
    TopAppBar(
        backgroundColor = appBackgroundPrimary(),
        title = {
            BoxWithConstraints {
                // Narrow screens stack title and subtitle, wider ones place them side by side
                if (this.maxWidth < 600.dp) {
                    Column {
                        TitleText(title, subtitle)
                    }
                } else {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(space = 10.dp)
                    ) {
                        // Aligning by baseline lines up the 20dp title and the 16dp subtitle on
                        // one text baseline, even though their font sizes differ.
                        TitleText(title, subtitle, Modifier.alignByBaseline())
                    }
                }
            }
        },
        navigationIcon = {
            if (backButtonEnabled) {
                NavigationUpIconButton()
            }
        },
        actions = { ToolbarActions(actions = actions) },
    )
}

@Composable
private fun ToolbarActions(actions: List<TopAppBarAction>) {
    // The context is read here because composition locals cannot be read inside the non-composable
    // click lambda below.
    val context = LocalContext.current

    val currentFragment = if (LocalInspectionMode.current) {
        null
    } else {
        LocalView.current.findFragment<BaseFragment>()
    }

    Row {
        // Icons appear in list order, and an empty list leaves the Row empty. InfoButtonAction is
        // the only case handled, and it asks the fragment to show the asset path looked up from
        // the action's id.
        actions.forEach { action ->
            when (action) {
                is TopAppBarAction.InfoButtonAction -> {
                    ToolbarIcon(R.string.hochwasser_aktuelles_hint, R.drawable.ic_info) {
                        currentFragment?.apply {
                            showInfoFragment(InfoTexteUtil.getAssetPath(action.id, context))
                        }
                    }
                }
            }
        }
    }
}
