/*
 * Shows a weather station's forecast as a Compose day pager above a stack of prognosis graphs,
 * where each graph can drive a swipeable detail popup; the arguments choose between a
 * forecast-station and a measurement-station layout. onCreateView inflates the binding, builds the
 * ordered graph list and the graph-to-popup map, and onViewCreated then wires the Compose pager,
 * the graph callbacks and the pager listener before it starts collecting view-model state. Each
 * state emission feeds every visible graph and realigns the pager on the days that lie in the
 * past. binding and detailViews are only valid between onCreateView and onDestroyView.
 */
package app.station

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import t6.BackendServiceController
import app.extensions.collectWhenStarted as collectLatest
import app.forecast.lambdas.StationWeatherState as AnimationState
import app.forecast.lambdas.StationWeatherViewModel as AnimationViewModel
import app.ui.binding.StationDetailBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.controller.forecast.MosmixForecastDayWrapper
import de.weldaro.ixvilin.controller.forecast.HorizontalWeatherPager
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphClickResult
import de.weldaro.ixvilin.util.ContextUtils
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.doAfterLayout
import de.weldaro.ixvilin.views.SwipeableGraphView
import de.weldaro.ixvilin.views.graphs.AbstractPrognoseGraphView
import de.weldaro.ixvilin.views.graphs.PrognoseGraphViewPager
import de.weldaro.ixvilin.views.graphs.TemperatureAndPrecipitationGraphView

class StationWeatherFragment : BaseFragment() {

    /**
     * Lazy, so the context is only required on first use; it also stores whether the user has ever
     * dragged the detail handle.
     */
    private val storageManager by lazy {
        StorageManager.getInstance(requireContext())
    }

    /**
     * Set by both companion factories; Bundle.getBoolean yields false when the key is absent.
     */
    private val isMeasurementStation by lazy {
        requireArguments().getBoolean("isMeasurementStation")
    }

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: StationDetailBinding? = null
    private fun requireBinding(): StationDetailBinding {
        return binding!!
    }

    /**
     * The factory runs on first access to viewModel and reads the fragment arguments.
     */
    private val viewModel: AnimationViewModel by viewModels { buildViewModelFactory() }

    /**
     * Assigned in onCreateView; its order is the order in which graphs are wired and updated.
     */
    private lateinit var prognoseGraphViews: List<AbstractPrognoseGraphView>

    /**
     * Filled in onCreateView before the graph callbacks are created, so each callback can find its
     * popup; graphs without an entry get a null popup.
     */
    private val detailViews = LinkedHashMap<AbstractPrognoseGraphView, SwipeableGraphView>()

    /**
     * One instance per graph; it forwards touch positions and tapped values to that graph's popup.
     */
    private inner class GraphClickCallback(private val graph: AbstractPrognoseGraphView) :
        AbstractPrognoseGraphView.DataHandleCallback {

        // Read once at construction, so dataTypeHeader and sunMoonGraph, which have no popup,
        // leave every callback here a no-op.
        private val detailView = detailViews[graph]

        override fun onPositionChanged(x: Float, y: Float) {
            if (detailView == null || binding == null) {
                // In case ui has already been destroyed, abort
                return
            }
            // The arguments are passed as (y, x) to match the (offsetY, offsetX) parameter order;
            // views are only touched on the UI thread.
            requireActivity().runOnUiThread { applyDragTutorial(y, x) }
        }

        private fun applyDragTutorial(offsetY: Float, offsetX: Float) {
            // Converts the graph-local offset into the parent's coordinates, e.g. graph.top 400
            // plus offset 30 gives 430.
            val y = graph.top + offsetY
            val x = offsetX
            detailView?.updatePosition(x, y)

            // Apply drag tutorial view
            if (graph is TemperatureAndPrecipitationGraphView) {
                // The tutorial appears only for the temperature graph, only while the drag flag is
                // unset, and only if the popup is currently visible.
                if (!storageManager.isFavoriteDetailGraphHandleDragged && detailView?.visibility == View.VISIBLE) {
                    binding!!.dragTutorial.visibility = View.VISIBLE
                    binding!!.dragTutorial.updatePosition(x, y)
                }
            }
        }

        private fun applyGraphData(graphClickResults: List<PrognoseGraphClickResult>) {
            // An empty list fades the popup instead of hiding it; hideIfTransparent removes it
            // later, when the touch is released.
            if (graphClickResults.isNotEmpty()) {
                detailView?.setData(graphClickResults)
                detailView?.makeVisible()
            } else {
                detailView?.makeTransparent()
            }
        }

        override fun onResultsChanged(data: List<PrognoseGraphClickResult>) {
            if (detailView == null) {
                // In case ui has already been destroyed, abort
                return
            }

            requireActivity().runOnUiThread { applyGraphData(data) }
        }

    }


