package de.weldaro.ixvilin.map

import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Projection of the legacy map: geographic degrees to map coordinates in metres of the Web
 * Mercator projection (EPSG:3857), the projection of the x/y columns of the metadata database
 * (Berlin, 52.52 N 13.405 E, is stored as x 1492238, y 6894700).
 */
object MapProjection {
    private const val HALF_CIRCUMFERENCE = 20037508.34

    @JvmStatic
    fun lonToX(lon: Double): Float = (lon * HALF_CIRCUMFERENCE / 180.0).toFloat()

    @JvmStatic
    fun latToY(lat: Double): Float =
        (ln(tan((90.0 + lat) * PI / 360.0)) / (PI / 180.0) * HALF_CIRCUMFERENCE / 180.0).toFloat()

    /** Straight-line distance of two map points, in map metres. */
    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = (x2 - x1).toDouble()
        val dy = (y2 - y1).toDouble()
        return sqrt(dx * dx + dy * dy).toFloat()
    }
}
