package de.weldaro.ixvilin.shared.map

/**
 * Stand-in for the full screen image overlay of the native dwd_shared library (not shipped, see MapOverlayFactory):
 * it keeps what the callers hand it and read back, and draws nothing.
 */
class FullscreenImageOverlayHandlerStandIn : FullscreenImageOverlayHandler() {
    var image: TextureHolder? = null
        private set
    var hidden = false
        private set

    override fun setImage(image: TextureHolder) {
        this.image = image
    }

    override fun clearImage() {
        image = null
    }

    override fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }
}
