/*
 * Base for entry-set views: membership and removal are fixed to delegate to subclass entry checks,
 * while size and iteration are left to subclasses.
 */
package app.collect

import kotlin.collections.AbstractMutableSet

internal abstract class AbstractMapEntrySet<E : Map.Entry<K, V>, K, V> :
    AbstractMutableSet<E>() {
    final override fun contains(element: E): Boolean {
        return matchesEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    abstract fun matchesEntry(element: Map.Entry<K, V>): Boolean

    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean
}
