package views

import android.view.View
import android.view.ViewGroup

fun ViewGroup.childrenOf() : Sequence<View> {
    // Each pass builds a fresh index-based iterator, so the sequence can be walked repeatedly.
    return Sequence { viewIterator() }
}

/**
 * Iterate over all nested children of the given [ViewGroup] recursively.
 */
fun ViewGroup.descendantsOf(): Sequence<View> = Sequence {
    DeepIterator(
        childrenOf().iterator(),
        ViewChildIterator
    )
}

/**
 * Iterates over the direct children; [MutableIterator.remove] removes the last returned child.
 */
fun ViewGroup.viewIterator() = object : MutableIterator<View> {
    private var index = 0
    // childCount is read live, so children added or removed mid-walk change what is seen.
    override fun hasNext() = index < childCount
    override fun next(): View = getChildAt(index++) ?: throw IndexOutOfBoundsException()
    // Stepping back keeps the next call on the child that moved into the removed slot.
    override fun remove() = removeViewAt(--index)
}
