/*
 * Applies the same RoundCornerView wiring as RoundFrameLayout to a LinearLayout. Styled attributes
 * are read once at construction, bounds follow each size change, and the full draw and the
 * children's draw both pass through clipAndDraw with different active flags.
 */
package de.weldaro.ixvilin.views.roundcorners

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.StyleableAttrIds
import R6.RoundCornerView

open class RoundLinearLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), RoundCornerView {
    override var radii: FloatArray? = null
    override var strokeColor = 0
    override var strokePaint: Paint? = null
    /**
     * This is final so that no subclass can override a property that the constructor assigns.
     */
    final override val paint: Paint
    override var antiAliased = true
    override var viewBounds = RectF()
    override val clipPath = Path()
    override val strokeClipPath = Path()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    init {
        paint = createPaint(context)
        // Attributes are read before initialize, so any use of radii, strokeColor or antiAliased
        // inside initialize sees the XML values instead of the field defaults.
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
                antiAliased = getBoolean(5, antiAliased)
                strokeColor = getColor(6, strokeColor)
                // The attribute at index 0 defaults to the rounding_factor resource, and the other
                // four default to 0f. The attributes are passed in the order 0, 1, 2, 4, 3.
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
                // The TypedArray goes back to its pool here, so nothing may be read from it
                // afterwards.
                recycle()
            }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The new size is passed on together with whether the view is in edit mode, such as a
        // layout preview.
        updateBounds(w, h, isInEditMode)
        outlineProvider = elevationProvider
    }

    /**
     * View.draw reaches this only for the children, after its own clipAndDraw with active true has
     * started.
     */
    override fun dispatchDraw(canvas: Canvas) =
        clipAndDraw(
            canvas = canvas,
            active = false,
            supplier = { super.dispatchDraw(canvas) }
        )

    override fun draw(canvas: Canvas) =
        clipAndDraw(
            canvas = canvas,
            active = true,
            supplier = { super.draw(canvas) }
        )
}
