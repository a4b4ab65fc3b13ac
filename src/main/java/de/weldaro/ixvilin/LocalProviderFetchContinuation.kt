/*
 * Loads animation GeoJSON for a file path through the context's backend controller instance,
 * returning its text or null.
 */
package de.weldaro.ixvilin

import android.content.Context
import t6.BackendServiceController

internal suspend fun fetchLocalProvider(context: Context, filePath: String): String? {
    return BackendServiceController.getInstance(context).loadAnimationGeoJson(filePath)
}
