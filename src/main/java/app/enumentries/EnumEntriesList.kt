/*
 * Exposes an enum entries array as a read-only, serializable List. Size and get come straight from
 * the array, and elements are found by their ordinal rather than by scanning.
 */
package app.enumentries

import java.io.Serializable

/**
 * [EnumEntries] backed by the given entries array.
 */
internal class EnumEntriesList<T : Enum<T>> constructor(
    private val entries: Array<T>,
) : AbstractList<T>(),
    EnumEntries<T>,
    Serializable {
    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean {
        return element.ordinal in entries.indices && entries[element.ordinal] == element
    }

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    /**
     * Checks only the slot at the element's ordinal. For example, an entry with ordinal 2 is found
     * only if entries[2] equals it; otherwise the result is -1.
     */
    override fun indexOf(element: T): Int {
        val index = element.ordinal
        return if (index in entries.indices && entries[index] == element) index else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)
}
