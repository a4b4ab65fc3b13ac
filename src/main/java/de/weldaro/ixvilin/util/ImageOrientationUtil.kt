package de.weldaro.ixvilin.util

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException

/**
 * Turns photos upright: cameras store the picture as taken and note the turn in the EXIF data.
 */
object ImageOrientationUtil {

    /** Clockwise turn in degrees (0, 90, 180 or 270) the EXIF data asks for; 0 when unreadable. */
    @JvmStatic
    fun getOrientation(file: File): Int =
        try {
            ExifInterface(file.absolutePath).rotationDegrees
        } catch (e: IOException) {
            0
        }

    /** A new bitmap turned clockwise by the degrees; with 0 degrees (or no bitmap) the input itself. */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap?, degrees: Int): Bitmap? {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap
        }
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
