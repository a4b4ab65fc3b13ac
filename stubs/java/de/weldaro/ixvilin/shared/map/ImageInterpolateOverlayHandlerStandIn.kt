package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the interpolated image overlay (radar, clouds, wind) of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class ImageInterpolateOverlayHandlerStandIn : ImageInterpolateOverlayHandler() {
    var hidden = false
        private set
    var multiply = false
        private set
    var time = 0L
        private set
    var sections: ArrayList<Section> = ArrayList()
        private set

    override fun clearLoadedImages() {}

    override fun setColorMap(colorMap: TextureHolder) {}

    override fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun setImages(image1: TextureHolder, image2: TextureHolder?) {}

    override fun setMultiply(multiply: Boolean) {
        this.multiply = multiply
    }

    override fun setPatternTexture(patternTexture: TextureHolder) {}

    override fun setTime(time: Long, rangeTransition: GlobalRangeTransition?) {
        this.time = time
    }

    /** No loader thread is started here. */
    override fun startImageLoaderThread(returnForAutoreleaseCounter: Int, isRestart: Boolean): Boolean = false

    override fun startLoadingSections(
        sections: ArrayList<Section>,
        fallbackSections: ArrayList<Section>?,
        time: Long,
        potentialTypes: ArrayList<AnimationType>
    ) {
        this.sections = sections
        this.time = time
    }
}
