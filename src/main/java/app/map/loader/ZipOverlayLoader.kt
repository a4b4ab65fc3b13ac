/*
 * Downloads a zip archive holding cloud, radar and lightning images, then renders all three as
 * stacked overlays on one map. The bitmap goes to resultBitmapCallback, and download and
 * loadPreResult both return null. Both paths render from the file that the base request stored.
 * The zip stays open until rendering finishes, and images are decoded with a sample size chosen
 * from the output size and screen density.
 */
package app.map.loader

import android.content.Context
import android.graphics.BitmapFactory
import callbacks.BitmapCallback
import app.loader2.AbstractCachedLoader
import http.HttpRequest
import app.render.BitmapTextureHolder
import app.render.MapRendererFactory
import app.result.ApiConfig
import app.result.VoidCacheHeaderRequest
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.animationen.ZipImageHolder
import de.weldaro.ixvilin.shared.map.LightningCallback
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.shared.map.TextureHolder
import de.weldaro.ixvilin.util.BitmapOptionsBuilder
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.GpsOverlayManager
import java.util.zip.ZipFile

class ZipOverlayLoader(
    val context: Context,
    private val config: ImageLoaderConfig,
    private val onLoadingInProgress: Runnable,
    private val resultBitmapCallback: BitmapCallback
) : VoidCacheHeaderRequest(HttpRequest(ApiConfig.zipOverlayUrl())) {

    /**
     * Minimum image size in pixels before density scaling; it limits how far decoding may
     * subsample.
     */
    private val imageSize = 250

    /**
     * Result reaches callers only through resultBitmapCallback.
     */
    override fun download(): Void? {
        onLoadingInProgress.run()
        val w = config.widthPx
        val h = config.heightPx
        super.download()
        renderZipOverlays(w, h)
        return null
    }

    override fun loadPreResult(): Void? {
        val w = config.widthPx
        val h = config.heightPx
        // Cached path renders from the already stored file without signalling progress.
        super.loadPreResult()
        renderZipOverlays(w, h)
        return null
    }

    private fun renderZipOverlays(w: Int, h: Int) {
        val file = file
        val zipFile = ZipFile(file.absolutePath)
        try {
        // An empty archive throws, and the finally block still closes it.
        if (zipFile.size() == 0) {
            throw IllegalStateException("Zip file is empty!")
        }
        // Density is capped at 2, so minSizePx is at most 500.
        val factor = minOf(2f, context.resources.displayMetrics.density)
        // Example: for w = 2160, h = 1440 and density 3, minSizePx is 500 and 1440/2 = 720 ≥ 500,
        // so subSample becomes 2. Then 720/2 = 360 < 500 stops the loop. For h = 720, subSample
        // stays 1.
        val minSizePx = (imageSize * factor).toInt()
        var longSidePx = minOf(w, h)
        var subSample = 1
        // double the sample size as long as the halved short side stays at or above the minimum size
        while (longSidePx / 2 >= minSizePx) {
            subSample *= 2
            longSidePx /= 2
        }
        val options = BitmapOptionsBuilder().setSampleSize(subSample).getOptions()
        val renderer = MapRendererFactory.createRenderer(context, true)
        val cloudOverlay = MapOverlayFactory.addCloudHomescreenOverlay(renderer)
        // Entries are looked up by the fixed names cloud.png, radar.png and blitz.png; each uses
        // the same sample-size options.
        cloudOverlay.setImages(ZipImageHolder(zipFile, "cloud.png", options).getImage(), null)
        val radarOverlay = MapOverlayFactory.addRadarHomescreenOverlay(renderer)
        radarOverlay.setColorMap(BitmapTextureHolder(context.assets.open("shader_scales/precip_scale_17.png").use { BitmapFactory.decodeStream(it) }))
        val radarImageHolder = ZipImageHolder(zipFile, "radar.png", options).getImage()
        // Multiply blending is turned off for the radar layer here.
        radarOverlay.setMultiply(false)
        radarOverlay.setImages(radarImageHolder, null)
        val lightningOverlay = MapOverlayFactory.addBlitzHomescreenOverlay(renderer, object : LightningCallback() {
            // The icon getter decodes the drawable anew on each access.
            override val icon: TextureHolder get() = BitmapTextureHolder(BitmapFactory.decodeResource(context.resources, R.drawable.pin_icon_24))
        })
        // The lightning overlay receives the holder itself rather than a decoded image.
        lightningOverlay.setImageHolder(ZipImageHolder(zipFile, "blitz.png", options))
        if (config.showCityOverlay) {
            CityLabelOverlay.attachOverlay(context, renderer)
        }
        if (config.showGpsOverlay && config.location != null) {
            GpsOverlayManager.create(context, renderer, config.location)
        }
        // Fits bounds to the full w by h, the same size used for the render.
        AbstractCachedLoader.applyMapBounds(renderer, context, w, h)
        resultBitmapCallback.onBitmap(MapRendererFactory.renderToBitmap(renderer, w, h))
        // Closed only after rendering because the image holders read from this zip.
        } finally {
            zipFile.close()
        }
    }
}
