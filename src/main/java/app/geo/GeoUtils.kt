package app.geo

import de.weldaro.ixvilin.map.MapProjection
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sinh

/**
 * Distances between points of the legacy map (Web Mercator metres, the x/y columns of the metadata
 * database), as the station chooser shows them ("Distance: %.1f km").
 */
object GeoUtils {
    private const val EARTH_RADIUS = 6378137.0

    /**
     * Ground distance in kilometres. Mercator stretches lengths by 1/cos(latitude), so the map
     * distance is scaled back at the mean latitude of the two points.
     */
    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val latitude = atan(sinh((y1 + y2) / 2.0 / EARTH_RADIUS))
        return (MapProjection.distance(x1, y1, x2, y2) * cos(latitude) / 1000.0).toFloat()
    }
}
