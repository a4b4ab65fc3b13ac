package de.weldaro.ixvilin.util

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap

/**
 * Loads the map icons the animation layers ask for by name (drawable resources), as square
 * bitmaps of the asked size. In dark mode a "_dark" variant is taken where one exists.
 */
object TextureLoader {
    @JvmStatic
    fun loadTexture(context: Context, darkMode: Boolean, name: String, size: Int): Bitmap {
        val res = context.resources
        val drawable = (if (darkMode) DrawableUtil.loadDrawableByName(context, name + "_dark", res, context.packageName) else null)
            ?: DrawableUtil.loadDrawableByName(context, name, res, context.packageName)
        // An unknown name gives an empty texture, so one missing icon does not break the atlas.
        return drawable?.toBitmap(size, size, Bitmap.Config.ARGB_8888)
            ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    }
}
