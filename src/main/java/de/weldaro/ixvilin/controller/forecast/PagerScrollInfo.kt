package de.weldaro.ixvilin.controller.forecast

/**
 * PagerScrollInfo.
 *
 * @param currentlyHighlightedItem currently highlighted item
 * @param scrollOffset scroll offset
 * @param totalItemOffset total item offset
 */
data class PagerScrollInfo(
    val currentlyHighlightedItem: Int,
    val scrollOffset: Float,
    val totalItemOffset: Int
) {
    /**
     * This overrides the generated text with the same format, listing all three fields.
     */
    override fun toString(): String {
        return "PagerScrollInfo(currentlyHighlightedItem=$currentlyHighlightedItem, scrollOffset=$scrollOffset, totalItemOffset=$totalItemOffset)"
    }
}
