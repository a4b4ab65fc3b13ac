/*
 * Renders a search screen where a list of results sits above a query field, centred for tablets,
 * with an error banner that animates in while the view state is an error. SearchScreen reads the
 * view state on every recomposition, keeps the latest non-null data in remembered state, and hands
 * that list and the current query to Suggestions. Suggestions draws a lazy list of three item
 * kinds and sends clicks out as each item's click result. Query edits go out through
 * onSearchQueryChanged, and MoreResults draws the row for the more-results entry.
 */
@file:JvmName("SearchScreenKt")

package app.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.composables.TabletWrapper
import app.measurements.ui.ErrorBanner
import theme.ThemeColors
import app.search.composables.SearchDivider
import app.search.composables.SearchQueryField
import app.search.composables.SearchResult
import app.search.composables.SearchStatusText
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import de.weldaro.ixvilin.state.ViewState
import searchplaces.SearchItem
import kotlinx.coroutines.delay

/**
 * The content slot becomes the Scaffold's top bar, and the query field is laid out under the
 * result list.
 */
@Composable
fun SearchScreen(
    content: @Composable () -> Unit = {},
    viewState: State<ViewState<List<SearchItem>>>,
    onItemClicked: (SearchItemClickResult) -> Unit,
    onSuggestionTapped: (SearchItemClickResult) -> Unit = {},
    onSearchQueryChanged: (String) -> Unit,
    searchQueryState: State<String>,
    isLoading: Boolean = false,
) {
    // Keeps the last received results while no new data is available
    var allResults: List<SearchItem> by remember { mutableStateOf(emptyList()) }
    // The same remembered requester is attached to the query field below, so the effect's call
    // targets that field on every recomposition.
    val focusRequester = remember { FocusRequester() }

    // Focus the search field shortly after the screen is shown
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once when the screen enters composition; if the
        // screen leaves within 400 ms the coroutine is cancelled and no focus request is made.
        delay(400L)
        focusRequester.requestFocus()
    }

    TabletWrapper(
        centered = true,
        content = {
            Scaffold(
                topBar = { content() },
            ) { padding ->
                Column(
                    modifier = Modifier.fillMaxSize().background(ThemeColors.background())
                ) {
                    // Reading value here makes this scope recompose on each new state; when data
                    // is null, allResults keeps the previous list, so the results don't blank out
                    // between states.
                    val value = viewState.value
                    value.data?.also { state: List<SearchItem> ->
                        allResults = state
                    }

                    // The banner is composed only while the state is an Error, apart from its exit
                    // animation.
                    AnimatedVisibility(visible = value is ViewState.Error) {
                        ErrorBanner(
                            retryCallback = if (value is ViewState.Error) {
                                value.retry
                            } else {
                                remember { {} }
                            }
                        )
                    }

                    Column(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // weight(1f) gives the list whatever height remains once the query field
                        // below has been measured.
                        Box(
                            modifier = Modifier.weight(1f)
                        ) {
                            // The Scaffold's inner padding is applied inside the LazyColumn, so
                            // the first items start below the top bar instead of under it.
                            Suggestions(
                                onItemClicked = onItemClicked,
                                onSuggestionTapped = onSuggestionTapped,
                                items = allResults,
                                query = searchQueryState.value,
                                padding = padding
                            )
                        }
                        // The field shows the text from searchQueryState and passes each edit to
                        // onSearchQueryChanged, which is expected to update that same state.
                        SearchQueryField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester),
                            onSearchInput = onSearchQueryChanged,
                            enabled = value is ViewState.Loading,
                            searchQueryState = searchQueryState
                        )
                    }
                }
            }
        },
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Suppress("LongParameterList")
@Composable
private fun Suggestions(
    items: List<SearchItem>,
    onItemClicked: (SearchItemClickResult) -> Unit,
    onSuggestionTapped: (SearchItemClickResult) -> Unit,
    query: String,
    padding: PaddingValues
) {
    // The context is needed both for the keys and for the titles and subtitles, which come from
    // provider functions rather than stored strings.
    val context = LocalContext.current
    val scrollState = rememberLazyListState()
    // Jump back to the top whenever the query changes
    LaunchedEffect(query) {
        // The effect restarts on each distinct query string, so every new query shows its results
        // from the first item.
        scrollState.scrollToItem(0)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(padding),
        state = scrollState,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keys come from the visible text or label; suggestion keys also carry the index so equal
        // titles stay distinct, as keys must be unique within the list.
        itemsIndexed(
            items,
            key = { index: Int, item: SearchItem ->
                when (item) {
                    is SearchItem.SuggestionItem -> "$index:${item.titleProvider(context).text}"
                    is SearchItem.MoreResultsItem -> item.labelId
                    is SearchItem.LabelItem -> item.labelId
                }
            }
        ) { index, item ->
            when (item) {
                is SearchItem.SuggestionItem -> {
                    // The shadow and the zIndex of 1 lift suggestion cards above neighbouring
                    // rows, and animateItem animates moves between positions based on the keys
                    // above.
                    Column(
                        modifier = Modifier
                            .shadow(2.dp)
                            .zIndex(1f)
                            .animateItem()
                    ) {
                        Column {
                            // A tap on the row goes to onItemClicked, and a tap on the action icon
                            // goes to onSuggestionTapped, both with the same clickResult; the icon
                            // is shown only for favourites.
                            SearchResult(
                                title = item.titleProvider(context),
                                subtitle = item.subtitleProvider(context),
                                showIcon = item.isFavorite,
                                iconRes = item.actionId,
                                onClicked = { onItemClicked(item.clickResult) },
                                onActionClicked = { onSuggestionTapped(item.clickResult) }
                            )
                            // In dark theme consecutive suggestions are separated by a divider
                            if ((isSystemInDarkTheme() && index < items.size - 1) && items[index + 1] is SearchItem.SuggestionItem) {
                                // The size check guards items[index + 1]. For example, with
                                // [Suggestion, Suggestion, Label], index 0 gets a divider, index 1
                                // does not because the next item is a label, and the last item
                                // never does.
                                SearchDivider()
                            }
                        }
                    }
                }

                is SearchItem.MoreResultsItem -> {
                    // Only the click result leaves this row; the label and icon are drawn by
                    // MoreResults.
                    MoreResults(
                        modifier = Modifier.animateItem(),
                        item = item,
                        onClick = {
                            onItemClicked(item.clickResult)
                        }
                    )
                }

                is SearchItem.LabelItem -> {
                    // A secondary line is shown only when secondaryLabelId is non-null.
                    SearchStatusText(text = stringResource(item.labelId),
                        secondary = item.secondaryLabelId?.let { stringResource(it) },
                        modifier = Modifier
                            .animateItem())
                }
            }
        }
    }
}

/**
 * Draws a single clickable row with a rotated icon and the item's label in the primary colour.
 */
@Composable
private fun MoreResults(
    modifier: Modifier,
    item: SearchItem.MoreResultsItem,
    onClick: () -> Unit
) {
    // Padding comes before clickable in the chain, so the click area is the inner content and not
    // the 16 by 8 dp margin around it.
    Row(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp).clickable(onClick = {
            onClick()
        }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_places_all_filled),
            contentDescription = "",
            modifier = Modifier.rotate(180f),
            tint = ThemeColors.primary()
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            stringResource(item.labelId),
            color = ThemeColors.primary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}
