package de.weldaro.ixvilin.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import de.weldaro.ixvilin.db.StorageManager

internal object BitmapUtil {

    /**
     * Draws a tinted icon based on a drawable
     */
    @JvmStatic
    fun drawTintedIcon(context: Context, iconResource: Int, iconTintRes: Int?, backgroundBitmap: Bitmap, scale: Float) {
        // mutate() gives this drawable its own state, so the tint does not spill onto other
        // drawables loaded from the same resource. requireNotNull throws if the resource yields no
        // drawable.
        val drawable: Drawable = requireNotNull(context.getDrawable(iconResource)).mutate()
        iconTintRes?.let {
            drawable.setTint(context.getColor(it))
        }

        val canvas = Canvas(backgroundBitmap)
        // Bounds run from canvas*(1-scale) to canvas*scale, giving a centered icon. For example, a
        // 100 px canvas with scale 0.8 gives bounds 20..80. A scale below 0.5 puts left past
        // right.
        val dx1: Float = canvas.width * (1 - scale)
        val dy1: Float = canvas.height * (1 - scale)
        val dx2 = canvas.width * scale
        val dy2 = canvas.height * scale
        drawable.setBounds(dx1.toInt(), dy1.toInt(), dx2.toInt(), dy2.toInt())
        drawable.draw(canvas)
    }

    /**
     * Creates a bitmap based on an icon resource with a specific size in dp
     */
    @JvmStatic
    fun createIconBitmap(context: Context, iconResource: Int, dp: Int): Bitmap {
        val drawable = requireNotNull(context.getDrawable(iconResource))
        // first create a original sized bitmap
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        // then scale it to the correct size
        val sizePx = context.resources.dpToPx(dp)
        // Output is always square, so a non-square icon gets stretched. Filtering smooths the
        // resize.
        return Bitmap.createScaledBitmap(bitmap, sizePx, sizePx, true)
    }

    /**
     * The bitmap turned clockwise by [degrees] about its centre (e.g. a wind arrow turned to its
     * direction); null stays null.
     */
    @JvmStatic
    fun rotate(bitmap: Bitmap?, degrees: Float): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @JvmStatic
    fun getUserType(context: Context): UserType {
        val billingManager = BillingManager.getInstance(context)
        // A stored user type always wins. Only when none is stored does the promo code decide
        // between KATSCHUTZ and NORMAL.
        return StorageManager.getInstance(context).storedUserType ?:
        if (billingManager.hasPromoCode()) { UserType.KATSCHUTZ } else { UserType.NORMAL }
    }
}
