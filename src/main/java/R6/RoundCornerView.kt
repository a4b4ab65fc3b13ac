package R6

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Shared behaviour of the round-corner layouts (RoundFrameLayout, RoundLinearLayout): the view
 * clips its content and background to a rounded rectangle, optionally draws a stroke along the
 * edge, and casts its elevation shadow with the same outline.
 */
interface RoundCornerView {
    /** Corner radii in Path.addRoundRect order: top left, top right, bottom right, bottom left (x, y each). */
    var radii: FloatArray?
    var strokeColor: Int
    var strokePaint: Paint?
    val paint: Paint
    var antiAliased: Boolean
    var viewBounds: RectF
    val clipPath: Path
    val strokeClipPath: Path

    val elevationProvider: ViewOutlineProvider
        get() = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                if (clipPath.isEmpty) {
                    outline.setRect(0, 0, view.width, view.height)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(clipPath)
                } else {
                    @Suppress("DEPRECATION")
                    outline.setConvexPath(clipPath)
                }
            }
        }

    fun createPaint(context: Context): Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Runs after the attributes are read: applies anti-aliasing and creates the stroke paint when a stroke colour is set. */
    fun initialize(context: Context) {
        paint.isAntiAlias = antiAliased
        strokePaint = if (strokeColor != 0) {
            Paint(if (antiAliased) Paint.ANTI_ALIAS_FLAG else 0).apply {
                style = Paint.Style.STROKE
                color = strokeColor
                strokeWidth = context.resources.displayMetrics.density
            }
        } else {
            null
        }
        (this as? View)?.setWillNotDraw(false)
    }

    /**
     * A corner radius set on its own wins over the common [radius]; an unset (zero) corner takes
     * the common one.
     */
    fun computeRadii(radius: Float, bottomLeft: Float, bottomRight: Float, topRight: Float, topLeft: Float): FloatArray {
        fun pick(corner: Float) = if (corner > 0f) corner else radius
        val tl = pick(topLeft)
        val tr = pick(topRight)
        val br = pick(bottomRight)
        val bl = pick(bottomLeft)
        return floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
    }

    fun updateBounds(width: Int, height: Int, inEditMode: Boolean) {
        viewBounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        strokeClipPath.reset()
        val corners = radii ?: return
        clipPath.addRoundRect(viewBounds, corners, Path.Direction.CW)
        val inset = (strokePaint?.strokeWidth ?: 0f) / 2f
        val strokeBounds = RectF(viewBounds).apply { inset(inset, inset) }
        strokeClipPath.addRoundRect(strokeBounds, corners, Path.Direction.CW)
    }

    /**
     * Clips the canvas to the rounded outline while [supplier] draws. The active pass (draw, which
     * includes the background and the children) also draws the stroke on top.
     */
    fun clipAndDraw(canvas: Canvas, active: Boolean, supplier: () -> Unit) {
        if (clipPath.isEmpty) {
            supplier()
            return
        }
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        supplier()
        canvas.restoreToCount(saveCount)
        val stroke = strokePaint
        if (active && stroke != null) {
            canvas.drawPath(strokeClipPath, stroke)
        }
    }
}
