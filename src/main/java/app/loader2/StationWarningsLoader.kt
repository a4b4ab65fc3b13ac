/*
 * Loads homescreen warnings for all favorites in one request and adds rendered pollen graphs at
 * the size the view reports. startLoading joins the favorites' ort ids with commas and schedules a
 * HomescreenWarningsRequest. That request adds the graphs to both freshly fetched and cached data.
 * setSize and setPollenTypes restart loading only when their values change. onResult handles
 * failover, promo data and a possible activity recreate before delivering.
 */
package app.loader2

import android.content.Context
import app.loader.ImageTask
import app.loader.LoadResult
import http.HttpRequest
import app.render.PrognoseGraphBitmaps
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.model.WarningsHomescreen
import de.weldaro.ixvilin.shared.general.PollenType
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.ForecastTextUtils
import de.weldaro.ixvilin.util.LabeledBitmap
import de.weldaro.ixvilin.util.UrlFormatter
import java.io.IOException
import java.util.Locale

/**
 * Width, height, day count and pollen types are read by the nested request while it renders, so
 * changing them calls restartIfLoading.
 */
open class StationWarningsLoader : AbstractCachedLoader<WarningsHomescreen> {
    private var context: Context
    private val errorCallback: ImageTask.ErrorListener
    private var width: Int = 0
    private var height: Int = 0
    private var numberOfDays: Int = 0
    private val storageManager: StorageManager
    private val preferences: BillingManager
    /**
     * Starts empty, and while it stays empty no pollen graphs are rendered.
     */
    private var pollenTypes: List<PollenType>
    private var request: CacheHeaderJsonRequest<WarningsHomescreen>? = null

    constructor(context: Context, errorCallback: ImageTask.ErrorListener) {
        this.context = context
        this.errorCallback = errorCallback
        this.storageManager = StorageManager.getInstance(context)
        this.preferences = BillingManager.getInstance(context)
        this.pollenTypes = emptyList()
    }

    /**
     * Reads its owner's size, day count and pollen types during fetch and loadCached, so graphs
     * match the loader's settings at load time.
     */
    class HomescreenWarningsRequest(
        httpRequest: HttpRequest,
        private val owner: StationWarningsLoader,
        clazz: Class<WarningsHomescreen>
    ) : CacheHeaderJsonRequest<WarningsHomescreen>(httpRequest, clazz, true) {

        @Throws(IOException::class)
        override fun fetch(): WarningsHomescreen {
            owner.scheduleLoad()
            // The !! throws if super.fetch() returns null.
            return addPollenGraphs(super.fetch()!!)
        }

        @Throws(IOException::class)
        override fun loadCached(): WarningsHomescreen {
            // Cached data gets graphs too, rendered with the current size and pollen types.
            return addPollenGraphs(super.loadCached()!!)
        }

        // Renders one pollen graph per location, using the first selected pollen type that has data there
        fun addPollenGraphs(data: WarningsHomescreen): WarningsHomescreen {
            // Width and height stay 0 until setSize accepts a non-zero size, so graphs are skipped
            // before that.
            if (owner.width > 0 && owner.height > 0 && !owner.pollenTypes.isEmpty()) {
                for ((key, entry) in data.pollen) {
                    if (entry != null && !entry.data.isEmpty()) {
                        val pollenTypes = owner.pollenTypes
                        if (pollenTypes.isEmpty()) {
                            continue
                        }
                        for (pollenType in pollenTypes) {
                            val pollen = entry.data
                            val lowercaseName = pollenType.name.lowercase(Locale.ROOT)
                            // Keys are matched in lower case with Locale.ROOT, so a type named ABC
                            // looks up "abc" whatever the device locale.
                            if (pollen[lowercaseName] != null) {
                                // The renderer receives the whole selected list; the match only
                                // decides whether a graph is drawn for this location.
                                val scene = PrognoseGraphBitmaps.createPollenRenderer(
                                    owner.getContext(),
                                    ArrayList(owner.pollenTypes),
                                    entry,
                                    owner.numberOfDays
                                )
                                data.pollenBitmaps[key] = LabeledBitmap(
                                    PrognoseGraphBitmaps.renderToBitmap(scene, owner.width, owner.height),
                                    if (ForecastTextUtils.isAccessibilityEnabled(owner.getContext())) ArrayList(listOf("TODO")) else null
                                )
                                // Stops at the first matching type, so each location gets at most
                                // one bitmap.
                                break
                            }
                        }
                    }
                }
            }
            return data
        }
    }

