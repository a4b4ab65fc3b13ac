/*
 * Marks the topmost fragment that has a view as important for accessibility and hides the
 * descendants of the others, except a MapFragment whose toolbar a BaseFragment on top shares.
 */
package app.extensions

import android.view.View
import androidx.fragment.app.FragmentManager
import de.weldaro.ixvilin.MapFragment
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.views.ToolbarView

fun FragmentManager.updateAccessibilityVisibility(mapToolbarRef: ToolbarView?) {
    // last throws NoSuchElementException when no fragment has a view.
    val topFragment = fragments.last { it.view != null }
    fragments.forEach { item ->
        val mapSharesToolbar =
            !(topFragment is MapFragment) && item is MapFragment
            && topFragment is BaseFragment
            && topFragment.toolbarView == mapToolbarRef

        val showFragment =
            item == topFragment || (item is MapFragment && mapSharesToolbar)
        item.view?.importantForAccessibility =
            if (showFragment) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }
}
