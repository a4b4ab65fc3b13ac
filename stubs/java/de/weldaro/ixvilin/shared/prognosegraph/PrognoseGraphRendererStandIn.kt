package de.weldaro.ixvilin.shared.prognosegraph

import java.util.ArrayList

/**
 * Stand-in for the forecast graph renderers of the native dwd_shared library (not shipped), all
 * PrognoseGraphRenderer.create* factories: it keeps the data, the selection arrow and the content
 * offset the callers read back, answers one time interval per forecast day, and draws nothing.
 * Selecting a position reports it to the data listener with no click results (there is no drawn
 * graph to hit).
 */
class PrognoseGraphRendererStandIn(private val density: Float) : PrognoseGraphRenderer() {
    private var listener: PrognoseGraphListener? = null
    private var arrowPosition = 0.0
    private var arrowVisible = false
    var contentOffset = 0.0
        private set
    var timeIntervalOffset = 0
        private set
    var isDarkmode = false
        private set
    var forecast: MosmixForecast? = null
        private set
    private var intervals = ArrayList<TimeInterval>()

    override fun doPause() {}

    override fun getSelectionEndX(): Double = arrowPosition + DAY_WIDTH_DP * density / 2

    override fun getSelectionStartX(): Double = arrowPosition - DAY_WIDTH_DP * density / 2

    override fun hideArrow() {
        arrowVisible = false
    }

    override fun isArrowVisible(): Boolean = arrowVisible

    override fun moveArrowPosition(position: Double) {
        arrowPosition = position
        listener?.onDataChanged(position.toFloat(), 0f, ArrayList())
    }

    override fun onDrawFrame() {}

    override fun onSurfaceChanged(width: Int, height: Int) {}

    override fun onSurfaceCreated() {}

    override fun setArrowPosition(position: Double, alwaysVisible: Boolean): Boolean {
        val changed = position != arrowPosition || !arrowVisible
        arrowPosition = position
        arrowVisible = true
        listener?.onDataChanged(position.toFloat(), 0f, ArrayList())
        return changed
    }

    override fun setContentOffset(x: Double) {
        contentOffset = x
    }

    override fun setCurrentTimeIntervalOffset(offset: Int) {
        timeIntervalOffset = offset
    }

    /** One interval of 24 hours per forecast day, the first starting at forecastStart. */
    override fun setData(
        now: Long,
        forecastStart: Long,
        forecast1: MosmixForecast,
        forecast2: MosmixForecast?,
        days: ArrayList<MosmixForecastDay>,
        preselectFirstForecast: Boolean
    ): ArrayList<TimeInterval> {
        forecast = if (preselectFirstForecast || forecast2 == null) forecast1 else forecast2
        intervals = ArrayList(days.indices.map {
            TimeInterval(forecastStart + it * DAY_MS, forecastStart + (it + 1) * DAY_MS)
        })
        return ArrayList(intervals)
    }

    override fun setDataListener(listener: PrognoseGraphListener?) {
        this.listener = listener
    }

    override fun setIsDarkmode(isDarkmode: Boolean) {
        this.isDarkmode = isDarkmode
    }

    override fun updateArrowPositionToDay(day: Int) {
        arrowPosition = (day + 0.5) * DAY_WIDTH_DP * density
        arrowVisible = true
    }

    companion object {
        const val DAY_WIDTH_DP = 56.0
        private const val DAY_MS = 24L * 60 * 60 * 1000

        /** How many day columns of [DAY_WIDTH_DP] dp fit into the width (at least one). */
        fun numberOfDaysForWidth(density: Float, width: Int): Int =
            maxOf(1, (width / (DAY_WIDTH_DP * density)).toInt())
    }
}
