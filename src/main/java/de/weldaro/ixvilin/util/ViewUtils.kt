package de.weldaro.ixvilin.util

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout

/**
 * Small view tree helpers.
 */
object ViewUtils {

    @JvmStatic
    fun setBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }

    /** Takes the view out of its parent; a view without a parent is left as it is. */
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /** The view just before this one in its parent, or null for the first child or no parent. */
    @JvmStatic
    fun getPreviousSibling(view: View): View? {
        val parent = view.parent as? ViewGroup ?: return null
        val index = parent.indexOfChild(view)
        return if (index > 0) parent.getChildAt(index - 1) else null
    }

    /** Runs the action with the view once it has a size: at once when laid out, else after its next layout. */
    @JvmStatic
    fun runWhenLaidOut(view: View, action: (View) -> Unit) {
        if (view.isLaidOut && view.width > 0) {
            action(view)
        } else {
            view.doOnLayout(action)
        }
    }
}
