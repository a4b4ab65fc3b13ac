/*
 * Shows the pollen forecast for the station chosen in the parent StationHostFragment. onCreate
 * copies the place and station ids from the parent, and onCreateView builds a
 * StationWarningRequest for them. onResume schedules that request and onPause unschedules it, so
 * loading runs only while the fragment is resumed. On success, the loading view is hidden and the
 * static bind fills the footer with one stripe per pollen type plus a weekday legend. A cache miss
 * keeps the loading view showing, while other errors show a retry view.
 */
package app.station

import android.graphics.Paint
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
import app.ui.binding.FloatingViewsBinding
import app.ui.binding.FrameBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.favorite.StationHostFragment
import de.weldaro.ixvilin.pollen.PollenType
import de.weldaro.ixvilin.shared.graphs.StationWarning
import de.weldaro.ixvilin.shared.graphs.WarningForecastString
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.IntListMaxima
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.util.Product
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.util.ViewUtils
import de.weldaro.ixvilin.util.WarnMosStripe
import java.text.SimpleDateFormat
import java.util.Calendar

class PollenWarningFragment : BaseFragment() {

    private var binding: FloatingViewsBinding? = null
    /**
     * Lazy because requireContext needs an attached fragment; the first use comes in
     * showPollenWarnings after the isAdded check.
     */
    private val dateFormat: SimpleDateFormat by lazy { createDateFormat() }

    private lateinit var plzort: Ort
    private lateinit var ortId: String
    private lateinit var stationId: String
    private var stationType: String? = null
    private lateinit var ortName: String
    /**
     * Created anew in each onCreateView and scheduled or unscheduled by onResume and onPause.
     */
    private var loader: CacheHeaderJsonRequest<StationWarning>? = null

    companion object FACTORY {

        private val TAG: String = PollenWarningFragment::class.java.canonicalName!!

        @JvmStatic
        fun newInstance(): PollenWarningFragment = PollenWarningFragment()

        /**
         * Kept static so that any FrameBinding can be filled without a fragment instance.
         */
        fun bind(
            warnungen: StationWarning,
            binding: FrameBinding,
            dateFormat: SimpleDateFormat,
        ) {
            val context = binding.root.context
            val inflater = LayoutInflater.from(context)
            // When the data is null or empty, only the first section with the no-data text is
            // shown.
            val leer = warnungen.pollen == null || warnungen.pollen!!.data.isEmpty()

            binding.secondLayout.visibility = if (leer) View.GONE else View.VISIBLE
            binding.firstSection.root.visibility = if (leer) View.VISIBLE else View.GONE

            binding.firstSection.text.setText(R.string.no_pollen_data_for_this_location)

            if (!leer) {
                val pollen = warnungen.pollen
                // The number of day columns is the size of the list that IntListMaxima returns for
                // the data map; both the stripes and the legend use it.
                val numberOfDays = IntListMaxima.maxOfStringMapValues(pollen!!.data).size


                // Cleared first so that rebinding on each resume does not stack duplicate stripes.
                binding.thirdLayout.removeAllViews()
                val types = PollenType.entries
                types.forEach { type ->
                    addPollenStripe(pollen, warnungen, binding.thirdLayout, type,
                        numberOfDays)
                }

                // append pollen status row view
                val pollenStatusRow = inflater.inflate(
                    R.layout.row_pollen_status_white_text,
                    binding.thirdLayout, false
                )

                binding.thirdLayout.addView(pollenStatusRow)

                val statusView: View = pollenStatusRow.findViewById(R.id.legend_container)

                // Builds one label per day, starting at pollen.start in Berlin time and moving on
                // one calendar day each time. The "EE" format gives a short weekday, and dots are
                // stripped, so a label like "Mo." becomes "Mo".
                val legend: Array<Drawable?> = arrayOfNulls(numberOfDays)
                val calendar = Calendar.getInstance(DateFormatter.berlinTimeZone, LocaleProvider.getLocale(context))
                calendar.setTimeInMillis(pollen.start)
                for (i in 0 until numberOfDays) {
                    val text = dateFormat.format(calendar.getTime())
                        .replace(".", "")
                    val textDrawable = TextDrawable(context.resources, text)
                    textDrawable.setTextAlign(Paint.Align.CENTER)
                    textDrawable.setTextColor(ThemeUtil.resolveColorAttr(context, R.attr.primaryTextColor))
                    textDrawable.setTextSize(12f)
                    textDrawable.setBold(true)
                    textDrawable.setVerticalOffset(-2.5f)
                    legend[i] = textDrawable
                    calendar.add(Calendar.DATE, 1)
                }
                ViewUtils.setBackground(statusView, DrawableListDrawable(legend))
            }
        }

        private fun addPollenStripe(
            pollen: WarningForecastString,
            warnungen: StationWarning,
            thirdLayout: ViewGroup,
            type: PollenType,
            numberOfDays: Int,
        ) {
            // A type gets a stripe only if the data has its lowercase enum name as a key and
            // WarnMosStripe returns a view.
            val data = pollen.data
            val key = type.name.lowercase()
            if (data.containsKey(key)) {

                val container =
                    WarnMosStripe.createPollenStripe(
                        warnungen,
                        thirdLayout,
                        numberOfDays,
                        type
                    )

                if (container != null)
                    thirdLayout.addView(container)
            }
        }
    }

