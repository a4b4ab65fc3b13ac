/*
 * Describes one map update: a background layer, or a layer with optional GeoJSON.
 */
package de.weldaro.ixvilin.map

internal sealed class MapLayerChange {
    data class Background(val layer: BackgroundLayer) : MapLayerChange()
    data class Layer(val layer: MapLayer, val geoJson: String?) : MapLayerChange()
}
