/*
 * Downloads the natural-hazards overview as JSON. After each network load or pre-result, it
 * derives whether the forest-fire data is out of season, stores that flag and reports it to the
 * optional callback. isWaldbrandOutOfSeason returns the flag from the most recent load.
 */
package app.map.loader

import android.content.Context
import http.HttpRequest
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import de.weldaro.ixvilin.model.WarningsNaturgefahrenOverview
import de.weldaro.ixvilin.util.StringUtils2

class NaturgefahrenOverviewLoader(
    private val context: Context,
    private val config: ImageLoaderConfig,
    private val onLoadingInProgress: Runnable,
    private val waldbrandOutOfSeasonCallback: WaldbrandOutOfSeasonCallback?
) : CacheHeaderJsonRequest<WarningsNaturgefahrenOverview>(HttpRequest(ApiConfig.naturgefahrenOverviewUrl()), WarningsNaturgefahrenOverview::class.java, true) {

    private var waldbrandOutOfSeason: Boolean = false

    private fun updateWaldbrandOutOfSeason(warningsNaturgefahrenOverview: WarningsNaturgefahrenOverview) {
        // True only when both waldbrandIndex and graslandFeuerIndex are empty according to
        // StringUtils2.isEmpty; a single non-empty index makes it false.
        waldbrandOutOfSeason = (StringUtils2.isEmpty(warningsNaturgefahrenOverview.waldbrandIndex) && StringUtils2.isEmpty(warningsNaturgefahrenOverview.graslandFeuerIndex))
        if (waldbrandOutOfSeasonCallback != null)
            waldbrandOutOfSeasonCallback.onResult(waldbrandOutOfSeason)
    }

    override fun load(): WarningsNaturgefahrenOverview {
        onLoadingInProgress.run()
        val overview = super.load()!!
        updateWaldbrandOutOfSeason(overview)
        return overview
    }

    override fun loadPreResult(): WarningsNaturgefahrenOverview {
        val overview = super.loadPreResult()!!
        updateWaldbrandOutOfSeason(overview)
        return overview
    }

    /**
     * Returns false until a load or pre-result has completed.
     */
    fun isWaldbrandOutOfSeason(): Boolean {
        return waldbrandOutOfSeason
    }

    interface WaldbrandOutOfSeasonCallback {
        fun onResult(waldbrandOutOfSeason: Boolean)
    }
}
