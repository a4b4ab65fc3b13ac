/*
 * Walks a tree depth-first in pre-order, fetching each element's children lazily through
 * getChildIterator. The stack holds suspended parent iterators while current yields the deepest
 * level.
 */
package views

/**
 * A general depth-first iterator
 */
class DeepIterator<T>(
    rootIterator: Iterator<T>,
    private val getChildIterator: (T) -> Iterator<T>?
) : Iterator<T> {

    private var current: Iterator<T>
    private val stack = mutableListOf<Iterator<T>>()


    init {
        current = rootIterator
    }

    private fun advance(element: T) {
        val iterator = getChildIterator(element)

        if (iterator != null && iterator.hasNext()) {
            stack.add(current)
            current = iterator
        } else {
            // Pops exhausted levels so hasNext only checks current; an empty child iterator is
            // never pushed.
            while (!current.hasNext() && stack.isNotEmpty()) {
                current = stack.last()
                stack.removeLast()
            }
        }
    }

    override fun hasNext(): Boolean {
        return current.hasNext()
    }

    override fun next(): T {
        val next = current.next()
        advance(next)
        return next
    }
}
