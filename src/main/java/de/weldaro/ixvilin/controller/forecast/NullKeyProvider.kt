package de.weldaro.ixvilin.controller.forecast

/**
 * Reads the item at the given index and always returns null.
 */
internal class NullKeyProvider(
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The read still throws on a bad index, even though the key is always null.
        items[index]
        return null
    }
}
