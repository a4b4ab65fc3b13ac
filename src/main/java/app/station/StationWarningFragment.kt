/*
 * Shows a station's warnings page inside a StationHostFragment, from which onCreate copies the
 * place, its ids and name, and the favorite flag. Non-favorites get only a title row. For
 * favorites a request is built in onCreateView, started in onResume through
 * WeatherRequestScheduler and unscheduled again in onPause. Loaded data goes from showWarnings to
 * renderWarnings, which fills the warning list, the per-day forecast stripes with their time axis,
 * and the premium stripes with the pollen footer, in that order. A cache miss keeps the loading
 * view up, while other failures show a retryable error view. The companion's static handlers react
 * to row clicks by leaving the place's page and opening a product or a warning.
 */
package app.station

import android.app.AlarmManager
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.drawables.DrawableListDrawable
import app.drawables.TextDrawable
import app.loader.CachedFileLoader
import app.loader.LoadResult
import app.loader2.StationWarningRequest
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler
import app.ui.binding.ContentBinding
import app.ui.binding.TextRowBinding
import com.google.gson.Gson
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.favorite.StationHostFragment
import de.weldaro.ixvilin.shared.graphs.StationWarning
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.WarningEntry
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.util.NavigationUtil
import de.weldaro.ixvilin.util.Product
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.util.ViewUtils
import de.weldaro.ixvilin.util.WarnMosStripe
import de.weldaro.ixvilin.util.maxOfMapValues
import de.weldaro.ixvilin.util.maxOfStringMapValues
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.max

class StationWarningFragment : BaseFragment() {

    companion object {

        @JvmStatic
        fun create() = StationWarningFragment()
        private val TAG = StationWarningFragment::class.java.canonicalName!!

        /** The UV index row (UvIndexRowClickListener). */
        @JvmStatic
        fun handleClick(fragment: StationWarningFragment, view: View) = fragment.openProduct(Product.GESUNDHEIT_UV_INDEX)

        /** The thermal comfort row (ThermalComfortRowClickListener). */
        @JvmStatic
        fun handleLinkClick(fragment: StationWarningFragment, view: View) = fragment.openProduct(Product.GESUNDHEIT_THERMISCHESEMPFINDEN)

        /** The pollen footer (PollenFooterClickListener). */
        @JvmStatic
        fun handleMoreClick(fragment: StationWarningFragment, view: View) = fragment.openProduct(Product.POLLEN)

        /**
         * A warning's row (WarningClickListener): pops back to the home screen before opening
         * the warning, so the warning is shown on top of the home screen.
         */
        @JvmStatic
        fun handleWarningClick(fragment: StationWarningFragment, entry: WarningEntry, view: View) {
            NavigationUtil.popToHome(fragment.parentFragment?.parentFragmentManager)
            (fragment.requireActivity() as MainActivity).showWarning(entry.type, requireNotNull(entry.warnId), null) // the host keeps no request id (as the older app/obrato/StationWarningFragment)
        }

    }

    // Data
    private lateinit var plzort: Ort
    private lateinit var ortId: String
    private lateinit var stationId: String
    private lateinit var stationName: String
    private var isFavorite = false
    private lateinit var name: String
    /**
     * When false, secondRow keeps the fixed text row set in onCreateView and showWarningEntries
     * leaves it alone.
     */
    private var hasStationWarnRegion = false
    /**
     * Built in onCreateView only for favorites and null otherwise, which is why loading and
     * unscheduling are guarded by isFavorite.
     */
    private var warningLoader: CacheHeaderJsonRequest<StationWarning>? = null

    // Views
    private var binding: ContentBinding? = null
    private val requireBinding get() = binding!!
    /**
     * Produces short weekday names in Berlin time and the app's locale; it serves the axis labels
     * and is handed to the pollen footer.
     */
    private val dateFormat by lazy { SimpleDateFormat("EE", LocaleProvider.getLocale(requireContext())).apply { timeZone = DateFormatter.BERLIN_TIME_ZONE } }
    private val metadataDb by lazy { MetadataManager.getInstance(requireContext()).db }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent must be a StationHostFragment and must supply a station id; the cast or
        // requireNotNull throws otherwise.
        val fragment = requireParentFragment() as StationHostFragment
        plzort = fragment.ort
        ortId = fragment.ortId
        stationId = requireNotNull(fragment.stationId)
        stationName = fragment.stationName
        isFavorite = fragment.isFavorite()
        name = plzort.name

