/*
 * Chooses between a GPS-only and a fused location provider. getProvider obtains a provider from
 * the matching factory's create method.
 */
package io.ralmetra.gps

import android.content.Context

import gpsproviders.FusedGpsProvider
import gpsproviders.GpsOnlyProvider
import gpsproviders.GpsProvider

enum class GpsProviderType {
    GPS_ONLY, GOOGLE_FUSED;

    /**
     * The when is exhaustive, so adding a constant forces a new branch here.
     */
    fun getProvider(context: Context): GpsProvider {
        return when (this) {
            GPS_ONLY -> GpsOnlyProvider.create(context)
            GOOGLE_FUSED -> FusedGpsProvider.create(context)
        }
    }
}
