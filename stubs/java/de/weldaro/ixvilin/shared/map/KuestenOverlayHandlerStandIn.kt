package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the coast warnings overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class KuestenOverlayHandlerStandIn : KuestenOverlayHandler() {
    var data: HashMap<Int, ArrayList<WarningEntry>> = HashMap()
        private set
    var regions: ArrayList<WarnregionTriangulation> = ArrayList()
        private set

    override fun resetSelectedRegion() {}

    override fun setData(data: HashMap<Int, ArrayList<WarningEntry>>) {
        this.data = data
    }

    override fun setRegions(regions: ArrayList<WarnregionTriangulation>) {
        this.regions = regions
    }
}
