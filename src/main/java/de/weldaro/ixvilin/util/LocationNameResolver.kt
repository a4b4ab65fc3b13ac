package de.weldaro.ixvilin.util

import android.content.Context
import android.location.Geocoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Names the place at a coordinate for the crowdsourcing reports (the report's place line, the
 * location of a report being written) with the platform geocoder: the locality, else the
 * sub-admin area or the first address line. Null when the geocoder knows nothing there or fails.
 */
object LocationNameResolver {

    /** Blocking lookup; call it off the main thread. */
    @JvmStatic
    fun getAddress(context: Context, latitude: Double, longitude: Double): String? {
        if (!Geocoder.isPresent()) {
            return null
        }
        return try {
            @Suppress("DEPRECATION")
            val address = Geocoder(context).getFromLocation(latitude, longitude, 1)?.firstOrNull() ?: return null
            address.locality ?: address.subAdminArea ?: address.getAddressLine(0)
        } catch (e: IOException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** The same lookup on the IO dispatcher. */
    suspend fun resolve(context: Context, latitude: Double, longitude: Double): String? =
        withContext(Dispatchers.IO) { getAddress(context, latitude, longitude) }
}
