/*
 * Adapts a two-argument block to an index-only function by passing the item at that index along
 * with the index.
 */
package de.weldaro.ixvilin.controller.forecast

/**
 * Lambda for item provider.
 */
internal class IndexedItemProvider(
    private val block: (Int, Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return block.invoke(index, items[index])
    }
}
