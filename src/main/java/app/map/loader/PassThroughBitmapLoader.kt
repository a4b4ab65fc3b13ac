/*
 * Fetches an image through the cached request and returns it unchanged from both load and
 * loadPreResult; passThroughImage is an identity step that does no processing.
 */
package app.map.loader

import android.content.Context
import android.graphics.Bitmap
import http.HttpRequest
import app.result.ApiConfig
import app.result.CacheHeaderRequest

class PassThroughBitmapLoader(
    private val context: Context,
) : CacheHeaderRequest(HttpRequest(ApiConfig.passThroughImageUrl())) {

    private fun passThroughImage(image: Bitmap): Bitmap {
        return image
    }

    override fun load(): Bitmap {
        val overview = super.load()
        return passThroughImage(overview)
    }

    override fun loadPreResult(): Bitmap {
        val overview = super.loadPreResult()
        return passThroughImage(overview)
    }

}