    fun setSize(width: Int, height: Int, numberOfDays: Int) {
        // A call where width or height is 0 is ignored entirely and keeps the previous values.
        if (width != 0 && height != 0) {
            // numberOfDays is stored together with the size, so a call that changes only the
            // day count also restarts the load.
            if (width != this.width || height != this.height || numberOfDays != this.numberOfDays) {
                this.width = width
                this.height = height
                this.numberOfDays = numberOfDays
                restartIfLoading()
            }
        }
    }

    fun setPollenTypes(pollenTypes: List<PollenType>) {
        // List equality compares contents, so passing a new list with the same types does not
        // restart.
        val changed = this.pollenTypes != pollenTypes
        this.pollenTypes = pollenTypes
        if (changed) {
            restartIfLoading()
        }
    }

    override fun startLoading() {
        val orte = StringBuilder()
        val favorites = storageManager.favorites
        // For example, ort ids a, b and c become "a,b,c"; with no favorites the string stays
        // empty.
        for (i in favorites.indices) {
            val ort = favorites[i].ort
            if (i != 0) {
                orte.append(",")
            }
            orte.append(ort.ortId)
        }
        fetchWarnings(orte)
    }

    protected fun fetchWarnings(orte: StringBuilder) {
        // The joined ids go through UrlFormatter as a single value appended to the base URL.
        val httpRequest = HttpRequest(ApiConfig.homescreenWarningsUrl() + UrlFormatter.formatEncodedUrl("%s", orte.toString()))
        httpRequest.setHeader("Accept-Language", context.getString(R.string.app_language))
        val request = HomescreenWarningsRequest(httpRequest, this, WarningsHomescreen::class.java)
        WeatherRequestScheduler.schedule2(request, { result, loadResult ->
            onResult(this, request, result, loadResult)
        }, errorCallback)
        // The request is stored so cancelLoading and deleteCacheFile can reach it.
        this.request = request
    }

    override fun cancelLoading() {
        request?.let {
            WeatherRequestScheduler.unschedule(it)
            request = null
        }
    }

    fun deleteCacheFile() {
        // Does nothing when no request is stored, for example after cancelLoading.
        request?.file?.delete()
    }

    protected fun getContext(): Context {
        return context
    }

    companion object {

        @JvmStatic
        fun onResult(loader: StationWarningsLoader, request: HomescreenWarningsRequest, result: WarningsHomescreen?, loadResult: LoadResult<WarningsHomescreen>?) {
            // A null result is reported as an error and nothing is delivered.
            if (result == null) {
                loader.errorCallback.onError(IllegalStateException("StationWarningsLoader result is null"))
                return
            }
            if (result.isFailover) {
                // The failover flag in a response switches ApiConfig for all later requests.
                ApiConfig.switchToFailover()
            }
            // needsPurchase is compared before and after storing the promo data; only a change
            // from unlocked to locked recreates the activity.
            val wasLocked = loader.preferences.needsPurchase()
            loader.preferences.setPromoData(result.planBText)
            val isLocked = loader.preferences.needsPurchase()
            if (!wasLocked && isLocked) {
                (loader.context as androidx.fragment.app.FragmentActivity).recreate()
            }
            // Delivery happens even after a recreate, with the cache file's modification time as
            // the timestamp.
            loader.deliverResult(result, request.file.lastModified())
        }
    }
}
