/*
 * Stand-in for the maker's fused (Google Play services) location provider
 * (io.ralmetra.gps.GpsProviderType.GOOGLE_FUSED). Written from the callers.
 */
package gpsproviders

import android.content.Context

class FusedGpsProvider private constructor(val context: Context) : GpsProvider {
    companion object {
        @JvmStatic
        fun create(context: Context): GpsProvider = FusedGpsProvider(context.applicationContext)
    }
}
