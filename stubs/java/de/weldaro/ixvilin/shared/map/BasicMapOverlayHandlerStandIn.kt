package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the basic image overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class BasicMapOverlayHandlerStandIn : BasicMapOverlayHandler() {
    var texture: TextureHolder? = null
        private set
    var bounds: Bounds? = null
        private set

    override fun setImage(texture: TextureHolder, bounds: Bounds) {
        this.texture = texture
        this.bounds = bounds
    }
}
