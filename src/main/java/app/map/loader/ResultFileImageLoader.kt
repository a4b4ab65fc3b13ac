/*
 * Lets the base request fetch the result image into its file, then wraps that file in a
 * FileImageHolder and hands it to the listener.
 */
package app.map.loader

import android.content.Context
import images.ImageLoadedListener
import http.HttpRequest
import app.result.ApiConfig
import app.result.VoidCacheHeaderRequest
import de.weldaro.ixvilin.animationen.FileImageHolder
import java.io.File

class ResultFileImageLoader(
    private val context: Context,
    private val resultImageHolderCallback: ImageLoadedListener
) : VoidCacheHeaderRequest(HttpRequest(ApiConfig.resultImageUrl())) {

    private fun deliverFileImage() {
        val imagesFile = file.absolutePath
        val holder = FileImageHolder(File(imagesFile))
        resultImageHolderCallback.onImageLoaded(holder)
    }

    /**
     * Returns null; callers get the image only through the listener, once per load or pre-result.
     */
    override fun load(): Void? {
        super.load()
        deliverFileImage()
        return null
    }

    override fun loadPreResult(): Void? {
        super.loadPreResult()
        deliverFileImage()
        return null
    }

}
