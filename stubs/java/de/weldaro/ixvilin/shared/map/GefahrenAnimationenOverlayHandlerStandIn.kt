package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the hazard animations overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, reports the shown time and the loaded sections' time range back
 * to the screen's callback as the overlay does, and draws nothing.
 */
class GefahrenAnimationenOverlayHandlerStandIn(mode: GefahrenAnimationenMode, private val callback: AnimationsCallback? = null) : GefahrenAnimationenOverlayHandler() {
    var mode: GefahrenAnimationenMode = mode
        private set
    var time = 0L
        private set
    var stations: ArrayList<SwsStation> = ArrayList()
        private set

    override fun nextTimeStep(duration: Long): AnimationRangeTime = AnimationRangeTime(time + duration, null)

    override fun setColorMap(texture: TextureHolder) {}

    override fun setHomescreenImage(image: ImageHolder) {}

    override fun setMode(mode: GefahrenAnimationenMode) {
        this.mode = mode
    }

    override fun setStrassenwetterStations(stations: ArrayList<SwsStation>, callback: StrassenwetterCallback) {
        this.stations = stations
    }

    override fun setTime(time: Long, rangeTransition: GlobalRangeTransition?) {
        this.time = time
        callback?.onTimeChanged(time, time, time <= System.currentTimeMillis(), false, "")
    }

    /** No loader thread is started here. */
    override fun startImageLoaderThread(returnForAutoreleaseCounter: Int, isRestart: Boolean): Boolean = false

    override fun startLoadingSections(
        sections: ArrayList<Section>,
        fallbackSections: ArrayList<Section>?,
        time: Long,
        potentialTypes: ArrayList<AnimationType>
    ) {
        val start = sections.minOfOrNull { it.start } ?: time
        val end = sections.maxOfOrNull { it.end } ?: time
        callback?.onTimeRangesChanged(start, start, end, end, System.currentTimeMillis())
        setTime(time, null)
    }

    override fun stopLoading() {}
}
