/*
 * Computes how strongly an item shows as highlighted, from 0 to 1. Only the highlighted item and
 * its two neighbours can get a value above zero, which comes from the remainder of the scroll
 * offset within one stride.
 */
package de.weldaro.ixvilin.controller.forecast

/**
 * Lambda that calculates page offset fraction for animation.
 */
internal class PageOffsetFraction(
    private val index: Int,
    private val scrollInfo: PagerScrollInfo,
    private val stride: Int
) : () -> Float {
    override fun invoke(): Float {
        return if (index == scrollInfo.currentlyHighlightedItem - 1) {
            if (scrollInfo.scrollOffset < scrollInfo.totalItemOffset) {
                1.0f - (scrollInfo.scrollOffset % stride) / stride
            } else {
                0.0f
            }
        } else if (index == scrollInfo.currentlyHighlightedItem) {
            val offset = scrollInfo.scrollOffset % stride
            // For example, with stride 100 and offset 130 the remainder is 30, giving 0.7. A
            // remainder of 80 gives 0.8.
            if (offset < stride / 2) 1.0f - offset / stride else offset / stride
        } else if (index == scrollInfo.currentlyHighlightedItem + 1) {
            if (scrollInfo.scrollOffset > scrollInfo.totalItemOffset) {
                (scrollInfo.scrollOffset % stride) / stride
            } else {
                0.0f
            }
        } else {
            0.0f
        }.coerceIn(0.0f, 1.0f)
    }
}
