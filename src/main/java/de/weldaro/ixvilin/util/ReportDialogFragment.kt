/*
 * Deletes the favorite-place cache, the station-warnings cache and the request file for the given
 * id. The id affects only that last file.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import app.loader2.FavoriteOrtLoader
import app.loader2.StationWarningRequest
import app.loader2.StationWarningsLoader

internal object ReportDialogFragment {
    @JvmStatic
    fun clearDataForId(context: Context, id: String) {
        FavoriteOrtLoader(context) { }.deleteCacheFile()
        StationWarningsLoader(context) { }.deleteCacheFile()
        StationWarningRequest(context, id, "").file?.delete()
    }
}
