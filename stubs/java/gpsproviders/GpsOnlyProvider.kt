/*
 * Stand-in for the maker's GPS-only location provider (io.ralmetra.gps.GpsProviderType.GPS_ONLY).
 * Written from the callers.
 */
package gpsproviders

import android.content.Context

class GpsOnlyProvider private constructor(val context: Context) : GpsProvider {
    companion object {
        @JvmStatic
        fun create(context: Context): GpsProvider = GpsOnlyProvider(context.applicationContext)
    }
}
