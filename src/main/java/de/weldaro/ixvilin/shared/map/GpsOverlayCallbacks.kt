/*
 * Abstract hooks for drawing a position-indicator texture and starting or stopping location
 * updates.
 */
package de.weldaro.ixvilin.shared.map

abstract class GpsOverlayCallbacks {
    abstract fun drawPositionIndicator(): TextureHolder
    abstract fun startLocationUpdates()
    abstract fun stopLocationUpdates()
}