        if (ortId.length > 0 && isFavorite) {
            // A favorite with an ortId is assumed to have a station warn region
            hasStationWarnRegion = true
        } else {
            // Otherwise the metadata database decides, looked up by station id.
            hasStationWarnRegion = metadataDb.hasStationWarnregion(stationId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = ContentBinding.inflate(inflater, container, false)
        val binding = requireBinding

        // Non-favorites only show the station title
        if (!isFavorite) {
            binding.firstRow.visibility = View.VISIBLE
            binding.titleText.text = getString(R.string.station_title, if (name.isEmpty()) stationName else name)
            return binding.root
        }

        // For favorites, we check if purchased or not
        if (BillingManager.getInstance(context).needsPurchase()) {
            // The same check makes showWarningStripes return early, so for unpurchased users these
            // rows and the footer stay hidden and are never filled.
            binding.seventhRow.visibility = View.GONE
            binding.fifthRow.visibility = View.GONE
            binding.footer.root.visibility = View.GONE
        }

        // The text row is put in place once here, replacing the list content that
        // showWarningEntries would otherwise build.
        if (!hasStationWarnRegion) {
            binding.secondRow.removeAllViews()
            binding.secondRow.addView(TextRowBinding.inflate(inflater, binding.secondRow, false).root)
        }

        warningLoader = StationWarningRequest(requireContext(), ortId, stationId)
        // Retrying runs the whole load again, which hides the error view before scheduling.
        binding.errorView.setRetryCallback(Runnable { loadWarnings() })

        binding.tenthRow.setOnClickListener(UvIndexRowClickListener(this))
        binding.ninthRow.setOnClickListener(ThermalComfortRowClickListener(this))
        binding.footer.firstLayout.setOnClickListener(PollenFooterClickListener(this))

        return binding.root
    }

    /** Leaves the place's page and opens the product. */
    private fun openProduct(product: Product) {
        // Pops one entry from the manager that holds the host fragment, so the product opens after
        // leaving the place's page.
        parentFragment?.parentFragmentManager?.popBackStack()
        (requireActivity() as MainActivity).showProduct(product, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    fun loadWarnings() {
        // Non-favorites have no request to run, since warningLoader is only created for favorites.
        if (!isFavorite) return

        // A previous error is hidden before each new attempt.
        requireBinding.errorView.hide()
        WeatherRequestScheduler.schedule2(warningLoader, { data, _ ->
            showWarnings(data, null)
        }, { showError(it) })
    }

    fun showWarnings(warnings: StationWarning, loader: LoadResult<StationWarning>?) {
        val binding = requireBinding
        binding.loadingView.hide()
        renderWarnings(warnings)
    }

    override fun onPause() {
        super.onPause()
        if (isFavorite) {
            WeatherRequestScheduler.unschedule(warningLoader)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFavorite) {
            loadWarnings()
        }
    }

    fun showError(e: Exception) {
        val binding = requireBinding
        // A cache miss counts as still loading rather than a failure; only other exceptions switch
        // to the error view and are logged.
        if (e is CachedFileLoader.CacheMissException) {
            binding.loadingView.show()
        } else {
            binding.loadingView.hide()
            binding.errorView.show()
            Log.e(TAG, e.message, e)
        }
    }

    private fun showWarningEntries(weatherGraph: StationWarning) {
        if (!hasStationWarnRegion) {
            return
        }

        // The rows are cleared first because every onResume loads again, and without this the
        // entries would pile up.
        requireBinding.secondRow.removeAllViews()
        val inflater = LayoutInflater.from(requireBinding.secondRow.context)
        if (weatherGraph.warnings.isEmpty()) {
            requireBinding.secondRow.addView(inflater.inflate(R.layout.row_no_warnings, requireBinding.secondRow, false))
            return
        }
        val gson = Gson()
        // Each item is serialized to JSON and parsed back as a WarningEntry to convert its type;
        // the !! throws if Gson returns null.
        val warnings = weatherGraph.warnings.map {
            gson.fromJson(gson.toJson(it), WarningEntry::class.java)!!
        }
        warnings.forEach { entry ->
            val row = DimensionUtil.createWarningItemView(entry, requireBinding.secondRow, false).apply {
                findViewById<View>(R.id.strongSeparator).visibility = View.VISIBLE
                findViewById<View>(R.id.bottom_layout).setOnClickListener(WarningClickListener(this@StationWarningFragment, entry))
            }
            requireBinding.secondRow.addView(row)
        }
    }

    private fun showWarningStripes(weatherGraph: StationWarning) {
        // For non-premium users we hide the stripes
        if (BillingManager.getInstance(context).needsPurchase()) {
            return
        }

        LayoutInflater.from(context)
        // Length of the thunderstorm series in milliseconds, as value count times time step; for
        // example 48 values at 3,600,000 ms give 172,800,000 ms, which is 48 hours.
        val graphLengthMillis = weatherGraph.tbi.data.maxOfStringMapValues.size * weatherGraph.tbi.timeStep
        // Takes the longer of the thunderstorm and UV series in whole hours, so 48 and 72 hours
        // give 72. The Long division drops any partial hour before the conversion to Double.
        val hoursPerDay = max((graphLengthMillis / AlarmManager.INTERVAL_HOUR).toDouble(), (weatherGraph.uvi.data.maxOfStringMapValues.size * weatherGraph.uvi.timeStep / AlarmManager.INTERVAL_HOUR).toDouble()).toInt()
        binding!!.sixthRow.removeAllViews()
        val thunderstormStripe = WarnMosStripe.createTbiStripe(weatherGraph, requireBinding.sixthRow, hoursPerDay)
        requireBinding.sixthRow.addView(thunderstormStripe)

        requireBinding.fourthRow.removeAllViews()
        val gustStripe = WarnMosStripe.createUviStripe(weatherGraph, requireBinding.fourthRow, hoursPerDay)
        requireBinding.fourthRow.addView(gustStripe)

        // needsPurchase is already false here, so the pollen footer is bound unless a pollen
        // subscription exists, and hidden if one does.
        if (!BillingManager.getInstance(context).needsPurchase() && !StorageManager.getInstance(context).hasPollenSubscription()) {
            PollenWarningFragment.bind(weatherGraph, requireBinding.footer, dateFormat)
        } else {
            requireBinding.footer.root.visibility = View.GONE
        }
    }

    private fun renderWarnings(weatherGraph: StationWarning) {
        // Data can arrive after the fragment has been detached; nothing is rendered then, because
        // requireContext and the binding would fail.
        if (!isAdded) return

        showWarningEntries(weatherGraph)
        showWarningForecast(weatherGraph)
        showWarningStripes(weatherGraph)
    }

    private fun showWarningForecast(weatherGraph: StationWarning) {
        val context = requireBinding.secondRow.context
        val inflater = LayoutInflater.from(context)
        val resources = requireBinding.secondRow.resources
        binding!!.eighthRow.removeAllViews()

        val calendar = Calendar.getInstance(DateFormatter.BERLIN_TIME_ZONE, LocaleProvider.getLocale(context))
        val warningDays = resources.getStringArray(R.array.warnmos_days)
        // The longest per-day series sets the number of hourly slots, used both for the label row
        // and the background.
        val warningHours = weatherGraph.warningForecast.data.maxOfMapValues.size
        val warningForecastThreshold = weatherGraph.warningForecastThreshold
        val availableForecasts = weatherGraph.warningForecast.data.keys
        var stripeAdded = false
        // A day gets a stripe when its values rise above the threshold or when a warning's first
        // component equals the day index. For example, with threshold 2 the values [0, 1, 3]
        // qualify, while [0, 1, 2] qualify only through a warning.
        for (i in warningDays.indices) {
            if (availableForecasts.contains(i)) {
                val dayForecasts = weatherGraph.warningForecast.data[i]
                var hasForecast = dayForecasts?.any { it > warningForecastThreshold } ?: false
                // Also add the day if there is a warning on it
                if (!hasForecast) {
                    hasForecast = weatherGraph.warnings.any { it.component1() == i }
                }
                if (hasForecast) {
                    val stripe = WarnMosStripe.createWarningStripe(i, weatherGraph, binding!!.eighthRow)
                    binding!!.eighthRow.addView(stripe)
                    stripeAdded = true
                }
            }
        }

        // If no stripe is showing (no forecast above warning level) we show at least one
        // stripe with the forecast values below warning level.
        if (!stripeAdded) {
            // Insert current forecast stripe
            weatherGraph.warningForecast.data.put(-1, weatherGraph.warningForecast.data.maxOfMapValues)
            // The fallback stripe is made for key -1, which the line above has just stored in the
            // forecast data. That put changes the StationWarning object itself, not a copy.
            val stripe = WarnMosStripe.createWarningStripe(-1, weatherGraph, binding!!.eighthRow)
            binding!!.eighthRow.addView(stripe)
        }

        val axisRow = inflater.inflate(R.layout.row_warn_mos_axis, binding!!.eighthRow, false)
        binding!!.eighthRow.addView(axisRow)
        val axisTextRow = axisRow.findViewById<View>(R.id.row_middle)

        // Day labels at noon
        calendar.timeInMillis = weatherGraph.warningForecast.start
        // Setting the hour to 0 leaves minutes as they are, so the Long division yields whole
        // hours since midnight; a start at 14:00 gives an offset of 14.
        calendar[Calendar.HOUR_OF_DAY] = 0
        val warnForecastOffset = ((weatherGraph.warningForecast.start - calendar.timeInMillis) / AlarmManager.INTERVAL_HOUR).toInt()
        // The slots run from midnight to the end of the forecast, so an offset of 14 with 48
        // forecast hours gives 62 slots.
        val dayNightIconCount = warnForecastOffset + warningHours
        val dotDrawables = arrayOfNulls<Drawable>(dayNightIconCount)
        for (i in 0 until dayNightIconCount) {
            // Only the noon slot of each day gets a weekday label; all other slots stay null.
            if (calendar[Calendar.HOUR_OF_DAY] == 12) {
                val day = dateFormat.format(calendar.time).replace(".", "")
                val label = TextDrawable(resources, day)
                label.setTextAlign(Paint.Align.CENTER)
                label.setTextColor(ThemeUtil.resolveColorAttr(requireContext(), R.attr.textColor))
                label.setTextSize(12f)
                label.setBold(true)
                label.setVerticalOffset(-2.5f)
                dotDrawables[i] = label
            }
            calendar.add(Calendar.HOUR_OF_DAY, 1)
        }
        val dayDrawable = DrawableListDrawable(dotDrawables)
        // The label slots start at midnight rather than at the forecast start, so the same offset
        // is passed to the drawable list.
        dayDrawable.setOffset(warnForecastOffset)
        ViewUtils.setBackground(axisTextRow, dayDrawable)

        // Alternating background per day
        val nightDrawables = arrayOfNulls<Drawable>(warningHours)
        val nightColor = ThemeUtil.resolveColorAttr(requireContext(), R.attr.warnmos_axis)
        val night = ColorDrawable(nightColor)
        val dayColor = ThemeUtil.resolveColorAttr(requireContext(), R.attr.warnmos_axis_line)
        val day = ColorDrawable(dayColor)
        calendar.timeInMillis = weatherGraph.warningForecast.start
        for (i in 0 until warningHours) {
            // The colour follows the parity of the day of the year, so neighbouring days
            // alternate, and each slot covers one hour from the forecast start.
            val isNight = calendar[Calendar.DAY_OF_YEAR] % 2 == 0
            nightDrawables[i] = if (isNight) night else day
            calendar.add(Calendar.HOUR_OF_DAY, 1)
        }
        val nightDrawable = DrawableListDrawable(nightDrawables)
        ViewUtils.setBackground(binding!!.eighthRow, nightDrawable)
    }

}
