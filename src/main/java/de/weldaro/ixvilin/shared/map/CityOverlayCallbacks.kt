/*
 * Abstract callbacks that draw a city label texture and measure a label's size.
 */
package de.weldaro.ixvilin.shared.map

abstract class CityOverlayCallbacks {
    abstract fun drawLabel(width: Int, height: Int, name: String, isFavorite: Boolean): TextureHolder

    abstract fun measureLabel(name: String): TextureSize
}
