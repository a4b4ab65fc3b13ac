/*
 * Pixel size and overlay flags read by the map loaders; location is used only together with
 * showGpsOverlay.
 */
package app.map.loader

import android.location.Location

data class ImageLoaderConfig(
        val widthPx: Int, val heightPx: Int,
        val showCityOverlay: Boolean, val showGpsOverlay: Boolean,
        val location: Location? = null)
