/*
 * Popup that shows an icon and a text for the first result at a graph point, with its bottom edge
 * placed on the dot. The padding set in init adds the tooltip margin above, the popup spacing
 * below and the graph margin on both sides. updatePosition centres the measured view on the dot
 * and clamps it so it overhangs the parent by at most that margin on each side.
 */
package de.weldaro.ixvilin.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphClickResult
import de.weldaro.ixvilin.util.WarningIconResolver
import app.ui.binding.TextIconBinding
import kotlin.math.max
import kotlin.math.min

class StationWeatherIconPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : SwipeableGraphView(context, attrs, defStyleAttr, defStyleRes) {
    private val binding: TextIconBinding = TextIconBinding.inflate(LayoutInflater.from(context), this)

    init {
        clipToPadding = false
        clipChildren = false
        val paddingTop = resources.getDimensionPixelSize(R.dimen.regional_detail_graph_tooltip_margin)
        val paddingBottom = resources.getDimensionPixelSize(R.dimen.regional_detail_graph_popup_spacing)

        val graphMargin = resources.getDimensionPixelSize(R.dimen.regional_detail_graph_margin)
        setPaddingRelative(graphMargin, paddingTop, graphMargin, paddingBottom)
    }

    override fun updatePosition(dotX: Float, dotY: Float) {
        super.updatePosition(dotX, dotY)
        val parent = parent as ViewGroup
        measure(0, 0)
        val x = dotX - measuredWidth / 2f
        val margin = resources.getDimensionPixelSize(R.dimen.regional_detail_graph_margin)
        // Example: margin 20, parent 300, measured 100 keeps x between -20 and 220.
        setX(min(max(x, (-margin).toFloat()) , (margin + parent.width - measuredWidth).toFloat() ))
        setY(dotY - measuredHeight)
    }

    override fun setData(data: List<PrognoseGraphClickResult>) {
        // An empty list returns here and leaves the previous icon and text shown.
        val result = data.firstOrNull() ?: return
        binding.iconImage.apply {
            // Here titleRes holds an icon number, parsed with toInt for the resolver, not a
            // resource name.
            if (result.titleRes?.isNotEmpty() == true) {
                visibility = VISIBLE
                setImageDrawable(
                    WarningIconResolver.getIconDrawable(
                        result.titleRes.toInt(),
                        context
                    )
                )
            } else {
                visibility = GONE
            }
        }

        binding.apply {
            titleText.text = result.value
        }
    }
}
