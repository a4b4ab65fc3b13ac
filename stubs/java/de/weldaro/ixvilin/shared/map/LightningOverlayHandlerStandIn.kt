package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the lightning overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class LightningOverlayHandlerStandIn : LightningOverlayHandler() {
    var imageHolder: ImageHolder? = null
        private set

    override fun setImageHolder(imageHolder: ImageHolder) {
        this.imageHolder = imageHolder
    }
}
