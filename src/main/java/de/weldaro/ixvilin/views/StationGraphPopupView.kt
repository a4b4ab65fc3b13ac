/*
 * Tooltip card that lists the graph values for a tapped point and sits above the dot with an arrow
 * pointing at it. updatePosition clamps the card to the parent's span, widened by the graph margin
 * on each side. It then slides the arrow and the dividers so the arrow stays over the dot even
 * when the card is pushed against an edge. setData rebuilds one text row per result, but only when
 * the joined titles, units and values differ from the previous call.
 */
package de.weldaro.ixvilin.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphClickResult
import de.weldaro.ixvilin.util.ThemeUtil
import app.ui.binding.RoundedCardBinding
import app.ui.binding.TextRowBinding2
import kotlin.math.max
import kotlin.math.min

class StationGraphPopupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    SwipeableGraphView(context, attrs, defStyleAttr, defStyleRes) {
    private val binding: RoundedCardBinding = RoundedCardBinding.inflate(LayoutInflater.from(context), this)

    init {
        clipToPadding = false
    }

    private var lastDataKey: String? = null

    override fun updatePosition(dotX: Float, dotY: Float) {
        super.updatePosition(dotX, dotY)
        val parent = parent as ViewGroup
        measure(0, 0)
        val x = dotX - measuredWidth / 2f
        val tooltipMargin = resources.getDimensionPixelSize(R.dimen.regional_detail_graph_tooltip_margin)
        val graphMargin = resources.getDimensionPixelSize(R.dimen.regional_detail_graph_margin)
        // The card's left edge is kept between the parent's x minus graphMargin and the point
        // where its right edge meets the parent's right side plus graphMargin.
        setX(min(max(x, parent.x - graphMargin), parent.x + parent.width + graphMargin - measuredWidth))
        setY(dotY - measuredHeight - tooltipMargin)
        // Relative arrow position inside the popup, 0.5 while the popup is centered on the dot
        val offset = ((x - this.x) / (measuredWidth / 2f - graphMargin) / 2f + .5f).coerceIn(0f, 1f)
        // In dark mode the second divider shows only while the arrow sits at either end.
        binding.secondDivider.visibility = if (ThemeUtil.isDarkMode(context) && (offset == 1f || offset == 0f)) VISIBLE else GONE
        val arrowSize = resources.getDimension(R.dimen.arrow_view_size).toFloat()
        binding.frameContainer.measure(0, 0)
        val arrowHalf = arrowSize / 2f
        // Places the arrow's centre at graphMargin plus offset times the inner width. For example,
        // width 200, margin 20 and offset 0.5 put it at 100.
        val tx = graphMargin - arrowHalf + (measuredWidth - 2 * graphMargin) * offset

        binding.frameContainer.translationX = tx
        binding.firstDivider.translationX = tx
        binding.secondDivider.translationX = tx
    }
    override fun setData(data: List<PrognoseGraphClickResult>) {
        // A repeated key skips the rebuild, so identical data leaves the existing rows untouched.
        val dataKey = data.joinToString { it.titleRes + it.unitRes + it.value }
        if (lastDataKey != dataKey) {
            binding.roundedContainer.removeAllViews()
            lastDataKey = dataKey
            data.forEach {
                val textRowBinding = TextRowBinding2.inflate(LayoutInflater.from(context), binding.roundedContainer, false)
                // titleRes and unitRes are string resource names, resolved by name at runtime.
                textRowBinding.firstText.setText(resources.getIdentifier(it.titleRes, "string", context.packageName))
                textRowBinding.thirdText.setText(it.value)
                if (it.unitRes.isNotEmpty()) {
                    textRowBinding.secondText.setText(resources.getIdentifier(it.unitRes, "string", context.packageName))
                }
                textRowBinding.secondText.visibility = if (it.unitRes.isNotEmpty()) VISIBLE else GONE
                binding.roundedContainer.addView(textRowBinding.root)
            }
        }
    }

}
