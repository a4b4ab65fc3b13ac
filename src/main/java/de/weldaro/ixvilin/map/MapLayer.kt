/*
 * Lists the map overlay layers by identifier; none sets a typeIdentifier, and only ISOBAREN has a
 * dark mode.
 */
package de.weldaro.ixvilin.map

enum class MapLayer(val layerIdentifier: String, val typeIdentifier: String?, val hasDarkMode: Boolean) {
    GEMEINDE_WARNUNGEN("gemeindewarnings", null, false),
    STURMFLUT("sturmflut", null, false),
    HOCHWASSER("hochwasser", null, false),
    PEGEL("pegel", null, false),
    TIDEN("tiden", null, false),
    LAWINEN("lawinen", null, false),
    ISOBAREN("isobaren", null, true)
}
