/*
 * Loads drawable resources either as Drawable objects or as rasterized Bitmaps, by resource id or
 * by a resource name looked up in a given Resources and package. The by-name paths first turn the
 * name into an id and return null when the lookup yields 0. The by-id path draws into a fresh
 * ARGB_8888 bitmap sized to the drawable's intrinsic dimensions, optionally tinted.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat as ContextDrawableResolver
import androidx.appcompat.content.res.AppCompatResources as DrawableLoader
import androidx.core.graphics.drawable.toBitmap

object DrawableUtil {
    @JvmStatic
    fun loadBitmap(context: Context, id: Int): Bitmap? {
        // Same rasterization as drawResourceToBitmap but with no tint, so the drawable keeps its
        // own colors.
        return drawResourceToBitmap(context, id, null)
    }

    @JvmStatic
    fun loadDrawableByName(context: Context, name: String, res: Resources, packageName: String?): Drawable? {
        // getIdentifier returns 0 when no drawable of that name exists in packageName, which is
        // why 0 is treated as not found below.
        val resId = res.getIdentifier(name, "drawable", packageName)
        return if (resId != 0) {
            DrawableLoader.getDrawable(context, resId)
        } else {
            null
        }
    }

    @JvmStatic
    fun loadBitmapByName(context: Context, name: String, res: Resources, packageName: String?): Bitmap? {
        val resId = res.getIdentifier(name, "drawable", packageName)
        return if (resId != 0) {
            val drawable = DrawableLoader.getDrawable(context, resId)
            if (drawable != null) {
                drawable.toBitmap()
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Converts the drawable resource [id] to a rasterized bitmap.
     * Also allows for tinting the drawable to a specific color.
     */
    @JvmStatic
    fun drawResourceToBitmap(context: Context, id: Int, tintColor: Int?): Bitmap? {
        val drawable = ContextDrawableResolver.getDrawable(context, id)
        if (drawable != null) {
            val b = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(b)
            // Bounds start as an empty rect, so without this call the drawable would draw nothing;
            // matching the canvas makes it fill the whole bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            if (tintColor != null) {
                drawable.setTint(tintColor)
            }
            drawable.draw(canvas)
            return b
        } else {
            return null
        }
    }
}
