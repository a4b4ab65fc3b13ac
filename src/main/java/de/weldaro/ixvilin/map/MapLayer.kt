package de.weldaro.ixvilin.map

/**
 * typeIdentifier is nullable and is null for every current entry.
 */
enum class MapLayer(val layerIdentifier: String, val typeIdentifier: String?, val hasDarkMode: Boolean) {
    GEMEINDE_WARNUNGEN("gemeindewarnings", null, false),
    ISOBAREN("isobaren", null, true)
}
