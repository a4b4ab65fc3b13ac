/*
 * Loads the radar image over HTTP and draws it on a map through a radar overlay with a
 * precipitation color scale. It returns the result as a bitmap at the size set in the config.
 * Fresh and cached loads both go through renderRadarImage.
 */
package app.map.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.loader2.AbstractCachedLoader
import http.HttpRequest
import app.render.BitmapTextureHolder
import app.render.MapRendererFactory
import app.result.ApiConfig
import app.result.CacheHeaderRequest
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.GpsOverlayManager

class RadarImageLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val onLoadingInProgress: Runnable
) : CacheHeaderRequest(HttpRequest(ApiConfig.radarImageUrl())) {

    /**
     * Signals progress, sets the target size before decoding, then renders the downloaded image.
     */
    override fun load(): Bitmap {
        onLoadingInProgress.run()
        val w = config.widthPx
        val h = config.heightPx
        setRequestedSize(w, h)
        val image: Bitmap = super.load()
        return renderRadarImage(image, w, h)
    }

    override fun loadPreResult(): Bitmap {
        val w = config.widthPx
        val h = config.heightPx
        setRequestedSize(w, h)
        // The cached image takes the same render path without the progress callback.
        return renderRadarImage(super.loadPreResult(), w, h)
    }

    private fun renderRadarImage(image: Bitmap, w: Int, h: Int): Bitmap {
        val renderer = MapRendererFactory.createRenderer(context)
        val overlay = MapOverlayFactory.addRadarHomescreenOverlay(renderer)
        // The precipitation scale asset is decoded anew each render.
        overlay.setColorMap(BitmapTextureHolder(context.assets.open("shader_scales/precip_scale_17.png").use { BitmapFactory.decodeStream(it) }))
        // Only the first image slot is filled; the second is passed as null.
        overlay.setImages(BitmapTextureHolder(image), null)
        if (config.showCityOverlay) {
            CityLabelOverlay.attachOverlay(context, renderer)
        }
        if (config.showGpsOverlay && config.location != null) {
            GpsOverlayManager.create(context, renderer, config.location)
        }
        // Fits the map bounds to w by h before rendering at that size.
        AbstractCachedLoader.applyMapBounds(renderer, context, w, h)
        return MapRendererFactory.renderToBitmap(renderer, w, h)
    }
}
