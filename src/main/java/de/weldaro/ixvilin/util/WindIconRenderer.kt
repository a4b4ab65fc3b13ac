/*
 * Draws a wind-strength arrow pointing up on a square ARGB bitmap, filled black with a single
 * shared Paint. The id "0" draws the calm drawable instead, or returns a blank bitmap if that
 * drawable cannot be loaded. Any other id is parsed as a level that scales the arrow's length,
 * shaft width and head size, and every point of the path is derived from targetSize.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import de.weldaro.ixvilin.R
import androidx.appcompat.content.res.AppCompatResources

object WindIconRenderer {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.FILL
    }

    fun renderWindIcon(context: Context, darkMode: Boolean, id: String, targetSize: Int): Bitmap {
        if(id == "0"){
            AppCompatResources.getDrawable(context, R.drawable.ic_watch_wind_calm)?.let {
                val bitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)
                return bitmap
            }
            return Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888)
        }
        val bitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A non-numeric id throws NumberFormatException; levels outside 1 to 12 all take the
        // largest length.
        val windStrengthDegree = Integer.parseInt(id)
        val lengthScale = when (windStrengthDegree) {
            1 -> 2.0f
            2 -> 2.5f
            3 -> 3.0f
            4 -> 3.5f
            5 -> 4.0f
            6 -> 4.5f
            7 -> 5.0f
            8 -> 5.5f
            9 -> 6.0f
            10 -> 6.5f
            11 -> 7.0f
            12 -> 7.5f
            else -> 8.0f
        }
        // Above level 4, the width grows linearly: 5 gives 1.0 and 10 gives 2.0.
        val widthScale = when (windStrengthDegree) {
            1 -> 0.75f
            2 -> 0.875f
            3 -> 1.0f
            4 -> 1.0f
            else -> (windStrengthDegree / 5.0f)
        }
        // Grows by 1/15 per level from 2/3 until it reaches 1 at level 6.
        val headScale = when (windStrengthDegree) {
            1 -> 0.6666667f
            2 -> 0.73333335f
            3 -> 0.8f
            4 -> 0.8666666f
            5 -> 0.93333334f
            else -> 1.0f
        }
        // Example for targetSize 100 and level 1: the half length is 12.5, so the arrow spans y
        // 37.5 to 62.5; the head half-width is 12, the head length about 13.3 and the line width
        // about 2.81.
        val windWidth = targetSize.toFloat()
        val centerY = windWidth / 2f
        val halfLineWidth = (windWidth * 0.125f) * lengthScale / 2f
        val headWiderThanBody = (windWidth * 0.18f) * headScale
        val headLength = (windWidth * 0.2f) * headScale
        val lineWidth = (windWidth * 0.0375f) * widthScale
        // Offsetting a point by outerRadius in both x and y moves it lineWidth/2 along a diagonal,
        // so each head wing comes out as thick as the shaft.
        val outerRadius = ((kotlin.math.sqrt(2.0).toFloat() / 2.0f) * lineWidth) / 2.0f
        val lineHalfWidth = lineWidth / 2f
        val topEnd = centerY - halfLineWidth
        // This is where the shaft's sides meet the inner edges of the wings, a little below the
        // tip.
        val bottomStartY = lineWidth + topEnd + (2f * outerRadius)
        val bottomEndY = centerY + halfLineWidth
        val path = Path()
        // The outline runs clockwise from the bottom-right corner: across the bottom, up the left
        // side, out to the left wing, to the tip, out to the right wing and back down.
        path.moveTo(centerY + lineHalfWidth, bottomEndY)
        path.lineTo(centerY - lineHalfWidth, bottomEndY)
        path.lineTo(centerY - lineHalfWidth, bottomStartY)
        path.lineTo(centerY - headWiderThanBody + outerRadius, (topEnd + headLength) + outerRadius)
        path.lineTo((centerY - headWiderThanBody) - outerRadius, (topEnd + headLength) - outerRadius)
        path.lineTo(centerY, topEnd)
        path.lineTo(centerY + headWiderThanBody + outerRadius, (topEnd + headLength) - outerRadius)
        path.lineTo((centerY + headWiderThanBody) - outerRadius, (topEnd + headLength) + outerRadius)
        path.lineTo(centerY + lineHalfWidth, bottomStartY)
        path.lineTo(centerY + lineHalfWidth, bottomEndY)
        path.close()
        canvas.drawPath(path, fillPaint)
        return bitmap
    }
}
