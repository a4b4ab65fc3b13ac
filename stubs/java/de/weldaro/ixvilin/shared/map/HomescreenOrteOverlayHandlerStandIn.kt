package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the home screen places overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class HomescreenOrteOverlayHandlerStandIn : HomescreenOrteOverlayHandler() {
    var data: HashMap<String, Int> = HashMap()
        private set

    override fun initLabels(database: MetadataDatabase) {}

    override fun setData(data: HashMap<String, Int>) {
        this.data = data
    }
}
