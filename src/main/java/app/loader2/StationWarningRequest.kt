/*
 * Builds a cached JSON request for station warnings with an Accept-Language header taken from the
 * app's language string resource. The URL is chosen by ort id when one is given, and by station id
 * otherwise.
 */
package app.loader2

import android.content.Context
import http.HttpRequest
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.graphs.StationWarning
import de.weldaro.ixvilin.util.UrlFormatter

open class StationWarningRequest(context: Context, ortId: String, stationId: String) : 
    CacheHeaderJsonRequest<StationWarning>(createRequest(context, ortId, stationId), StationWarning::class.java, true) {
    private var context: Context = context

    companion object {
        private fun createRequest(context: Context, ortId: String, stationId: String): HttpRequest {
            // The ort id takes precedence; an empty ortId uses the station URL template filled
            // with stationId through String.format.
            val url = if (ortId.isNotEmpty()) {
                UrlFormatter.formatEncodedUrl(ApiConfig.stationWarningsByOrtUrl(), ortId)
            } else {
                String.format(ApiConfig.stationWarningsByIdUrl(), stationId)
            }
            val request = HttpRequest(url)
            // The language header is set on every request so the warning texts match the app
            // language.
            request.setHeader("Accept-Language", context.getString(R.string.app_language))
            return request
        }
    }
}
