package de.weldaro.ixvilin.controller.forecast

/**
 * Lambda that calls the onItemClick callback with the item index.
 */
internal class ItemClickCallback(
    private val onClick: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // The index is fixed at construction, so each item reports its own position.
        onClick.invoke(index)
    }
}
