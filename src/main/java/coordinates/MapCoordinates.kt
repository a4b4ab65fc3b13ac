@file:JvmName("MapCoordinates")

package coordinates

import de.weldaro.ixvilin.map.MapProjection

/** Longitude in degrees to the legacy map's x (Web Mercator metres). */
fun Double.lonToMap(): Float = MapProjection.lonToX(this)

/** Latitude in degrees to the legacy map's y (Web Mercator metres). */
fun Double.latToMap(): Float = MapProjection.latToY(this)
