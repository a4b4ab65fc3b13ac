package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the GPS position overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class GpsOverlayHandlerStandIn : GpsOverlayHandler() {
    var lat = 0.0
        private set
    var lon = 0.0
        private set
    var positionVisible = false
        private set

    override fun setPosition(lat: Double, lon: Double) {
        this.lat = lat
        this.lon = lon
    }

    override fun setPositionVisible(visible: Boolean) {
        positionVisible = visible
    }
}
