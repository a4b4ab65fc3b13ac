/*
 * Downloads a forest-fire image at the configured size and renders it on an off-screen map with a
 * shader color scale, plus optional city labels and GPS marker. setSkipImageLoading makes both
 * load paths skip the request entirely, so the map is rendered with only the color scale and the
 * optional overlays.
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

class WaldbrandImageLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val onLoadingInProgress: Runnable
) : CacheHeaderRequest(HttpRequest(ApiConfig.waldbrandImageUrl())) {

    /**
     * Read by every later load and loadPreResult call until it is changed; false by default.
     */
    private var skipImageLoading = false

    private fun renderOverlay(image: Bitmap?, width: Int, height: Int): Bitmap {
        val handler2 = MapRendererFactory.createRenderer(context)

        val gefahrenAnimationenHandler = MapOverlayFactory.addGefahrenAnimationenOverlay(
            handler2,
            GefahrenAnimationenMode.WALDBRAND,
            null
        )
        gefahrenAnimationenHandler.setMode(GefahrenAnimationenMode.WALDBRAND)

        // Using shader for rendering Waldbrand meteorological parameters
        val colorMap = BitmapTextureHolder(context.assets.open("shader_scales/waldbrand_scale.png").use { BitmapFactory.decodeStream(it) })
        gefahrenAnimationenHandler.setColorMap(colorMap)

        if (image != null)
            // The image is placed within a fixed latitude/longitude box given by two corner
            // points; when there is no image, no homescreen image is set at all.
            gefahrenAnimationenHandler.setHomescreenImage(SingelImageHolder(image, Bounds(LatLon(47.258331298828125, 5.833333492279053), LatLon(55.04999923706055, 15.236112594604492))))

        if (config.showCityOverlay) {
            CityLabelOverlay.attachOverlay(context, handler2)
        }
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
        setRequestedSize(width, height)
        // When skipping, the base request is never called and renderOverlay receives null.
        val overview = if (!skipImageLoading) super.load() else null
        return renderOverlay(overview, width, height)
    }

    override fun loadPreResult(): Bitmap {
        val width = config.widthPx
        val height = config.heightPx
        setRequestedSize(width, height)
        val overview = if (!skipImageLoading) super.loadPreResult() else null
        return renderOverlay(overview, width, height)
    }

    /**
     * Takes effect on the next load or loadPreResult, not on a render already in progress.
     */
    fun setSkipImageLoading(skipImageLoading: Boolean) {
        this.skipImageLoading = skipImageLoading
    }


}
