package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the warning monitor overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class WarnmonitorOverlayHandlerStandIn : WarnmonitorOverlayHandler() {
    private var types = ArrayList<WarnmonitorType>()
    var clusters: ClustersGebieteOverview? = null
        private set

    override fun setRadarImage(texture: ImageHolder) {}

    override fun setLightningImage(texture: ImageHolder) {}

    override fun setClustersData(data: ClustersGebieteOverview) {
        clusters = data
    }

    override fun setActiveTypes(types: ArrayList<WarnmonitorType>) {
        this.types = ArrayList(types)
    }

    override fun activeTypes(): ArrayList<WarnmonitorType> = ArrayList(types)

    override fun setRadarOverlayColorMapAndPatternTexture(colorMap: TextureHolder, patternTexture: TextureHolder) {}
}
