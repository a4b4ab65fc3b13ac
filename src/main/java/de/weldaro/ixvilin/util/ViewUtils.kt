package de.weldaro.ixvilin.util

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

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
}