    private fun onLoadFailed(e: Exception) {
        showError(e)
    }

    /**
     * The loader result is not used; only the warnings are shown.
     */
    private fun onWarningsLoaded(warnungen: StationWarning, loader: LoadResult<StationWarning>?) {
        showWarnings(warnungen, null)
    }

    fun createDateFormat(): SimpleDateFormat {
        val dateFormat = SimpleDateFormat("EE", LocaleProvider.getLocale(requireContext()))
        dateFormat.setTimeZone(DateFormatter.berlinTimeZone)
        return dateFormat
    }

    fun showWarnings(warnungen: StationWarning, loader: LoadResult<StationWarning>?) {
        binding!!.loadingView.hide()
        showPollenWarnings(warnungen)
    }

    private fun showPollenWarnings(warnungen: StationWarning) {

        // Skips binding if the fragment has already been detached when the result arrives.
        if (!isAdded) return

        bind(
            warnungen,
            binding!!.footer,
            dateFormat)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This fragment only works inside a StationHostFragment, and it fails at once if the
        // parent has no station id.
        val parentZoomFragment = requireParentFragment() as StationHostFragment
        plzort = parentZoomFragment.ort
        ortId = parentZoomFragment.ortId
        stationId = requireNotNull(parentZoomFragment.stationId)
        stationType = parentZoomFragment.stationType
        ortName = plzort.name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FloatingViewsBinding.inflate(inflater, container, false)

        val context = requireContext()
        loader = StationWarningRequest(context, ortId, stationId)
        binding!!.errorView.setRetryCallback(::loadWarnings)
        binding!!.footer.firstLayout.setOnClickListener(this::onPollenClick)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Pairs with onResume, so no result is delivered while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        WeatherRequestScheduler.unschedule(loader)
    }

    override fun onResume() {
        super.onResume()

        loadWarnings()
    }

    fun loadWarnings() {
        binding!!.errorView.hide()

        WeatherRequestScheduler.schedule2(
            loader,
            ::onWarningsLoaded,
            ::onLoadFailed)
    }

    fun showError(e: Exception) {
        // A cache miss counts as still loading, not as an error, so no retry view appears.
        if (e is CachedFileLoader.CacheMissException) {
            binding!!.loadingView.show()
        } else {
            binding!!.loadingView.hide()
            binding!!.errorView.show()
            Log.e(TAG, e.message, e)
        }
    }

    /**
     * Pops the parent's child back stack first, then has MainActivity open the pollen product.
     */
    fun onPollenClick(v: View) {

        val wrapper = parentFragment
        if (wrapper != null) {
            wrapper.childFragmentManager.popBackStackImmediate()
        }

        val mActivity = requireActivity() as MainActivity
        mActivity.showProduct(Product.POLLEN, true)
    }
}
