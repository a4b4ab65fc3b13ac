package de.weldaro.ixvilin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ContextThemeWrapper
import android.widget.TextView
import app.loader.CachedFileLoader
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler
import app.ui.binding.MainScreenBinding
import com.google.android.material.tabs.TabLayout
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.MapAwareMarker
import de.weldaro.ixvilin.map.BackgroundLayer
import de.weldaro.ixvilin.map.MapStateHandler
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.model.AnimationOverviewModel
import de.weldaro.ixvilin.shared.map.AnimationType
import de.weldaro.ixvilin.shared.map.LayerManagerInterface
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.views.SimpleSlidingDrawer
import de.weldaro.ixvilin.views.ToolbarView
import http.HttpRequest
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import mapmodel.MapModel
import cookies.CookieStoreProvider
import maploader.MapDataLoader
import java.io.File

/**
 * Map screen of a natural hazard product (forest and grassland fire) in the shared map pane: the
 * product's background and start area on the vector map, its title and help text in the map
 * toolbar, tabs for the product's indices, and the overview of the data at the selected data URL
 * (its sections give the time span shown as the toolbar subtitle). The overview and the product's
 * animation types go to the map's layer manager; the time slider steps through it a day at a time.
 */
abstract class BaseNaturgefahrenFragment : BaseFragment(), MapAwareMarker {

    private var _binding: MainScreenBinding? = null
    protected val binding: MainScreenBinding
        get() = checkNotNull(_binding)

    /** The loaded overview of the data URL; null until it is loaded. */
    protected var overview: AnimationOverviewModel? = null
        private set

    private var overviewRequest: CacheHeaderJsonRequest<AnimationOverviewModel>? = null
    private var dataUrl: String? = null
    private var selectedTab = 0
    private var layerManager: LayerManagerInterface? = null
    /** One step of the time slider: the step of the overview's files (a day). */
    private var timeStep = 86_400_000L
    /** The first overview of a view puts the slider on its first day; later loads keep the chosen day. */
    private var needsInitialTime = true

    @get:JvmName("naturgefahrenMapFragment")
    private val mapFragment: MapFragment by lazy { requireNotNull(getMapFragment()) }
    private val toolbar: ToolbarView by lazy { mapFragment.mapToolbar }
    private val mapView: WWMapView by lazy { mapFragment.switchToWWMap() }

    abstract fun getDataUrl(): String

    abstract val background: BackgroundLayer

    abstract val hasTimeSlider: Boolean

    abstract val initialCoord: RectCoord

    abstract val hasLegend: Boolean

    abstract val titleResId: Int

    abstract val hasSubtitle: Boolean

    abstract val isOverlayEnabled: Boolean

    abstract val infoTextPath: String

    abstract fun setupFilters()

    abstract fun getAnimationTypes(): HashSet<AnimationType>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The product's slider counts days: its scroller takes the day scale from the theme.
        _binding = MainScreenBinding.inflate(inflater.cloneInContext(ContextThemeWrapper(inflater.context, R.style.DayScaleSlider)), container, false)
        val binding = binding

        setupToolbar(toolbar)
        toolbar.setTitle(titleResId)
        toolbar.subtitle = null
        toolbar.setInfoText(infoTextPath, false)
        mapFragment.applyInsets(true, null)

        mapView.setBackgroundLayer(background)
        mapView.getCamera().setBounds(initialCoord)
        mapView.restoreMapState(MapStateHandler.Group.NORMAL)

        binding.scroller.visibility = if (hasTimeSlider) View.VISIBLE else View.GONE
        binding.slidingDrawer.visibility = if (hasLegend) View.VISIBLE else View.GONE
        binding.statusText.visibility = if (hasSubtitle) View.VISIBLE else View.GONE
        binding.tabLayout.visibility = View.GONE
        binding.errorView.setRetryCallback { loadOverview() }

        val loaderDirectory = File(requireContext().cacheDir, "map_naturgefahren_loader").apply { mkdirs() }
        layerManager = LayerManagerInterface.createWithOpenGl(ApiConfig.create(requireContext()), null, null,
            MapDataLoader(requireContext(), loaderDirectory, 16 * 1024 * 1024L, "", CookieStoreProvider.getInstance(requireContext())))
        layerManager?.addToMap(mapView.requireMapInterface())
        binding.scroller.setOnAnimationBarChangeListener { time, _, _ -> layerManager?.setTime(time, null) }
        binding.scroller.setTimeStepExecutor { layerManager?.nextTimeStep(timeStep) }

