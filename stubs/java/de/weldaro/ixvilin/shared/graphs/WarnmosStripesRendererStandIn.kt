package de.weldaro.ixvilin.shared.graphs

/**
 * Stand-in for the warning stripes renderer of the native dwd_shared library (not shipped): it
 * takes the data and answers the height it needs, and draws nothing.
 *
 * Height: one stripe of [STRIPE_HEIGHT_DP] dp per warning entry.
 */
class WarnmosStripesRendererStandIn(private val density: Float) : WarnmosStripesRenderer() {
    var data: StationWarning? = null
        private set

    override fun onDraw(canvas: CanvasDelegate) {}

    override fun onDrawSpezialgefahren(canvas: CanvasDelegate) {}

    override fun setData(data: StationWarning): Int {
        this.data = data
        return Math.round(data.warnings.size * STRIPE_HEIGHT_DP * density)
    }

    companion object {
        const val STRIPE_HEIGHT_DP = 16f
    }
}
