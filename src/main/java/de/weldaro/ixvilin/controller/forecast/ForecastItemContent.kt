/*
 * Renders one entry of the lazy forecast list: renderItem picks the wrapper at the index, derives
 * its page offset from the shared scroll info, gathers that day's warnings and passes all of it,
 * with a click callback, to showDay.
 */
package de.weldaro.ixvilin.controller.forecast

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import de.weldaro.ixvilin.model.WarningInfo
import warnings.WarningsState

/**
 * Content of a single forecast day in the lazy list.
 */
internal class ForecastItemContent(
    private val wrappers: List<MosmixForecastDayWrapper>,
    private val scrollInfo: PagerScrollInfo,
    private val isHighlighted: Boolean,
    private val onItemClick: (Int) -> Unit,
    private val stride: Int,
    private val currentWarnings: State<WarningsState>
) {
    @Composable
    fun renderItem(itemScope: LazyItemScope, index: Int) {
        val wrapper = wrappers[index]
        // Rebuilt whenever the scroll offset or the index changes.
        val pageOffset = remember(scrollInfo.scrollOffset, index) {
            derivedStateOf(PageOffsetFraction(index, scrollInfo, stride))
        }
        // Warnings of the current state that belong to this item's day
        val dayWarnings: List<WarningInfo>? = remember(wrapper.day.dayDate, currentWarnings.value) {
            // This is null when no warnings are grouped by day, and an empty list when this day
            // has none.
            currentWarnings.value.warningsByDay?.warnings?.filterKeys {
                it == wrapper.day.dayDate
            }?.values?.flatten()
        }
        // The same callback object is reused across recompositions for the same handler and index.
        val onClick = remember(onItemClick, index) {
            ItemClickCallback(onItemClick, index)
        }
        showDay(wrapper, dayWarnings, pageOffset, isHighlighted, onClick)
    }
}
