package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the warning polygon overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class WarnPolygonOverlayHandlerStandIn : WarnPolygonOverlayHandler() {
    var data: NowcastWarnings? = null
        private set
    var typeFilter = -1
        private set
    var selectedRegion: Int? = null
        private set
    var selectedWarnId: String? = null
        private set

    override fun setBrdRegion(regions: ArrayList<WarnregionTriangulation>, seen: ArrayList<WarnregionTriangulation>) {}

    override fun addPinOverlay() {}

    override fun setTypeFilter(selectedType: Int) {
        typeFilter = selectedType
    }

    /** Keeps the warnings and answers the warn types they hold, in ascending order. */
    override fun setData(data: NowcastWarnings): ArrayList<Int> {
        this.data = data
        return ArrayList(data.warnings.map { it.type }.distinct().sorted())
    }

    override fun selectAndShowWarning(warnId: String) {
        selectedWarnId = warnId
    }

    override fun selectRegion(regionId: Int) {
        selectedRegion = regionId
    }

    override fun resetSelectedRegion() {
        selectedRegion = null
        selectedWarnId = null
    }

    override fun selectPlzWithCoords(mapX: Float, mapY: Float) {}
}
