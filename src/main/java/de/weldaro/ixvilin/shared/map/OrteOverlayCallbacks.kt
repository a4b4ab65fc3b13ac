package de.weldaro.ixvilin.shared.map

/**
 * Platform side that measures and renders map labels as textures; the shared map code calls these
 * and only receives TextureHolder results.
 */
abstract class OrteOverlayCallbacks {
    /**
     * Returns the texture size needed for a label with the given name.
     */
    abstract fun measureLabel(name: String): TextureSize

    /**
     * Returns the wind unit currently in use.
     */
    abstract fun getUsedWindUnit(): WindUnit

    /**
     * Draws a label texture with name, data text and icon.
     */
    abstract fun drawLabel(
        width: Int,
        height: Int,
        name: String,
        dataText: String,
        dataColor: Int,
        iconName: String,
    ): TextureHolder

    /**
     * Draws a wind label texture with name, wind speed, data text and wind direction.
     */
    abstract fun drawWindLabel(
        width: Int,
        height: Int,
        name: String,
        windSpeedText: String,
        dataText: String,
        dataColor: Int,
        windDirection: Int
    ): TextureHolder

    /**
     * Draws a spider point texture of the given size.
     */
    abstract fun drawSpiderPoint(size: Int): TextureHolder
}
