/*
 * Fetches NowcastWarnings as JSON and draws them as a nowcast overlay on a new map renderer, with
 * optional city labels and a GPS marker. It then fits the map bounds to the configured size and
 * passes the rendered bitmap to resultCallback. Both load paths return the model unchanged after
 * the callback has run.
 */
package app.map.loader

import android.content.Context
import app.loader2.AbstractCachedLoader
import app.render.MapRendererFactory
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import callbacks.BitmapCallback
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.shared.map.NowcastWarnings
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.GpsOverlayManager
import http.HttpRequest
import failure.LoadException
import java.io.IOException

internal class NowcastImageLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val loadingListener: Runnable,
    private val resultCallback: BitmapCallback,
) : CacheHeaderJsonRequest<NowcastWarnings>(
    HttpRequest(ApiConfig.nowcastUrl(context)), NowcastWarnings::class.java, true) {

    private fun renderNowcastOverlay(data: NowcastWarnings, width: Int, height: Int) {
        val r = MapRendererFactory.createRenderer(context)
        // The overlay gets null for both of its extra arguments and receives the warnings straight
        // away.
        MapOverlayFactory.addNowcastOverlay(r, null, null).setData(data)
        if (config.showCityOverlay)
            CityLabelOverlay.attachOverlay(context, r)
        if (config.showGpsOverlay) config.location?.let {
            GpsOverlayManager.create(context, r, it)
        }
        AbstractCachedLoader.applyMapBounds(r, context, width, height)
        resultCallback.onBitmap(MapRendererFactory.renderToBitmap(r, width, height))
    }

    @Throws(LoadException::class, IOException::class)
    public override fun load(): NowcastWarnings? {
        loadingListener.run()
        val width = config.widthPx
        val height = config.heightPx
        // The !! throws when the base request yields null, in which case no bitmap is delivered.
        return super.load()!!.also { renderNowcastOverlay(it, width, height) }
    }

    @Throws(IOException::class)
    public override fun loadPreResult(): NowcastWarnings? {
        val width = config.widthPx
        val height = config.heightPx
        // Same rendering as load, but without notifying loadingListener.
        return super.loadPreResult()!!.also { renderNowcastOverlay(it, width, height) }
    }
}
