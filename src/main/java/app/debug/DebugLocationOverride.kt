package app.debug

import android.location.Location

/**
 * Hook where a debug build replaces the device location by a chosen test location. This build has
 * no debug location settings, so every location passes through as it is.
 */
object DebugLocationOverride {
    @JvmStatic
    fun checkPermission(location: Location): Location = location
}