    /**
     * Persisting the flag stops applyDragTutorial from ever showing the tutorial again.
     */
    private fun onFavoriteDetailDragged() {
        storageManager.isFavoriteDetailGraphHandleDragged = true
        requireBinding().dragTutorial.hide()
    }

    /**
     * Also used as the inline error's retry action.
     */
    fun reloadData() {
        viewModel.refresh()
    }

    private fun scrollToPage(page: Int) {
        requireBinding().prognosePager.setCurrentItem(page, true)
    }

    /**
     * Fed by the Compose pager; the day under most of the viewport is selected, e.g. position 2
     * with offset 0.7 selects day 3, while offset 0.3 keeps day 2.
     */
    private fun onPageScrolled(position: Int, positionOffset: Float) {
        viewModel.updateScrollPosition(position, positionOffset)
        if(positionOffset < 0.5) {
            requireBinding().prognosePager.selectDay(position, false)
        }else{
            requireBinding().prognosePager.selectDay(position+1, false)
        }
    }





    private fun setupHorizontalWeatherPager() {
        requireBinding().composeView.setContent { composeWeatherContent() }
    }

    /**
     * collectAsState subscribes to both flows, so the pager recomposes whenever the state or
     * scroll position changes.
     */
    @Composable
    private fun composeWeatherContent() {
        val isTablet = ContextUtils.isTablet(this.requireContext())
        val uiAnimationStates = viewModel.viewState.collectAsState()
        val dayWrapper = viewModel.getScrollPosition().collectAsState()


        // Scroll and page-click callbacks route back into onPageScrolled and scrollToPage, which
        // keeps the graph pager in step with the Compose pager.
        HorizontalWeatherPager(isTablet,uiAnimationStates,dayWrapper,{ position, positionOffset -> onPageScrolled(position, positionOffset) }, { scrollToPage(it) }, isMeasurementStation)

    }

    private fun setupPrognoseGraphViews() {
        val b = requireBinding()

        if (isMeasurementStation) {
            val containerLayoutParams = b.temperaturePrecipitationGraph.layoutParams
            // Measurement stations get a temperature graph 30 dp shorter; the value is subtracted
            // from the height already in the layout params.
            containerLayoutParams.height -= DimensionUtil.dpToPx(resources, 30)
            b.temperaturePrecipitationGraph.layoutParams = containerLayoutParams
        }

        for (prognoseGraphView in prognoseGraphViews) {
            prognoseGraphView.dataHandleCallback = GraphClickCallback(prognoseGraphView)
        }

        // Unlike the Compose pager's handler, scrolls here only update the view model and hide the
        // tutorial; they do not select a day.
        b.prognosePager.setListener(object : PrognoseGraphViewPager.PageListener {
            override fun onPageScrolled(position: Int, positionOffset: Float) {
                binding!!.dragTutorial.hide()
                viewModel.updateScrollPosition(position, positionOffset)
            }

            override fun onTouchReleased() {
                // Popups that were left transparent by an empty result are hidden once the finger
                // lifts.
                for (v in detailViews.values) {
                    v.hideIfTransparent()
                }
            }

            override fun onArrowDragged() {
                onFavoriteDetailDragged()
            }

            override fun onPageSelected() {
                binding!!.dragTutorial.hide()
            }
        })

        b.inlineError.setRetryCallback { reloadData() }

        // Every loading-error emission shows the inline error; setupViewState hides it again on a
        // state that is neither loading nor failed.
        viewLifecycleOwner.collectLatest(viewModel.loadingError) {
            binding!!.inlineError.show()
        }
    }

    private fun applySunCloudHeight() {
        val sunCloudGraph: View = requireBinding().sunCloudGraph
        val layoutParams: ViewGroup.LayoutParams = sunCloudGraph.layoutParams
        // For example, a scroll view 1080 px wide adds 45 px to the 51 dp base, so the height
        // grows with the screen width.
        layoutParams.height =
            DimensionUtil.dpToPx(resources, 51) + ((requireBinding().scrollView.width) / 24)
        sunCloudGraph.layoutParams = layoutParams
    }

