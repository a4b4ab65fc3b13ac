/*
 * Wraps a FrameLayout so that its state and drawing go through the RoundCornerView helpers.
 * Construction creates the paint, reads the theme and XML attributes into antiAliased, strokeColor
 * and radii, and then calls initialize. Each size change goes to updateBounds and installs
 * elevationProvider as the outline provider, and both draw passes run through clipAndDraw.
 */
package de.weldaro.ixvilin.views.roundcorners

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.StyleableAttrIds
import R6.RoundCornerView

open class RoundFrameLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), RoundCornerView {
    override var radii: FloatArray? = null
    override var strokeColor = 0
    override var strokePaint: Paint? = null
    final override val paint: Paint
    override var antiAliased = true
    override var viewBounds = RectF()
    override val clipPath = Path()
    override val strokeClipPath = Path()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    init {
        // The paint is assigned here because the val has no initializer. The property initializers
        // above have already run, so the fields hold their defaults when readAttributes starts.
        paint = createPaint(context)
        readAttributes(attrs, defStyleAttr, defStyleRes)
        initialize(context)
    }

    private fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrIds.roundCorners,
            defStyleAttr,
            defStyleRes
        )
            .apply {
                // The current field values act as fallbacks. If index 5 is absent, antiAliased
                // stays true, and if index 6 is absent, strokeColor stays 0.
                antiAliased = getBoolean(5, antiAliased)
                strokeColor = getColor(6, strokeColor)
                // Index 0 falls back to the rounding_factor dimension, and indices 1 to 4 fall
                // back to 0f. Index 4 is passed before index 3, as the fourth and fifth arguments.
                radii = computeRadii(
                    getDimension(
                        0,
                        context.resources.getDimension(R.dimen.rounding_factor)
                    ),
                    getDimension(1, 0f),
                    getDimension(2, 0f),
                    getDimension(4, 0f),
                    getDimension(3, 0f)
                )
                recycle()
            }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBounds(w, h, isInEditMode)
        outlineProvider = elevationProvider
    }

    override fun dispatchDraw(canvas: Canvas) =
        clipAndDraw(
            canvas = canvas,
            active = false,
            supplier = { super.dispatchDraw(canvas) }
        )

    /**
     * View.draw calls dispatchDraw for the children, so each frame passes through clipAndDraw
     * twice: once with active true around the whole draw, and once with active false around the
     * children only.
     */
    override fun draw(canvas: Canvas) =
        clipAndDraw(
            canvas = canvas,
            active = true,
            supplier = { super.draw(canvas) }
        )
}
