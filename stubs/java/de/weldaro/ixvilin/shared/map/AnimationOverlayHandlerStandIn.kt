package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the animation overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class AnimationOverlayHandlerStandIn : AnimationOverlayHandler() {
    private var ranges = ArrayList<GlobalRange>()
    private var types = ArrayList<AnimationType>()
    var time = 0L
        private set

    override fun startLoadingSections(
        sections: ArrayList<Section>,
        time: Long,
        animationMeasurementTimes: AnimationMeasurementTimes,
        potentialTypes: ArrayList<AnimationType>,
        type: PreloadingType
    ) {
        this.time = time
    }

    override fun stopLoading() {}

    override fun setTime(time: Long, rangeTransition: GlobalRangeTransition?) {
        this.time = time
    }

    override fun setColorMap(colorMap: TextureHolder, animationType: AnimationType) {}

    override fun setPatternTexture(patternTexture: TextureHolder, animationType: AnimationType) {}

    override fun setDefaultSectionLoadingType(type: SectionLoadingType) {}

    /** No loader thread is started here. */
    override fun startImageLoaderThread(returnForAutoreleaseCounter: Int, isRestart: Boolean): Boolean = false

    override fun setGlobalRanges(ranges: ArrayList<GlobalRange>) {
        this.ranges = ArrayList(ranges)
    }

    /** The time one step of that duration later, null past the end of the last range. */
    override fun nextTimeStep(duration: Long): AnimationRangeTime? {
        val next = time + duration
        val last = ranges.maxOfOrNull { it.end } ?: return null
        return if (next > last) null else AnimationRangeTime(next, null)
    }

    override fun setRadarOverlayColorMaps(colorMap17: TextureHolder, colorMap8: TextureHolder) {}

    override fun setMetadataDatabase(database: MetadataDatabase) {}

    override fun setActiveTypes(types: ArrayList<AnimationType>) {
        this.types = ArrayList(types)
    }

    override fun enabledTypes(): ArrayList<AnimationType> = ArrayList(types)
}
