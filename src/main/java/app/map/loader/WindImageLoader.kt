/*
 * Downloads a wind image at the configured size and renders it through the wind homescreen overlay
 * with a bundled color scale, plus optional city labels and GPS marker, then returns the bitmap.
 * Both load paths set the requested size before fetching, and only load runs the progress
 * callback.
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

class WindImageLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val onLoadingInProgress: Runnable
) : CacheHeaderRequest(HttpRequest(ApiConfig.windImageUrl())) {

    private fun renderWindOverlay(image: Bitmap, width: Int, height: Int): Bitmap {
        val handler2 = MapRendererFactory.createRenderer(context)
        val windOverlayHandler = MapOverlayFactory.addWindHomescreenOverlay(handler2)

        // Decoded on every render; use closes the asset stream.
        val colorMap = BitmapTextureHolder(context.assets.open("shader_scales/wind_scale.png").use { BitmapFactory.decodeStream(it) })
        windOverlayHandler.setColorMap(colorMap)

        val windImageHolder = BitmapTextureHolder(image)
        // The image goes into the first slot of setImages, and the second slot is left null.
        windOverlayHandler.setImages(windImageHolder, null)

        if (config.showCityOverlay) {
            CityLabelOverlay.attachOverlay(context, handler2)
        }
        if (config.showGpsOverlay && config.location != null) {
            GpsOverlayManager.create(context, handler2, config.location)
        }

        // Bounds are applied after all overlays are attached and before rendering at width by
        // height.
        AbstractCachedLoader.applyMapBounds(handler2, context, width, height)
        return MapRendererFactory.renderToBitmap(handler2, width, height)
    }

    override fun load(): Bitmap {
        onLoadingInProgress.run()
        val width = config.widthPx
        val height = config.heightPx
        setRequestedSize(width, height)
        val windImage = super.load()
        return renderWindOverlay(windImage, width, height)
    }

    override fun loadPreResult(): Bitmap {
        val width = config.widthPx
        val height = config.heightPx
        setRequestedSize(width, height)
        val windImage = super.loadPreResult()
        return renderWindOverlay(windImage, width, height)
    }
}