    private fun applyDefaultSunCloudHeight() {
        val sunCloudGraph: View = requireBinding().sunCloudGraph
        val layoutParams: ViewGroup.LayoutParams = sunCloudGraph.layoutParams
        // Resets the height to the fixed dimension resource.
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.sun_cloud_graph_height)
        DimensionUtil.dpToPx(resources, 10) + ((requireBinding().scrollView.width) / 24)
        sunCloudGraph.layoutParams = layoutParams
    }

    private fun setupViewState(savedInstanceState: Bundle?) {
        // These locals are captured by the collector, so they persist across emissions for this
        // view's lifetime.
        var firstResume = true
        var firstLoad = true
        // Starting at -1 guarantees the first emission runs the day-reselection block, since a
        // count is never negative.
        var currentDayCount = -1
        viewLifecycleOwner.collectLatest(viewModel.viewState) { state: AnimationState ->
            //First, deal with error states
            if (!state.isLoading && !state.hasLoadingError) requireBinding().inlineError.hide()
            if (state.hasLoadingError) {
                return@collectLatest
            }
            // Emissions without a forecast model are ignored.
            val data = state.stationForecastModel ?: return@collectLatest
            val b = requireBinding()
            // Falls back to -1 when the argument is missing.
            val initialForecastDayIndex = requireArguments().getInt("dayOffset", -1)

            // Set forecast model and current timestamp to views
            val currentTimestamp = System.currentTimeMillis()

            // Count the days that lie in the past
            val dateModels = state.mosmixForecastDays
            val pastDaysCount =
                dateModels.count { m -> m.dateEnum === MosmixForecastDayWrapper.DateEnum.PAST_DAY }

            // Only on a fresh view, not a restored one: it shifts the content left by one pager
            // width per past day, e.g. 2 past days at width 1000 gives an offset of -2000.
            if (savedInstanceState == null && firstResume) {
                b.prognosePager.setContentOffset(-1.0 * pastDaysCount * (b.prognosePager.measuredWidth))
                firstResume = false
            }

            // Graphs whose inputs are all null are hidden; hidden graphs are then skipped by the
            // update loop below.
            if (isMeasurementStation) {
                val forecastModel = data.forecast1
                if (forecastModel.temperature == null && forecastModel.precipitationTotal == null) {
                    b.temperaturePrecipitationGraph.visibility = View.GONE
                }
                if (forecastModel.windSpeed == null && forecastModel.windGust == null && forecastModel.windDirection == null) {
                    b.windGustGraph.visibility = View.GONE
                }
                if (forecastModel.dewPoint2m == null && forecastModel.humidity == null) {
                    b.dewPointTempHumidityGraph.visibility = View.GONE
                }
                if (forecastModel.surfacePressure == null) {
                    b.pressureGraph.visibility = View.GONE
                }
                if (forecastModel.sunshine == null && forecastModel.cloudCoverTotal == null) {
                    b.sunCloudGraph.visibility = View.GONE
                } else {
                    // With only cloud cover, the height depends on the scroll view's width and so
                    // waits for layout; with only sunshine the default height applies at once;
                    // with both it is applied after layout.
                    if (forecastModel.sunshine == null) {
                        b.scrollView.doAfterLayout(lifecycleScope) { applySunCloudHeight() }
                    } else {
                        if (forecastModel.cloudCoverTotal == null) {
                            applyDefaultSunCloudHeight()
                        } else {
                            b.scrollView.doAfterLayout(lifecycleScope) { applyDefaultSunCloudHeight() }
                        }
                    }
                }
            }

            // True only for a fresh fragment opened at dayOffset 0, and only on the first load or
            // when the number of past days has changed.
            val isNewStationSelected = savedInstanceState == null && initialForecastDayIndex == 0
                    && (firstLoad || currentDayCount != pastDaysCount)
            for (prognoseGraphView in prognoseGraphViews) {
                if (prognoseGraphView.visibility == View.VISIBLE) {
                    prognoseGraphView.updateForecast(
                        currentTimestamp, data.forecastStart, data.forecast1, data.forecast2, data.days, isNewStationSelected
                    )
                }
            }

            // firstLoad stays true until an emission with isNewStationSelected, then stays false.
            firstLoad = !isNewStationSelected && firstLoad

            // Reselect the day when the number of past days changed
            if (currentDayCount != pastDaysCount && savedInstanceState == null) {
                b.prognosePager.detachPageListener()
                currentDayCount = pastDaysCount
                //Restore the last current position
                val dayPosition = initialForecastDayIndex + pastDaysCount
                b.prognosePager.selectDay(dayPosition, false)
                b.prognosePager.refreshPageListener()
                viewModel.updateScrollPosition(dayPosition, 0f)
            }
        }
    }

    private fun buildViewModelFactory(): ViewModelProvider.Factory {
        val stationId = requireArguments().getString("stationId")
            ?: throw IllegalArgumentException("Required value was null.")
        val plz = requireArguments().getSerializable("plz") as Ort?
        val ortId = plz?.ortId
        val isInGermany = plz?.isInGermany
        val backendService = BackendServiceController.getInstance(requireContext())
        val beforeMidnight = requireContext().getString(R.string.before_midnight)
        val db = MetadataManager.getInstance(requireActivity()).db
        return AnimationViewModel.Factory(
            backendService,
            stationId,
            isInGermany,
            ortId,
            beforeMidnight,
            db,
            isMeasurementStation
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StationDetailBinding.inflate(inflater, container, false)
        val b = requireBinding()

        if (isMeasurementStation) {
            // Measurement stations show the icon row without icons, in a 35 dp tall strip.
            b.weatherIcon.setDrawIcons(false)
            b.weatherIcon.layoutParams.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                35f,
                resources.displayMetrics
            ).toInt()
        }

        prognoseGraphViews = buildList<AbstractPrognoseGraphView> {
            add((b.dataTypeHeader))
            add((b.temperaturePrecipitationGraph))
            add((b.windGustGraph))
            add((b.dewPointTempHumidityGraph))
            add((b.pressureGraph))
            add((b.weatherIcon))

            // Exactly one of the sun-moon and sun-cloud graphs is added; the other is hidden.
            if (!isMeasurementStation) {
                add((b.sunMoonGraph))
                b.sunCloudGraph.visibility = View.GONE
            } else {
                add((b.sunCloudGraph))
                b.sunMoonGraph.visibility = View.GONE
            }
        }

        // Keys are the graphs that have a popup; this map is what GraphClickCallback reads.
        detailViews[b.temperaturePrecipitationGraph] = b.temperaturePopup
        detailViews[b.windGustGraph] = b.windGustPopup
        detailViews[b.dewPointTempHumidityGraph] = b.dewPointPopup
        detailViews[b.pressureGraph] = b.pressurePopup
        detailViews[b.weatherIcon] = b.weatherIconPopup
        detailViews[b.sunCloudGraph] = b.sunCloudPopup
        for (swipeableGraphView in detailViews.values) {
            // The same behaviour is attached to each popup: releasing hides transparent popups,
            // tapping hides the pager arrows, and dragging dismisses the tutorial and moves the
            // arrows.
            swipeableGraphView.callback = (object : SwipeableGraphView.DragCallback {
                override fun onTouchReleased() {
                    for (v in detailViews.values) {
                        v.hideIfTransparent()
                    }
                }

                override fun onTap() {
                    requireBinding().prognosePager.hideArrows()
                }

                override fun onDrag(xPos: Float) {
                    onFavoriteDetailDragged()
                    binding!!.prognosePager.moveArrows(xPos)
                }
            })
        }


        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding makes pending GraphClickCallback position updates return early;
        // clearing the map releases the popup references.
        binding = null
        detailViews.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The state collector is started last, so the listeners and callbacks it depends on are
        // already in place.
        setupHorizontalWeatherPager()
        setupPrognoseGraphViews()
        setupViewState(savedInstanceState)
    }

    companion object {
        private val CLASS_NAME: String = StationWeatherFragment::class.java.canonicalName
        fun getClassName(): String {
            return CLASS_NAME
        }

        @JvmStatic
        fun newInstance(
            stationId: String,
            plz: Ort?,
            dayOffset: Int
        ): StationWeatherFragment {
            val fragment = StationWeatherFragment()
            val arguments = Bundle()
            // Each key here is read back by the lazy fields and by buildViewModelFactory.
            arguments.putString("stationId", stationId)
            arguments.putSerializable("plz", plz)
            arguments.putInt("dayOffset", dayOffset)
            arguments.putBoolean("isMeasurementStation", false)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * No plz is stored, so the view model receives null location data.
         */
        fun newMeasurementStationInstance(
            measurementStationId: String,
            dayOffset: Int
        ): StationWeatherFragment {
            val fragment = StationWeatherFragment()
            val arguments = Bundle()
            arguments.putString("stationId", measurementStationId)
            arguments.putInt("dayOffset", dayOffset)
            arguments.putBoolean("isMeasurementStation", true)
            fragment.arguments = arguments
            return fragment
        }
    }
}
