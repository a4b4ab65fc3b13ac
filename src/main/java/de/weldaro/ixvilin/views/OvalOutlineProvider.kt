/*
 * Outlines a view as an oval that fills its whole width and height, in the view's own coordinates.
 */
package de.weldaro.ixvilin.views

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class OvalOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(Rect(0, 0, view.width, view.height))
    }
}
