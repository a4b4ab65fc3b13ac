package app.provider

import android.location.LocationManager

/**
 * Names of the platform location providers the app prefers when it has no Play services.
 */
object ProviderNames {
    /** The platform's fused provider: where enabled, it alone is used for the last fix and updates. */
    const val preferredProvider: String = LocationManager.FUSED_PROVIDER
}
