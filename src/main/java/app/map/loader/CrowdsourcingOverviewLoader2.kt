/*
 * Downloads the crowdsourcing overview as JSON, merges the user's locally stored reports into its
 * report list, and renders that list onto an off-screen map whose bitmap goes to
 * resultBitmapCallback. load and loadPreResult both fetch through the base request and then call
 * renderOverview, which calls mergeOwnMeldungen before handing the list to the overlay.
 * mergeOwnMeldungen and updateMostSevereOwnMeldung share the three mostSevere fields, which
 * describe the last element of the local report list while that list is non-empty.
 */
package app.map.loader

import android.content.Context
import callbacks.BitmapCallback
import app.loader2.AbstractCachedLoader
import http.HttpRequest
import app.render.BitmapTextureHolder
import app.render.MapRendererFactory
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import de.weldaro.ixvilin.controller.userreport.UserReportType
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayCallbacks
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.shared.map.TextureHolder
import de.weldaro.ixvilin.util.BitmapUtil
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.CrowdsourcingSorting
import de.weldaro.ixvilin.util.GpsOverlayManager

class CrowdsourcingOverviewLoader2(
    val context: Context,
    private val config: ImageLoaderConfig,
    private val onLoadingInProgress: Runnable,
    private val resultBitmapCallback: BitmapCallback
) : CacheHeaderJsonRequest<CrowdsourcingOverview>(HttpRequest(ApiConfig.crowdsourcingOverviewUrl()), CrowdsourcingOverview::class.java) {

    private val storageManager: StorageManager = StorageManager.getInstance(context)
    /**
     * Set only by updateMostSevereOwnMeldung and read only while the local list is non-empty,
     * after mergeOwnMeldungen has filled it from that list, so the lateinit read does not fail.
     */
    private lateinit var mostSevereOwnMeldung: CrowdsourcingMeldung
    private var mostSevereSeverity: Int = 0
    private var mostSevereTimestamp: Long = 0

    /**
     * Rewrites meldungen in place: drops entries with an unknown category or attribute and entries
     * the user has reported, strips unknown tags, swaps in or inserts own reports, then prepends
     * leftover own reports newer than start.
     */
    private fun mergeOwnMeldungen(meldungen: ArrayList<CrowdsourcingMeldung>, start: Long) {
        val ownCrowdsourcingMeldungen = CrowdsourcingSorting.toCrowdsourcingMeldungs(storageManager.allOwnUserReports)
        val removedActionList = storageManager.allUserReportReports
        // Server entries with these reported ids are dropped; the deletion ids below only keep own
        // reports from being inserted or prepended.
        val deletedMeldungIds: Set<Long> = removedActionList.map { it.meldungId }.toSet()

        val deleteActionList = storageManager.allUserReportDeletions
        val deletedOwnMeldungIds: Set<Long> = deleteActionList.map { it.meldungId }.toSet()

        updateMostSevereOwnMeldung(ownCrowdsourcingMeldungen)

        // Walks from the end so removeAt(i) and add(i + 1) only shift positions already visited,
        // and an inserted own report is never re-examined.
        for (i in meldungen.size-1 downTo 0) {
            val meldung = meldungen[i]
            try {
                // valueOf throws IllegalArgumentException for an unknown name, so these calls only
                // validate.
                UserReportType.valueOf(meldung.category)
                UserReportTypeAttribute.valueOf(meldung.auspraegung)
            } catch (e: IllegalArgumentException) {
                // discard old types and attributes
                meldungen.removeAt(i)
                continue
            }

            for (j in meldung.zusatzAttribute.size-1 downTo 0) {
                val tag = meldung.zusatzAttribute[j]
                try {
                    UserReportTypeAdditionalAttribute.valueOf(tag)
                } catch (e: IllegalArgumentException) {
                    // discard old tags
                    meldung.zusatzAttribute.remove(tag)
                }
            }

            val meldungId = meldung.meldungId
            if (deletedMeldungIds.contains(meldungId)) {
                meldungen.removeAt(i)
                continue
            }

            if (ownCrowdsourcingMeldungen.size > 0) {
                val severity = UserReportTypeAttribute.valueOf(meldung.auspraegung).severity

                var useOwnMeldung = mostSevereOwnMeldung.meldungId == meldungId
                // Example: a server severity of 2 against an own severity of 3 inserts the own
                // report; with equal severity 3, a server timestamp of 1000 and an own timestamp
                // of 2000 also inserts it, but equal timestamps do not.
                var useOwnSeverity = severity == mostSevereSeverity && meldung.timestamp < mostSevereTimestamp
                useOwnSeverity = useOwnSeverity || severity < mostSevereSeverity

                // Several own reports can land here; each pass consumes the last one, and since
                // each goes to i + 1, later ones end up ahead of earlier ones.
                while ((useOwnMeldung || useOwnSeverity) && ownCrowdsourcingMeldungen.size > 0) {
                    // the found meldung is the own report, replace it with the own report
                    if (useOwnMeldung) {
                        // This branch replaces the server entry without consulting the deletion
                        // ids.
                        meldungen[i] = mostSevereOwnMeldung
                    } else if (!deletedOwnMeldungIds.contains(mostSevereOwnMeldung.meldungId)) {
                        // insert own report after the found meldung unless it was deleted
                        meldungen.add(i + 1, mostSevereOwnMeldung)
                    }

                    // remove last
                    ownCrowdsourcingMeldungen.removeAt(ownCrowdsourcingMeldungen.size - 1)
                    updateMostSevereOwnMeldung(ownCrowdsourcingMeldungen)
                    // update check booleans
                    useOwnMeldung = mostSevereOwnMeldung.meldungId == meldungId
                    useOwnSeverity = (severity == mostSevereSeverity && meldung.timestamp < mostSevereTimestamp) || severity < mostSevereSeverity
                }
            }
        }

        // add remaining own meldungen to beginning
        val remainingOwnCrowdsourcingMeldungen = ArrayList<CrowdsourcingMeldung>()
        // Own reports not consumed above stay only if they are newer than start and not deleted;
        // addAll at 0 keeps their stored order at the front.
        for (ownMeldung in ownCrowdsourcingMeldungen) {
            // ignore meldungen not newer than the overview's start or that were deleted
            if (ownMeldung.timestamp > start && !deletedOwnMeldungIds.contains(ownMeldung.meldungId)) {
                remainingOwnCrowdsourcingMeldungen.add(ownMeldung)
            }
        }
        meldungen.addAll(0, remainingOwnCrowdsourcingMeldungen)

    }

    /**
     * Leaves the fields untouched when the list is empty, so callers check the size before reading
     * them.
     */
    private fun updateMostSevereOwnMeldung(ownCrowdsourcingMeldungen: ArrayList<CrowdsourcingMeldung>) {
        if (ownCrowdsourcingMeldungen.size > 0) {
            mostSevereOwnMeldung = ownCrowdsourcingMeldungen[ownCrowdsourcingMeldungen.size - 1]
            mostSevereSeverity = UserReportTypeAttribute.valueOf(mostSevereOwnMeldung.auspraegung).severity
            mostSevereTimestamp = mostSevereOwnMeldung.timestamp
        }
    }


    /**
     * Builds a new renderer per call; the merge mutates the overview's own meldungen list, so load
     * and loadPreResult return the overview with own reports included.
     */
    private fun renderOverview(crowdsourcingOverview: CrowdsourcingOverview, width: Int, height: Int) {
        val handler2 = MapRendererFactory.createRenderer(context)
        val crowdsourcingOverlayCallbacks = object : CrowdsourcingOverlayCallbacks() {

            private fun severityOf(auspraegung: String): Int {
                return UserReportTypeAttribute.valueOf(auspraegung).severity
            }

            // Map icons and spider points get empty textures; only homescreenIcon draws a bitmap,
            // chosen by the attribute's severity.
            override fun icon(category: String, auspraegung: String, punctuality: String): TextureHolder = BitmapTextureHolder(null)


            override fun spiderPoint(size: Int): TextureHolder = BitmapTextureHolder(null)


            override fun resetDrawer() {}

            override fun clickMeldung(meldung: CrowdsourcingMeldung) {
            }

            override fun homescreenIcon(category: String, auspraegung: String, punctuality: String) : TextureHolder {
                return run {
                    val bitmap = BitmapUtil.createIconBitmap(context, CrowdsourcingSorting.severityIconRes(severityOf(auspraegung)), 6)
                    BitmapTextureHolder(bitmap)
                }
            }
        }
        val crowdsourcingOverlay = MapOverlayFactory.addCrowdsourcingOverlay(
                handler2,
                crowdsourcingOverlayCallbacks,
            true,
                false)

        val meldungen = crowdsourcingOverview.meldungen
        mergeOwnMeldungen(meldungen, crowdsourcingOverview.start)
        crowdsourcingOverlay.setMeldungen(meldungen)

        val endTime = System.currentTimeMillis()
        // The time window is the last hour: 60 * 60 * 1000 = 3,600,000 ms before now.
        val startTime = endTime - (60 * 60 * 1000)
        crowdsourcingOverlay.setTime(startTime, endTime)

        if (config.showCityOverlay) {
            CityLabelOverlay.attachOverlay(context, handler2)
        }
        if (config.showGpsOverlay && config.location != null) {
            GpsOverlayManager.create(context, handler2, config.location)
        }
        AbstractCachedLoader.applyMapBounds(handler2, context, width, height)
        resultBitmapCallback.onBitmap(MapRendererFactory.renderToBitmap(handler2, width, height))
    }

    override fun load(): CrowdsourcingOverview {
        onLoadingInProgress.run()
        val width = config.widthPx
        val height = config.heightPx
        // !! throws NullPointerException if the base request yields no overview, so no bitmap is
        // delivered in that case.
        val result = super.load()!!

        renderOverview(result, width, height)
        return result
    }

    override fun loadPreResult(): CrowdsourcingOverview {
        val width = config.widthPx
        val height = config.heightPx
        val result = super.loadPreResult()!!

        renderOverview(result, width, height)
        return result
    }
}
