package de.weldaro.ixvilin.shared.graphs

/**
 * Stand-in for the tide graph renderer of the native dwd_shared library (not shipped): it takes
 * the data and answers the width the graph needs, and draws nothing.
 *
 * Width: one hour of the astronomical tide curve takes [DP_PER_HOUR] dp.
 */
class TidenGraphRendererStandIn(private val density: Float) : TidenGraphRenderer() {
    var data: TidenDetailData? = null
        private set
    var isDarkmode = false
        private set

    override fun setData(data: TidenDetailData): Int {
        this.data = data
        val hours = data.astroData.size * data.astroTimestep / 3_600_000.0
        return Math.round(hours * DP_PER_HOUR * density).toInt()
    }

    override fun setIsDarkmode(darkmode: Boolean) {
        isDarkmode = darkmode
    }

    override fun onDrawLeftLegend(canvas: CanvasDelegate) {}

    override fun onDrawRightLegend(canvas: CanvasDelegate) {}

    override fun onDrawBottomLegend(canvas: CanvasDelegate) {}

    override fun onDraw(canvas: CanvasDelegate) {}

    companion object {
        const val DP_PER_HOUR = 8.0
    }
}
