/*
 * Loads a TBI image over HTTP and draws it on a map through the hazard animation overlay in TBI
 * mode, returning the map as a bitmap. Fresh and cached loads share renderTbiImage. The map is
 * fitted to the configured size before it is drawn.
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
import de.weldaro.ixvilin.animationen.SingelImageHolder
import de.weldaro.ixvilin.shared.map.GefahrenAnimationenMode
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.GpsOverlayManager

class TbiAnimationLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val onLoadingInProgress: Runnable
) : CacheHeaderRequest(HttpRequest(ApiConfig.tbiUrl())) {

    /**
     * Signals progress, sets the decode size, downloads, and renders.
     */
    override fun load(): Bitmap {
        onLoadingInProgress.run()
        val w = config.widthPx
        val h = config.heightPx
        setRequestedSize(w, h)
        val image: Bitmap = super.load()
        return renderTbiImage(image, w, h)
    }

    override fun loadPreResult(): Bitmap {
        val w = config.widthPx
        val h = config.heightPx
        setRequestedSize(w, h)
        // The cached image takes the same render path without the progress callback.
        return renderTbiImage(super.loadPreResult(), w, h)
    }

    private fun renderTbiImage(image: Bitmap, w: Int, h: Int): Bitmap {
        val renderer = MapRendererFactory.createRenderer(context)
        // The mode is passed at creation and set again on the overlay right after.
        val overlay = MapOverlayFactory.addGefahrenAnimationenOverlay(renderer, GefahrenAnimationenMode.TBI, null)
        overlay.setMode(GefahrenAnimationenMode.TBI)
        // The TBI color scale asset is decoded on each render.
        overlay.setColorMap(BitmapTextureHolder(context.assets.open("shader_scales/tbi_scale.png").use { BitmapFactory.decodeStream(it) }))
        // No bounds are given for this image, unlike the pollen loader's fixed box.
        overlay.setHomescreenImage(SingelImageHolder(image, null))
        if (config.showCityOverlay) {
            CityLabelOverlay.attachOverlay(context, renderer)
        }
        if (config.showGpsOverlay && config.location != null) {
            GpsOverlayManager.create(context, renderer, config.location)
        }
        // Bounds are fitted to w by h, the same size used for the render below.
        AbstractCachedLoader.applyMapBounds(renderer, context, w, h)
        return MapRendererFactory.renderToBitmap(renderer, w, h)
    }
}
