/*
 * Downloads a UV-index image at the configured pixel size and draws it onto an off-screen map as a
 * shader overlay colored by a bundled scale, with optional city labels and GPS marker, then
 * returns the rendered bitmap. load and loadPreResult differ only in that load first runs the
 * progress callback. Each call builds a new renderer.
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

class UvIndexImageLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val onLoadingInProgress: Runnable
) : CacheHeaderRequest(HttpRequest(ApiConfig.uvIndexImageUrl())) {

    private fun renderOverlay(image: Bitmap, width: Int, height: Int): Bitmap {
        val handler2 = MapRendererFactory.createRenderer(context)

        val gefahrenAnimationenHandler = MapOverlayFactory.addGefahrenAnimationenOverlay(
            handler2,
            GefahrenAnimationenMode.UV,
            null
        )
        gefahrenAnimationenHandler.setMode(GefahrenAnimationenMode.UV)

        // Using shader for rendering UV-Index meteorological parameters
        val colorMap = BitmapTextureHolder(context.assets.open("shader_scales/uvi_scale.png").use { BitmapFactory.decodeStream(it) })
        gefahrenAnimationenHandler.setColorMap(colorMap)

        // Bounds are passed as null here, so the image carries no geographic placement of its own.
        gefahrenAnimationenHandler.setHomescreenImage(SingelImageHolder(image, null))

        if (config.showCityOverlay) {
            CityLabelOverlay.attachOverlay(context, handler2)
        }
        // The GPS marker needs both the flag and a known location.
        if (config.showGpsOverlay && config.location != null) {
            GpsOverlayManager.create(context, handler2, config.location)
        }
        AbstractCachedLoader.applyMapBounds(handler2, context, width, height)
        return MapRendererFactory.renderToBitmap(handler2, width, height)
    }

    override fun load(): Bitmap {
        onLoadingInProgress.run()
        val width = config.widthPx
        val height = config.heightPx
        // The requested size is set before fetching so that the base request works with the same
        // dimensions the map is rendered at.
        setRequestedSize(width, height)
        val uvIndexImage = super.load()
        return renderOverlay(uvIndexImage, width, height)
    }

    override fun loadPreResult(): Bitmap {
        val width = config.widthPx
        val height = config.heightPx
        setRequestedSize(width, height)
        val uvIndexImage = super.loadPreResult()
        return renderOverlay(uvIndexImage, width, height)
    }

}
