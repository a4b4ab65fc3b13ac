package geo

import de.weldaro.ixvilin.shared.map.TriangulatedRegionHelper

/**
 * Map coordinates of a place, in the projection of the x/y columns of the metadata database
 * (Web Mercator, metres).
 */
object OrtMath {

    @JvmStatic
    fun longitudeToX(longitude: Double): Float = TriangulatedRegionHelper.projectX(longitude).toFloat()

    @JvmStatic
    fun latitudeToY(latitude: Double): Float = TriangulatedRegionHelper.projectY(latitude).toFloat()
}
