/*
 * Fetches WarningsForRegions as JSON and draws them on a new map renderer as a region overlay,
 * whose shapes come from a triangulation list bundled as a raw resource. The list is parsed once
 * per loader in init, so construction reads and closes that resource. Each render then sets the
 * regions before the warning data. Rendering uses the configured size with no bounds fitting; the
 * bitmap goes to resultCallback while the model is returned.
 */
package app.map.loader

import android.content.Context
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.render.MapRendererFactory
import callbacks.BitmapCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.model.WarningsForRegions
import de.weldaro.ixvilin.shared.map.KuestenOverlayCallbacks
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.shared.map.WarningEntry
import de.weldaro.ixvilin.shared.map.WarnregionTriangulation
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.GpsOverlayManager
import http.HttpRequest
import com.google.gson.stream.JsonReader as JsonReader2
import failure.LoadException
import java.io.IOException
import java.io.InputStreamReader

internal class WarningsRegionsImageLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val loadingListener: Runnable,
    private val resultCallback: BitmapCallback,
) : CacheHeaderJsonRequest<WarningsForRegions>(
    HttpRequest(ApiConfig.warningsRegionsUrl(context)),
    WarningsForRegions::class.java, true,
) {
    /**
     * Starts as DefaultKuestenCallbacks, which accepts every region click and ignores resets.
     */
    private var overlayCallbacks: KuestenOverlayCallbacks = DefaultKuestenCallbacks()
    private val triangulations: ArrayList<WarnregionTriangulation>

    init {
        val input = context.resources.openRawResource(R.raw.warnregion_triangulation)
        val reader = JsonReader2(InputStreamReader(input))
        // use closes the reader, and with it the resource stream, even if Gson throws; a parse
        // error propagates out of the constructor.
        triangulations = reader.use {
            Gson().fromJson<ArrayList<WarnregionTriangulation>>(it, WarnregionTriangulationListType().getType())
        }
    }

    private fun renderWarningsOverlay(data: WarningsForRegions, width: Int, height: Int) {
        val r = MapRendererFactory.createRenderer(context)
        val handler = MapOverlayFactory.addKuestenOverlay(r, overlayCallbacks, null)
        handler.setRegions(triangulations)
        handler.setData(data.warnings)
        if (config.showCityOverlay)
            CityLabelOverlay.attachOverlay(context, r)
        if (config.showGpsOverlay) config.location?.let {
            GpsOverlayManager.create(context, r, it)
        }
        resultCallback.onBitmap(MapRendererFactory.renderToBitmap(r, width, height))
    }

    @Throws(LoadException::class, IOException::class)
    public override fun load(): WarningsForRegions? {
        loadingListener.run()
        val width = config.widthPx
        val height = config.heightPx
        // A null base result throws on !!, before any rendering.
        return super.load()!!.also { renderWarningsOverlay(it, width, height) }
    }

    @Throws(IOException::class)
    public override fun loadPreResult(): WarningsForRegions? {
        val width = config.widthPx
        val height = config.heightPx
        return super.loadPreResult()!!.also { renderWarningsOverlay(it, width, height) }
    }

    /**
     * The subclass keeps ArrayList<WarnregionTriangulation> available at runtime, so Gson builds
     * typed elements despite erasure.
     */
    class WarnregionTriangulationListType :
        TypeToken<ArrayList<WarnregionTriangulation>>() {
        }

    class DefaultKuestenCallbacks : KuestenOverlayCallbacks() {
        /**
         * Returns true for every region id and entry list.
         */
        override fun clickWarnregion(regionId: Long, entry: ArrayList<WarningEntry>): Boolean {
            return true
        }

        override fun resetSelectedRegion() {}
    }
}
