/*
 * Loads a storm-surge image over HTTP and draws it on a map inside a fixed geographic box. Output
 * width is capped at 512 dp and the height is kept as given. Unlike the other loaders here, it
 * does not fit map bounds to the size before rendering.
 */
package app.map.loader

import android.content.Context
import android.graphics.Bitmap
import http.HttpRequest
import app.render.BitmapTextureHolder
import app.render.MapRendererFactory
import app.result.ApiConfig
import app.result.CacheHeaderRequest
import de.weldaro.ixvilin.shared.map.Bounds
import de.weldaro.ixvilin.shared.map.LatLon
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.GpsOverlayManager

class SturmflutImageLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val onLoadingInProgress: Runnable
) : CacheHeaderRequest(HttpRequest(ApiConfig.sturmflutUrl())) {

    /**
     * Signals progress, sets the requested size, downloads, and renders.
     */
    override fun load(): Bitmap {
        onLoadingInProgress.run()
        val w = config.widthPx
        val h = config.heightPx
        setRequestedSize(w, h)
        val image: Bitmap = super.load()
        return renderSturmflutImage(image, w, h)
    }

    override fun loadPreResult(): Bitmap {
        val w = config.widthPx
        val h = config.heightPx
        setRequestedSize(w, h)
        // The cached image goes through the same render path without signalling progress.
        return renderSturmflutImage(super.loadPreResult(), w, h)
    }

    private fun renderSturmflutImage(image: Bitmap, w: Int, h: Int): Bitmap {
        // Example: at density 3, 512 dp is 1536 px, so w = 1080 stays 1080 while w = 2000 becomes
        // 1536.
        val maxW = DimensionUtil.dpToPx(context.resources, 512)
        val targetW = minOf(w, maxW)
        val renderer = MapRendererFactory.createRenderer(context, true)
        val overlay = MapOverlayFactory.addSturmflutOverlay(renderer)
        // Fixed box for the image: latitude 45.933 to 57.311, longitude 4.911 to 16.289.
        val bounds = Bounds(LatLon(45.93333333333333, 4.911111111111111), LatLon(57.31111111111111, 16.288888888888888))
        overlay.setImage(BitmapTextureHolder(image), bounds)
        if (config.showCityOverlay) {
            CityLabelOverlay.attachOverlay(context, renderer)
        }
        if (config.showGpsOverlay && config.location != null) {
            GpsOverlayManager.create(context, renderer, config.location)
        }
        // Renders at the capped width but the full requested height, so the bitmap can be narrower
        // than config.widthPx.
        return MapRendererFactory.renderToBitmap(renderer, targetW, h)
    }
}
