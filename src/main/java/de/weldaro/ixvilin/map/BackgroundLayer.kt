/*
 * Lists the map base layers with identifier, dark-mode support, zoom bounds and whether map
 * location favorites apply; none sets a typeIdentifier.
 */
package de.weldaro.ixvilin.map

enum class BackgroundLayer(
    val layerIdentifier: String,
    val typeIdentifier: String?,
    val hasDarkMode: Boolean,
    val maxZoom: Double,
    val minZoom: Double,
    val hasMapLocationFavorites: Boolean,
) {
    GERMANY("germany", null, false, 100000.0, 40000000.0, true),
    EUROPE("europe", null, true, 100000.0, 100000000.0, true),
    FULL_SURFACE("fullsurface", null, false, 100000.0, 100000000.0, true)
}