        setupFilters()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        loadOverview()
    }

    override fun onPause() {
        super.onPause()
        WeatherRequestScheduler.unschedule(overviewRequest)
        mapView.saveMapState(MapStateHandler.Group.NORMAL)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WeatherRequestScheduler.unschedule(overviewRequest)
        overviewRequest = null
        layerManager?.removeFromMap()
        layerManager = null
        needsInitialTime = true
        _binding = null
    }

    /** Loads the overview of the current data URL (the selected tab's, else [getDataUrl]). */
    open fun loadOverview() {
        val binding = _binding ?: return
        binding.errorView.hide()
        binding.loadingView.show()
        WeatherRequestScheduler.unschedule(overviewRequest)
        val request = CacheHeaderJsonRequest(HttpRequest(dataUrl ?: getDataUrl()), AnimationOverviewModel::class.java, true)
        overviewRequest = request
        WeatherRequestScheduler.schedule2(request, { data, _ -> onDataLoaded(data) }, { e -> showError(e) })
    }

    private fun onDataLoaded(data: AnimationOverviewModel) {
        if (_binding == null) return
        overview = data
        hideProgress()
        val sections = data.data
        if (sections.isNotEmpty()) {
            toolbar.subtitle = DateFormatter.getInstance().formatTimeRange(
                sections.first().start, sections.last().end, LocaleProvider.getLocale(requireContext())
            )
        }
        val layers = layerManager ?: return
        sections.firstOrNull()?.files?.values?.firstOrNull()?.let { timeStep = it.timeStep }
        layers.setOverview(data.toShared())
        layers.setActiveTypes(getAnimationTypes())
        sections.forEach { it.setRequiredLayers(layers.requiredBackendIdentfiers) }
        val start = sections.firstOrNull()?.start ?: return
        // The slider starts on the first day, which its listener hands to the layer manager.
        if (hasTimeSlider) {
            binding.scroller.setNow(start)
            binding.scroller.setData(data)
            binding.scroller.setTimeBounds(start, sections.last().end - timeStep)
            if (needsInitialTime) {
                binding.scroller.setTime(start)
                needsInitialTime = false
            }
        } else {
            layers.setTime(start, null)
        }
    }

    /** The data URL of the selected tab, used by the next [loadOverview]. */
    fun setDataUrl(url: String) {
        dataUrl = url
    }

    fun selectTab(index: Int) {
        selectedTab = index
        _binding?.tabLayout?.getTabAt(index)?.select()
    }

    /** One tab per entry of the model, the selected one first marked; the listener gets the changes. */
    fun setupTabLayout(tabLayout: TabLayout, model: MapModel, listener: TabLayout.OnTabSelectedListener, addListenerFirst: Boolean) {
        if (addListenerFirst) tabLayout.addOnTabSelectedListener(listener)
        tabLayout.removeAllTabs()
        for (i in 0 until model.count) {
            tabLayout.addTab(tabLayout.newTab().setText(model.titleAt(i)), i == selectedTab)
        }
        if (!addListenerFirst) tabLayout.addOnTabSelectedListener(listener)
        dataUrl = model.urlAt(tabLayout.selectedTabPosition.coerceAtLeast(0))
    }

    /**
     * The classes of the map (ids and names) and the legend titles while all are shown or one is
     * selected. The map shows all classes, so the legend carries the title for all of them and a
     * line per class.
     */
    fun setFilterOptions(ids: IntArray, names: Array<String>, allTitle: String, selectedTitle: String) {
        binding.titleText.text = allTitle
        DimensionUtil.replaceContent(binding.slidingDrawer, R.layout.ls_map_legend)
        val legend = binding.slidingDrawer.findViewById<ViewGroup>(R.id.legendContainer)
        for (name in names) {
            val line = layoutInflater.inflate(R.layout.legend_line, legend, false)
            line.findViewById<TextView>(R.id.lineText0).apply { text = name; visibility = View.VISIBLE }
            // a line of text: the colour and label stripes are the animation legends'
            line.findViewById<View>(R.id.lineTile0).visibility = View.GONE
            line.findViewById<View>(R.id.lineTile1).visibility = View.GONE
            legend.addView(line)
        }
        // The legend lines stand in the drawer's header, which shows while the drawer is collapsed.
        SimpleSlidingDrawer.collapseContent(binding.slidingDrawer)
    }

    fun hideProgress() {
        _binding?.loadingView?.hide()
    }

    fun showError(e: Exception?) {
        val binding = _binding ?: return
        // No cached copy yet: the download is still running.
        if (e is CachedFileLoader.CacheMissException) {
            binding.loadingView.show()
            return
        }
        binding.loadingView.hide()
        binding.errorView.show()
    }
}
