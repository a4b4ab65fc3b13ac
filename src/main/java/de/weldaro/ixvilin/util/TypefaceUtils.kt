package de.weldaro.ixvilin.util

import android.graphics.Paint
import android.graphics.Typeface

/**
 * Sets the app's text weights on paints that draw text on a canvas (graphs, scrollers, maps).
 */
object TypefaceUtils {

    private val regular: Typeface by lazy { Typeface.create("sans-serif", Typeface.NORMAL) }
    private val medium: Typeface by lazy { Typeface.create("sans-serif-medium", Typeface.NORMAL) }
    private val bold: Typeface by lazy { Typeface.create("sans-serif", Typeface.BOLD) }

    @JvmStatic
    fun applyRegular(paint: Paint) {
        paint.typeface = regular
    }

    @JvmStatic
    fun applyMedium(paint: Paint) {
        paint.typeface = medium
    }

    @JvmStatic
    fun applyBold(paint: Paint) {
        paint.typeface = bold
    }
}
