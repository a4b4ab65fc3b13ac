/*
 * Downloads the homescreen warnings image and redraws it as a map. The bitmap becomes an image
 * overlay over a fixed latitude/longitude box, optional city labels and a GPS marker are added,
 * map bounds are fitted, and the result is rendered to a bitmap. The two load paths differ only in
 * that load first notifies loadingListener.
 */
package app.map.loader

import android.content.Context
import android.graphics.Bitmap
import app.render.BitmapTextureHolder
import app.render.MapRendererFactory
import app.loader2.AbstractCachedLoader
import app.result.ApiConfig
import app.result.CacheHeaderRequest
import de.weldaro.ixvilin.shared.map.Bounds
import de.weldaro.ixvilin.shared.map.LatLon
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.GpsOverlayManager
import http.HttpRequest
import failure.LoadException
import java.io.IOException

internal class HomescreenWarningsImageLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val loadingListener: Runnable,
) : CacheHeaderRequest(
    HttpRequest(ApiConfig.homescreenWarningsImageUrl()),
) {
    private fun renderWarningsOverlay(data: Bitmap, width: Int, height: Int): Bitmap {
        val maxWidth = DimensionUtil.dpToPx(context.resources, 512)
        // Only the width is clamped to 512 dp in pixels; a request below the cap keeps its width,
        // and height is never changed.
        val clampedWidth = if (width > maxWidth) maxWidth else width

        val r = MapRendererFactory.createRenderer(context, true)
        val handler = MapOverlayFactory.addWarningsHomescreenOverlay(r)
        val bounds = Bounds(LatLon(45.93333333333334, 4.911111111111111),
                LatLon(57.31111111111111, 16.288888888888888))
        handler.setImage(BitmapTextureHolder(data), bounds)

        if (config.showCityOverlay)
            CityLabelOverlay.attachOverlay(context, r)
        if (config.showGpsOverlay) config.location?.let {
            GpsOverlayManager.create(context, r, it)
        }
        // Bounds are fitted to the clamped width so they match the bitmap rendered on the next
        // line.
        AbstractCachedLoader.applyMapBounds(r, context, clampedWidth, height)
        return MapRendererFactory.renderToBitmap(r, clampedWidth, height)
    }

    @Throws(LoadException::class, IOException::class)
    public override fun load(): Bitmap? {
        loadingListener.run()
        val width = config.widthPx
        val height = config.heightPx
        // The requested size goes to the base request before it loads, using the unclamped config
        // width.
        setRequestedSize(width, height)
        return renderWarningsOverlay(super.load(), width, height)
    }

    @Throws(IOException::class)
    public override fun loadPreResult(): Bitmap? {
        val width = config.widthPx
        val height = config.heightPx
        setRequestedSize(width, height)
        return renderWarningsOverlay(super.loadPreResult(), width, height)
    }
}
