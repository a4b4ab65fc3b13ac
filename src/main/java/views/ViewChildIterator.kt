package views

import android.view.View
import android.view.ViewGroup

/**
 * Produces an iterator over the children of a view.
 * Returns null if the view is not a view group.
 */
internal object ViewChildIterator : (View) -> Iterator<View>? {
    override fun invoke(view: View): Iterator<View>? {
        // Non-group views yield null, which DeepIterator treats as a leaf.
        return (view as? ViewGroup)?.let {
            it.childrenOf()
        }?.iterator()
    }
}
