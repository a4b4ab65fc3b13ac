package app.view

import android.content.Context
import android.graphics.Canvas

/**
 * A DrawView that does not draw its children.
 */
internal class EmptyDrawView(context: Context) : DrawView(context) {
    /**
     * Skipping super.dispatchDraw means child views are laid out and measured but never painted.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // do nothing, we don't want to show any drawings
    }
}
