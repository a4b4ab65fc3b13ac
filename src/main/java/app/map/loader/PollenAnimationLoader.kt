/*
 * Loads a pollen image over HTTP and draws it on a map at the size set in the config, returning
 * that map as a bitmap. Out of season, no image is requested and only the base map with its
 * optional layers is drawn. Fresh and cached loads share renderPollenImage.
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
import de.weldaro.ixvilin.shared.map.Bounds
import de.weldaro.ixvilin.shared.map.GefahrenAnimationenMode
import de.weldaro.ixvilin.shared.map.LatLon
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.GpsOverlayManager

class PollenAnimationLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val outOfSeason: Boolean,
    imageUrl: String,
    private val onLoadingInProgress: Runnable
) : CacheHeaderRequest(HttpRequest(ApiConfig.pollenImageUrl() + imageUrl)) {

    /**
     * Progress is signalled even when outOfSeason skips the download.
     */
    override fun load(): Bitmap {
        onLoadingInProgress.run()
        val w = config.widthPx
        val h = config.heightPx
        // The requested size is set before the base load so the decoded image can match the target
        // dimensions.
        setRequestedSize(w, h)
        val result: Bitmap? = if (outOfSeason) null else super.load()
        return renderPollenImage(result, w, h)
    }

    override fun loadPreResult(): Bitmap {
        val w = config.widthPx
        val h = config.heightPx
        setRequestedSize(w, h)
        // Cached path: out of season it also skips the base call and renders without an image.
        val result: Bitmap? = if (outOfSeason) null else super.loadPreResult()
        return renderPollenImage(result, w, h)
    }

    private fun renderPollenImage(image: Bitmap?, w: Int, h: Int): Bitmap {
        val renderer = MapRendererFactory.createRenderer(context)
        val overlay = MapOverlayFactory.addGefahrenAnimationenOverlay(renderer, GefahrenAnimationenMode.POLLEN, null)
        overlay.setMode(GefahrenAnimationenMode.POLLEN)
        // The color scale asset is opened and decoded again on every render.
        overlay.setColorMap(BitmapTextureHolder(context.assets.open("shader_scales/pollen_scale.png").use { BitmapFactory.decodeStream(it) }))
        if (image != null) {
            // The pollen image is pinned to a fixed box from latitude 46.2 to 56.2 and longitude
            // 4.6 to 16.1.
            val bounds = Bounds(LatLon(46.2, 4.6), LatLon(56.2, 16.1))
            overlay.setHomescreenImage(SingelImageHolder(image, bounds))
        }
        if (config.showCityOverlay) {
            CityLabelOverlay.attachOverlay(context, renderer)
        }
        if (config.showGpsOverlay && config.location != null) {
            GpsOverlayManager.create(context, renderer, config.location)
        }
        // The bounds fitting uses the same w and h as the final render.
        AbstractCachedLoader.applyMapBounds(renderer, context, w, h)
        return MapRendererFactory.renderToBitmap(renderer, w, h)
    }
}
