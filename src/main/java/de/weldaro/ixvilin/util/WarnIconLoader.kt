package de.weldaro.ixvilin.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import app.render.BitmapTextureHolder
import de.weldaro.ixvilin.shared.map.TextureHolder
import de.weldaro.ixvilin.shared.map.WarniconLoaderCallback

/**
 * Gives the map overlays of the coast and nowcast warnings the icon of a warning type, drawn at
 * its own pixel size (not scaled for the screen density).
 */
class WarnIconLoader(private val resources: Resources) : WarniconLoaderCallback() {

    override fun getTypeIcon(type: Int): TextureHolder {
        val drawable = WarningIconResolver.getIconDrawableByIndex(type, resources)
            ?: WarningIconResolver.getIconDrawableByIndex(32767, resources)
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return BitmapTextureHolder(bitmap)
    }
}
