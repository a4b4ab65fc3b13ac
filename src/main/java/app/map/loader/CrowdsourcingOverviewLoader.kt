/*
 * Downloads a crowdsourcing overview as JSON, merges it with the user's own locally stored
 * reports, and draws the result into an offscreen map bitmap that goes to resultBitmapCallback.
 * Both fetch and loadPreResult parse through the base request and then call renderOverview, so
 * fresh and cached results each produce a bitmap. The overview object itself is still returned to
 * the caller. The only shared state is storageManager, which filterMeldungen reads on every
 * render.
 */
package app.map.loader

import android.content.Context
import android.graphics.Bitmap
import callbacks.BitmapCallback
import app.loader2.AbstractCachedLoader
import http.HttpRequest
import app.render.BitmapTextureHolder
import app.render.MapRendererFactory
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import de.weldaro.ixvilin.controller.solvotia.SolvotiaPunctuality
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayCallbacks
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.shared.map.TextureHolder
import de.weldaro.ixvilin.util.BitmapUtil
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.GpsOverlayManager
import de.weldaro.ixvilin.util.SolvotiaReportMapper
import java.util.ArrayList

class CrowdsourcingOverviewLoader(
    val context: Context,
    private val config: ImageLoaderConfig,
    private val onLoadingInProgress: Runnable,
    private val resultBitmapCallback: BitmapCallback
) : CacheHeaderJsonRequest<CrowdsourcingOverview>(HttpRequest(ApiConfig.crowdsourcingUrl()), CrowdsourcingOverview::class.java) {

    private val storageManager = StorageManager.getInstance(context)

    /**
     * Signals progress before the network call, then renders and returns the parsed overview; if
     * the base fetch yields null, the !! throws before any bitmap is delivered.
     */
    override fun fetch(): CrowdsourcingOverview {
        onLoadingInProgress.run()
        val w = config.widthPx
        val h = config.heightPx
        val overview = super.fetch()!!
        renderOverview(overview, w, h)
        return overview
    }

    /**
     * Same render path as fetch but without the progress callback, so a cached overview also
     * produces a bitmap.
     */
    override fun loadPreResult(): CrowdsourcingOverview {
        val w = config.widthPx
        val h = config.heightPx
        val overview = super.loadPreResult()!!
        renderOverview(overview, w, h)
        return overview
    }

    /**
     * Steps run in a fixed order: build the renderer and overlay, filter the list, hand the list
     * and time window to the overlay, add optional layers, fit bounds, then render once at w by h.
     */
    private fun renderOverview(o: CrowdsourcingOverview, w: Int, h: Int) {
        val renderer = MapRendererFactory.createRenderer(context)
        val overlay = MapOverlayFactory.addCrowdsourcingOverlay(renderer, object : CrowdsourcingOverlayCallbacks() {
            override fun clickMeldung(meldung: CrowdsourcingMeldung) {}

            override fun resetDrawer() {}

            // Click and drawer callbacks do nothing, and the regular and spider icons carry no
            // bitmap; only homescreenIcon supplies real images.
            override fun icon(category: String, auspraegung: String, solvotiaPunctuality: String): TextureHolder = BitmapTextureHolder(null as Bitmap?)

            override fun homescreenIcon(category: String, auspraegung: String, solvotiaPunctuality: String): TextureHolder {
                return if (solvotiaPunctuality == null) {
                    BitmapTextureHolder(null as Bitmap?)
                } else {
                    // The icon background comes from the punctuality value looked up by name.
                    BitmapTextureHolder(BitmapUtil.createIconBitmap(context, SolvotiaPunctuality.fromName(solvotiaPunctuality).backgroundRes, 6))
                }
            }

            override fun spiderPoint(rank: Int): TextureHolder = BitmapTextureHolder(null as Bitmap?)
        }, true, true)
        val meldungen = o.meldungen
        // Example: end = 1,000,000,000 ms and windowsSizeHours = 3 gives startTime = 1,000,000,000
        // − 10,800,000 = 989,200,000.
        val startTime = o.end - o.windowsSizeHours * 3600000L
        // Mutates the server list in place, so the overlay receives the merged list.
        filterMeldungen(meldungen, startTime)
        overlay.setMeldungen(meldungen)
        // The displayed window runs from startTime to the current clock, not to o.end.
        overlay.setTime(startTime, System.currentTimeMillis())
        if (config.showCityOverlay) {
            CityLabelOverlay.attachOverlay(context, renderer)
        }
        if (config.showGpsOverlay && config.location != null) {
            GpsOverlayManager.create(context, renderer, config.location)
        }
        AbstractCachedLoader.applyMapBounds(renderer, context, w, h)
        resultBitmapCallback.onBitmap(MapRendererFactory.renderToBitmap(renderer, w, h))
    }

    // Drops reported entries, swaps in the locally stored own reports and appends own reports not yet on the server
    private fun filterMeldungen(meldungen: ArrayList<CrowdsourcingMeldung>, startTime: Long) {
        val reports = storageManager.getAllOwnSolvotiaReports()
        val ownReports = SolvotiaReportMapper.toCrowdsourcingMeldungs(reports)
        val ownIds = ownReports.map { it.meldungId }
        val reportIdList = storageManager.getAllUserReportReports().map { it.meldungId }
        val deleteIdList = storageManager.getAllUserReportDeletions().map { it.meldungId }
        // Walks backwards so removeAt never shifts an index that has not been visited yet.
        var i = meldungen.size - 1
        while (i >= 0) {
            val meldung = meldungen[i]
            // Entries in the user-report list are dropped even when they are also own reports,
            // because this check runs first.
            if (reportIdList.contains(meldung.meldungId)) {
                meldungen.removeAt(i)
            } else if (ownIds.contains(meldung.meldungId)) {
                val replacement = ownReports.first { it.meldungId == meldung.meldungId }
                meldungen[i] = replacement
                // Removing the swapped-in report keeps it out of the append step below, so it is
                // not listed twice.
                ownReports.removeAll { it.meldungId == replacement.meldungId }
            }
            i--
        }
        val ownNotDeleted = ArrayList<CrowdsourcingMeldung>()
        for (m in ownReports) {
            // Own reports the server did not return are kept only if they are strictly newer than
            // startTime and not in the deletion list.
            if (m.timestamp > startTime && !deleteIdList.contains(m.meldungId)) {
                ownNotDeleted.add(m)
            }
        }
        meldungen.addAll(ownNotDeleted)
    }
}
