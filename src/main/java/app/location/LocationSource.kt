/*
 * Contract for registering and unregistering listeners that receive location fixes.
 */
package app.location

interface LocationSource {
    fun addListener(locationUpdateListener: LocationUpdateListener)
    fun removeListener(locationUpdateListener: LocationUpdateListener)
}
