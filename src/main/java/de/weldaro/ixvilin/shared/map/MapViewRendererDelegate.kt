package de.weldaro.ixvilin.shared.map

/**
 * Provide renderer with platform objects
 */
abstract class MapViewRendererDelegate {
    /**
     * Asks the platform for a redraw; native code may call it from any thread.
     */
    abstract fun invalidate()

    /**
     * Returns null when the image cannot be loaded, so callers must handle a missing texture.
     */
    abstract fun loadImageToTexture(fileName: String): TextureHolder?

    abstract fun bindMainDrawable()
}
