/*
 * Base fragment that shows one animated weather layer on the shared map; subclasses supply the
 * bounds, animation types, title, legend and data loading. onCreateView builds a layer manager
 * that draws onto the map and routes its callbacks back into the fragment: loaded ranges go to the
 * scroller, loading and error signals go to the status views, and state updates pass through a
 * view model to the time display. There are two modes. In time mode the scroller holds an exact
 * time; in day mode tabs pick a time as startTime + selectedIndex * timeStep. The binding and
 * layer manager exist only from onCreateView to onDestroyView, and onModelLoaded applies each
 * loaded overview.
 */
package de.weldaro.ixvilin

import androidx.core.content.res.ResourcesCompat
import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import app.ui.binding.MainScreenBinding
import app.loader.CachedFileLoader
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler

import de.weldaro.ixvilin.base.AppLifecycleTracker
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.MapAwareMarker
import de.weldaro.ixvilin.animationen.AnimationLayerBaseCallback
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.map.BackgroundLayer
import de.weldaro.ixvilin.map.MapStateHandler
import de.weldaro.ixvilin.map.WWMapView.Companion.ColorState
import de.weldaro.ixvilin.model.AnimationOverviewModel
import de.weldaro.ixvilin.model.AnimationStateDescription
import de.weldaro.ixvilin.shared.map.AnimationType
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition
import de.weldaro.ixvilin.shared.map.LayerManagerCallbackInterface
import de.weldaro.ixvilin.shared.map.LayerManagerInterface
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.util.ViewUtils
import de.weldaro.ixvilin.views.SimpleSlidingDrawer

import io.ralmetra.layer.animation.animation.AnimationLayerError
import io.ralmetra.layer.animation.animation.AnimationRange
import io.ralmetra.layer.animation.animation.AnimationStateUpdate
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.scheduling.ExecutionEnvironment
import io.ralmetra.mapscore.shared.map.scheduling.TaskConfig
import io.ralmetra.mapscore.shared.map.scheduling.TaskInterface
import io.ralmetra.mapscore.shared.map.scheduling.TaskPriority
import io.ralmetra.mapscore.shared.graphics.TextureAtlas
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerLocalDataProviderInterface

import com.snapchat.djinni.Future
import cookies.CookieStoreProvider
import maploader.MapDataLoader
import com.snapchat.djinni.Promise

import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class SingleTypeAnimationFragment<T> : BaseFragment(), MapAwareMarker {

    /**
     * onPause unschedules this request handle from WeatherRequestScheduler; this class never
     * assigns it.
     */
    protected var dataLoader: CacheHeaderJsonRequest<T>? = null
    /**
     * Last overview passed to onModelLoaded. It is null until the first successful load, which
     * makes setLoadingState skip its view updates and makes refreshAnimation reload instead of
     * re-applying.
     */
    private var overviewModel: AnimationOverviewModel? = null

    private var frameDuration: Long = 0

    // Current day selected
    private var selectedIndex = 0
    // Start of the first data section in milliseconds
    private var startTime: Long = 0
    /**
     * Width of one day tab in milliseconds, taken from the first file's timeStep. Example:
     * startTime 0, timeStep 86,400,000 and tab 2 give time 172,800,000.
     */
    private var timeStep: Long = 0

    /**
     * Container inside the sliding drawer. onCreateView sets it before calling setupLegend, so
     * addLegendRow works only from that point on.
     */
    protected lateinit var legendDrawerContentList: ViewGroup
    private var legendShown = false

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that may arrive later read
     * it null-safely instead of through requireBinding.
     */
    protected var binding: MainScreenBinding? = null
        private set
    private var layerManager: LayerManagerInterface? = null

    /**
     * Tags that are currently loading; the loading view shows while the set is non-empty. Because
     * it is a set, a repeated add for the same tag needs only one remove.
     */
    private val loadingTags: MutableSet<String> = mutableSetOf()

    protected abstract val bounds: RectCoord

    /**
     * stateChanged feeds this view model from the layer callbacks, and the collector in
     * createAnimationLayerManager reads it on the view lifecycle.
     */
    private val viewModel by viewModels<AnimationStateViewModel>()
    abstract val animationTypes: HashSet<AnimationType>

    private val timeFormatter by lazy {
        DateFormatter.getInstance()
    }

    /**
     * Makes the scroller jump to now only on the first loaded model, so later reloads keep the
     * user's chosen time.
     */
    private var firstLoad = true

    /**
     * Creates the loader, then the OpenGL layer manager with its two callback objects, then starts
     * collecting animation state. onCreateView must call it before addToMap, because
     * requireLayerManager throws while layerManager is null.
     */
    private fun createAnimationLayerManager() {

        val context = requireContext()

        // The loader directory sits under the app cache and is created if absent before
        // MapDataLoader receives it.
        val imageReaderSchedulerDirectory = File(context.cacheDir, "map_single_type_loader")
        if (!imageReaderSchedulerDirectory.exists()) {
            imageReaderSchedulerDirectory.mkdir()
        }
        // The third argument evaluates to 16,777,216 (16 × 1024 × 1024).
        val imageReaderScheduler = MapDataLoader(
            context,
            imageReaderSchedulerDirectory,
            16 * 1024 * 1024L,
                "",
            CookieStoreProvider.getInstance(context)
        )

        layerManager = LayerManagerInterface.createWithOpenGl(
            ApiConfig.create(requireContext()),
            object : AnimationLayerBaseCallback() {
                // Called from the layer side; onDataLoaded moves the work to the main thread
                // before it touches views.
                override fun dataLoaded(typeIdentifier: String, ranges: ArrayList<AnimationRange>) {
                    onDataLoaded(typeIdentifier, ranges)
                }

                // Throws when the cache path is null; requireContext also throws if the fragment
                // is no longer attached.
                override fun getCacheDirectory(): String {
                    return requireContext().cacheDir?.path
                        ?: throw IllegalStateException("No valid path for animation cache!")
                }

                // The error value is not inspected; the display is simply re-posted on the main
                // thread.
                override fun setError(typeIdentifier: String?, error: AnimationLayerError) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        refreshDisplay()
                    }
                }

                override fun setLoading(typeIdentifier: String?, loading: Boolean) {

                }

                // Every type reports under the single tag "single_layer", so overlapping types
                // share one loading flag in loadingTags.
                override fun setLoadingCurrentState(typeIdentifier: String?, loading: Boolean) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        setLoadingState("single_layer", loading)
                    }
                }

                // Each update is stamped with the wall clock when it is received; the collector
                // compares the state time against this stamp to decide "past".
                override fun stateChanged(state: AnimationStateUpdate) {
                    viewModel.updateState(
                        AnimationStateDescription(
                            state,
                                System.currentTimeMillis()
                        )
                    )
                }

            }, object : LayerManagerCallbackInterface(){
                override fun getTextureAtlas(textureIds: ArrayList<String>): TextureAtlas {
                    TODO("Not yet implemented")
                }

                override fun getTexturePatternFor(animationType: AnimationType): TextureHolderInterface {
                    throw IllegalStateException("The animation type ${animationType.name} is not supported.")
                }

                override fun getVectorLayerLocalDataProviderForType(type: String): Future<Tiled2dMapVectorLayerLocalDataProviderInterface> {
                    return Promise<Tiled2dMapVectorLayerLocalDataProviderInterface>().future
                }
            }, imageReaderScheduler)
            ?.apply {
                setDarkMode(ThemeUtil.isDarkMode(requireContext()))
                setTimeInterpolationEnabled(false)
            }

        // Collection is tied to the view lifecycle and runs only while RESUMED, so no display
        // updates are posted while paused, and it ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect { animationState ->
                    animationState?.let {
                        // A missing or zero time step falls back to one millisecond
                        val stateTimeStep = it.state.timeStep
                        val step = if (stateTimeStep == 0L || stateTimeStep == null) 1L else stateTimeStep
                        val currentTime = it.state.time
                        // displayTime rounds the time down to a whole step. Example: time 450,000
                        // with step 300,000 gives 450,000 − 150,000 = 300,000. past is true when
                        // the state time lies before the receipt stamp.
                        onAnimationStateChanged(
                            currentTime,
                                currentTime - (currentTime % step),
                                currentTime < it.now,
                                false,
                                it.state.typeIdentifier
                        )
                    }
                }
        }
    }

    /**
     * Does nothing without a view. Otherwise it pushes the overview and active types to the
     * manager, picks the time from the scroller (time mode) or from the day index (day mode), sets
     * it, and then resyncs required layers.
     */
    private fun applyOverview(animationOverview: AnimationOverviewModel) {
        if (binding != null) {
            requireLayerManager.setOverview(animationOverview.toShared())
            requireLayerManager.setActiveTypes(animationTypes)

            var time: Long

            if (isTimeBasedMode) {
                time = requireBinding.scroller.time
            } else {
                startTime = animationOverview.data.first().start
                // Falls back to a 1 ms step when the first data entry has no files.
                timeStep = animationOverview.data.first().files.values.firstOrNull()?.timeStep ?: 1L
                time = startTime + (selectedIndex * timeStep)
            }

            requireLayerManager.setTime(time, null)
            syncRequiredLayers()
        }
    }

    /**
     * Copies the manager's required backend identifiers into every data entry of the overview. It
     * does nothing unless both the manager and an overview exist, and it runs again after
     * setActiveTypes may have changed what is required.
     */
    private fun syncRequiredLayers() {
        layerManager?.let { layerManager ->
            overviewModel?.let { overviewModel ->
                val required = layerManager.requiredBackendIdentfiers
                overviewModel.data.forEach { it.setRequiredLayers(required) }
            }
        }
    }

    /** Re-applies the loaded overview; with none loaded (a failed first load) it loads it, as the refresh item does. */
    private fun refreshAnimation() {
        overviewModel?.let { animationOverview ->
            toolbar.clearLoadingError()
            applyOverview(animationOverview)
        } ?: reloadData()
    }

    /**
     * Called through showTime. It hides all status views, fades the header out, styles the time
     * bubble and writes the toolbar subtitle, which is exact in time mode and the day in day mode.
     */
    private fun updateTimeDisplay(binding: MainScreenBinding, time: Long, past: Boolean) {
        if (!isAdded) {
            return
        }
        binding.loadingView.hide()
        binding.missingDataView.hide()
        binding.errorView.hide()

        // After a 200 ms fade the header becomes GONE. refreshToolbar clears this listener, so a
        // pending end does not hide a header it is showing again.
        if (binding.headerView.visibility != View.GONE) {
            binding.headerView.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.headerView.visibility = View.GONE
                    }
                })
        }

        val toolbarTime: String
        if (isTimeBasedMode) {
            binding.linearLayout.visibility = View.VISIBLE
            binding.titleText.text = timeFormatter.formatTime(time)
            val highlightColor = ThemeUtil.resolveColorAttr(requireContext(), de.weldaro.ixvilin.R.attr.colorPrimary)
            val pastColor = ThemeUtil.resolveColorAttr(requireContext(), de.weldaro.ixvilin.R.attr.colorSurfaceVariant)
            // Both conditions are needed for the past bubble: the tint uses the surface-variant
            // colour and the text uses the primary colour, the reverse of the normal styling.
            if (frameDuration > 1000L && past) {
                binding.timeBackground.setBackgroundResource(R.drawable.bg_time_bubble_past)
                binding.timeBackground.backgroundTintList = ColorStateList.valueOf(pastColor)
                binding.titleText.setTextColor(highlightColor)
                binding.timeLine.setBackgroundColor(pastColor)
            } else {
                binding.timeBackground.setBackgroundResource(R.drawable.bg_time_bubble)
                binding.timeBackground.backgroundTintList = ColorStateList.valueOf(highlightColor)
                binding.titleText.setTextColor(ResourcesCompat.getColor(resources, R.color.animation_time_text, null))
                binding.timeLine.setBackgroundColor(highlightColor)
            }
            binding.scroller.invalidate()
            toolbarTime = timeFormatter.getToolbarTimeExact(time, LocaleProvider.getLocale(toolbar.context))
        } else {
            toolbarTime = timeFormatter.getToolbarTimeDay(time, LocaleProvider.getLocale(toolbar.context))
        }
        toolbar.setSubtitle(toolbarTime)
    }

    protected abstract fun getBackgroundLayer(): BackgroundLayer
    protected abstract fun getTitleResId(): Int

    /**
     * Without this JVM name, the property getter would be getMapFragment(), the same signature as
     * the inherited method called below.
     */
    @get:JvmName("singleTypeMapFragment")
    private val mapFragment by lazy { requireNotNull(getMapFragment()) }
    private val toolbar by lazy { requireNotNull(mapFragment.mapToolbar) }
    private val mapView by lazy { requireNotNull(mapFragment.switchToWWMap()) }
    /**
     * Unique for each fragment instance (class name plus a random UUID); lazy keeps the same value
     * for the register in onCreateView and the unregister in onDestroyView.
     */
    private val mapTag by lazy { CACHE_KEY_PREFIX + UUID.randomUUID() }

    /**
     * Throws outside the view lifetime; use it only where a view is known to exist.
     */
    protected val requireBinding
        get() = binding!!

    private val requireLayerManager
        get() = layerManager!!

    /**
     * Selects scroller mode (true) or day-tab mode (false). onCreateView, onSaveInstanceState and
     * the time lookups all branch on it, so it must stay constant for an instance.
     */
    protected open val isTimeBasedMode: Boolean
        get() = true

    protected open val usesDefaultCamera: Boolean
        get() = false

    protected open val isLegendShown: Boolean
        get() = legendShown

    protected abstract val isColored: Boolean

    protected abstract val subtitle: String?

    private fun refreshToolbar(binding: MainScreenBinding) {
        if (!isAdded) {
            return
        }
        binding.scroller.invalidate()
        toolbar.showError()
        binding.scroller.invalidate()

        if (binding.headerView.visibility != View.VISIBLE) {
            binding.headerView.visibility = View.VISIBLE
            binding.headerView.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(null)
        } else {
            binding.headerView.animate().setListener(null)
        }

        binding.loadingView.hide()
        binding.missingDataView.hide()

        if (binding.errorView.isErrorVisible()) {
            binding.errorView.setRetryCallbackAndRefresh { refreshAnimation() }
        }
    }

    protected abstract fun setupLegend()

    /**
     * Inflates a row without attaching it, then appends it. A text view is set and made visible
     * only when its text is non-null; both drawables go to ViewUtils as given.
     */
    protected fun addLegendRow(colorStripe: Drawable?, labelStripe: Drawable?, leftText: String?, rightText: String?) {
        val v = requireActivity().layoutInflater.inflate(R.layout.legend_line, legendDrawerContentList, false)
        if (leftText != null) {
            val leftTextView = v.findViewById<TextView>(R.id.lineText0)
            leftTextView.text = leftText
            leftTextView.visibility = View.VISIBLE
        }
        if (rightText != null) {
            val rightTextView = v.findViewById<TextView>(R.id.lineText1)
            rightTextView.text = rightText
            rightTextView.visibility = View.VISIBLE
        }
        ViewUtils.setBackground(v.findViewById<View>(R.id.lineTile0), colorStripe)
        ViewUtils.setBackground(v.findViewById<View>(R.id.lineTile1), labelStripe)
        legendDrawerContentList.addView(v)
    }

    /**
     * Posting to the scroller runs ProviderLoadRunnable on the UI thread later; without a view it
     * does nothing.
     */
    fun refreshDisplay() {
        val binding = binding ?: return
        binding.scroller.post(ProviderLoadRunnable(this, binding))
    }

    protected fun resetLoadingIndicators() {
        val binding = requireBinding
        binding.loadingView.hide()
        binding.missingDataView.hide()
        binding.errorView.hide()
    }

    protected abstract fun reloadData()

    /**
     * The order matters: the binding comes first (requireBinding), then the manager is created and
     * added to the map, then the toolbar, camera, layers, favorites, mode-specific views and
     * legend are set up.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MainScreenBinding.inflate(inflater, container, false)
        this.binding = binding

        createAnimationLayerManager()
        requireLayerManager.addToMap(mapView.requireMapInterface())

        val toolbar = toolbar
        setupToolbar(toolbar)
        toolbar.setTitle(getTitleResId())
        toolbar.setSubtitle(
            timeFormatter.getToolbarTimeExact(
                System.currentTimeMillis(),
                    LocaleProvider.getLocale(requireContext())
            )
        )
        subtitle?.let {
            toolbar.setInfoText(it, false)
        }

        mapFragment.applyInsets(usesDefaultCamera, null)

        val mapView = mapView
        mapView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        mapView.contentDescription = getString(R.string.content_description_map)
        val camera = mapView.getCamera()
        camera.setBounds(bounds)
        mapView.enterStateGroup(MapStateHandler.Group.NORMAL)
        camera.setPaddingBottom(
            mapView.resources.getDimensionPixelSize(R.dimen.map_bottom_padding)
        )
        camera.setBoundsRestrictWholeVisibleRect(true)

        mapFragment.applyInsets(isLegendShown, null)
        mapView.setBackgroundLayer(
            getBackgroundLayer()
        )
        mapView.setupLayers(
            true,
                    if (isColored) ColorState.COLORED else ColorState.NORMAL,
                    restrictToMapBounds = true,
        )

        val storageManager = StorageManager.getInstance(mapView.context)
        val favorites = storageManager.favorites
        mapView.setFavorites(favorites)

        mapFragment.registerFragmentTag(mapTag)

        val binding2 = requireBinding
        // In time mode the time row stays hidden until updateTimeDisplay makes it visible, and a
        // saved scroller time is restored.
        if (isTimeBasedMode) {
            binding2.scroller.setOnAnimationBarChangeListener(SingleTypeSeekBarListener(this))
            binding2.scroller.setTimeStepExecutor(SingleTypeTimeStepExecutor(this))
            binding2.linearLayout.visibility = View.GONE

            binding2.titleText.setOnClickListener(MapClickListener(binding2))
            binding2.titleText.text = timeFormatter.formatTime(System.currentTimeMillis())

            savedInstanceState?.let {
                binding2.scroller.time = it.getLong(STATE_SELECTED_TIME)
            }
        } else {
            binding2.scroller.visibility = View.GONE
            binding2.linearLayout.visibility = View.GONE

            binding2.tabBar.visibility = View.VISIBLE
            savedInstanceState?.let {
                selectedIndex = it.getInt(STATE_SELECTED_DAY)
            }
        }

        DimensionUtil.replaceContent(binding2.slidingDrawer, R.layout.ls_map_legend)
        this.legendDrawerContentList = binding2.slidingDrawer.findViewById<View>(R.id.legendContainer) as ViewGroup
        setupLegend()

        // Hides the drawer when setupLegend added no rows.
        if (legendDrawerContentList.childCount == 0) {
            binding2.slidingDrawer.visibility = View.GONE
        }
        // The legend rows stand in the drawer's header, which shows while the drawer is collapsed.
        SimpleSlidingDrawer.collapseContent(binding2.slidingDrawer)

        return requireBinding.root
    }

    /**
     * After this, requireLayerManager and requireBinding throw; callbacks that still arrive see a
     * null binding and return.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireLayerManager.removeFromMap()
        layerManager = null
        mapFragment.unregisterFragmentTag(mapTag)
        mapView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        mapView.contentDescription = null
        binding = null
    }

    /**
     * Stops playback and data scheduling while the fragment is not visible.
     */
    override fun onPause() {
        super.onPause()
        mapView.exitStateGroup(MapStateHandler.Group.NORMAL)
        WeatherRequestScheduler.unschedule(dataLoader)

        if (isTimeBasedMode) {
            requireBinding.scroller.stopAnimation()
        }
    }

    /**
     * Each resume resets the layer configs and reloads the data, so the model is fetched again
     * after every pause.
     */
    override fun onResume() {
        super.onResume()
        requireLayerManager.resetAnimationLayerConfigs()
        reloadData()
    }

    /**
     * Saves the scroller time or the selected tab to match the mode; onCreateView reads the same
     * keys back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (isTimeBasedMode) {
            if (binding?.scroller != null) {
                val currentTime = binding!!.scroller.time
                outState.putLong(STATE_SELECTED_TIME, currentTime)
            }
        } else {
            if (binding?.tabBar != null) {
                val currentDay = binding!!.tabBar.selectedTab
                outState.putInt(STATE_SELECTED_DAY, currentDay)
            }
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * When an error is showing, the reload is handed to the error view's retry path; otherwise it
     * runs at once.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.refresh -> {
                if (requireBinding.errorView.isErrorVisible()) {
                    requireBinding.errorView.setRetryCallbackAndRefresh { reloadData() }
                } else {
                    reloadData()
                }
                true
            }

            else -> super.onMenuItemClick(menuItem)
        }
    }

    /**
     * Sets the active types at once, but defers setTime to the map scheduler on the graphics
     * environment. The time is read when the task runs, not when it is scheduled. Nothing is
     * scheduled if the map interface or its scheduler is null.
     */
    protected fun scheduleTimeUpdate() {
        requireLayerManager.setActiveTypes(animationTypes)

        mapView.mapInterface?.getScheduler()?.addTask(
            object : TaskInterface() {
                override fun getConfig(): TaskConfig {
                    return TaskConfig("asd", 0, TaskPriority.NORMAL, ExecutionEnvironment.GRAPHICS)
                }

                override fun run() {
                    val time: Long = if (isTimeBasedMode) {
                        requireBinding.scroller.time
                    } else {
                        startTime + timeStep * selectedIndex
                    }

                    requireLayerManager.setTime(
                        time,
                            null
                    )
                }
            }
        )
    }

    /**
     * Ignores null data or a detached fragment. Otherwise it stores the model, syncs layers, feeds
     * the scroller or rebuilds the day tabs, reports content loaded and applies the overview.
     */
    protected open fun onModelLoaded(data: AnimationOverviewModel?, loadedFromCache: Boolean) {
        if (!isAdded || data == null) {
            return
        }

        overviewModel = data
        syncRequiredLayers()
        val binding = requireBinding

        if (isTimeBasedMode) {
            binding.scroller.setNow(System.currentTimeMillis())
            binding.scroller.setData(data)

            if (firstLoad) {
                binding.scroller.setTime(System.currentTimeMillis())
                firstLoad = false
            }
        } else {
            val inflater = requireActivity().layoutInflater
            binding.tabBar.removeAllViews()

            if (data.data.isNotEmpty() && data.data.first().files.isNotEmpty()) {
                startTime = data.data.first().start
                timeStep = data.data.first().files.values.first().timeStep
                // Tab count is the span from the first start to the last end, divided by the step
                // and truncated. Example: start 0, end 259,200,000, step 86,400,000 gives 3 tabs.
                val dayCount = ((data.data[data.data.size - 1].end - startTime) / timeStep).toInt()
                for (i in 0 until dayCount) {
                    val tabView = inflater.inflate(R.layout.view_tabbar_tab, binding.tabBar, false) as TextView
                    tabView.text = timeFormatter.getWeekdayName(startTime + timeStep * i, requireContext())
                    binding.tabBar.addView(tabView)
                }
                binding.tabBar.notifyTabsChanged()
                binding.tabBar.setSelectedTab(selectedIndex)
                binding.tabBar.setOnTabSelectedListener(TabBarSelectionListener(this))
            }
        }

        AppLifecycleTracker.onContentLoaded()
        applyOverview(data)
    }

    /**
     * Moves the work to the main thread; the ranges are dropped if there is no view or no overview
     * yet.
     */
    fun onDataLoaded(typeIdentifier: String, ranges: ArrayList<AnimationRange>) {
        lifecycleScope.launch(Dispatchers.Main) {
            val b = this@SingleTypeAnimationFragment.binding ?: return@launch
            overviewModel?.let { overviewModel ->
                overviewModel.setLoaded(typeIdentifier, ranges)
                b.scroller.invalidateDataRangesStates(overviewModel)
            }
        }
    }

    /**
     * Only displayTime and past reach the display, through a runnable posted to the scroller.
     */
    @SuppressLint("NewApi")
    fun onAnimationStateChanged(
        exactTime: Long,
        displayTime: Long,
        past: Boolean,
        animateChange: Boolean,
        run: String?
    ) {
        val b = this@SingleTypeAnimationFragment.binding
        if (b != null && isAdded) {
            b.scroller.post(ProviderTimedRunnable(this, b, displayTime, past))
        }
    }

    /**
     * A cache miss means data is still on its way, so the loading view is shown instead of an
     * error; any other failure shows an error whose retry re-applies the current overview (or
     * loads it when none is loaded yet).
     */
    fun onError(e: Exception?) {
        val b = binding ?: return
        if (e is CachedFileLoader.CacheMissException) {
            b.loadingView.show()
            b.errorView.hide()
        } else {
            b.loadingView.hide()
            b.errorView.setRetryCallbackAndRefresh { refreshAnimation() }
        }
    }

    /**
     * The tag set is updated even before an overview exists, but the views change only once an
     * overview and a binding are present. Example: adding "a" and "b", then removing "a" keeps the
     * loading view shown.
     */
    fun setLoadingState(tag: String, loading: Boolean) {
        if (loading) {
            loadingTags.add(tag)
        } else {
            loadingTags.remove(tag)
        }

        val loadingDone = loadingTags.isEmpty()

        if (overviewModel == null) {
            return
        }

        val b = binding ?: return

        if (!loadingDone) {
            b.loadingView.show()
            b.missingDataView.hide()
            b.errorView.hide()
        } else {
            b.loadingView.hide()
            b.missingDataView.hide()
            b.errorView.hide()
        }
    }

    protected fun setToolbarTitle(title: CharSequence) {
        toolbar.setTitle(title)
    }

    /**
     * Static entry points that act on a given fragment's private state.
     */
    companion object {

        @JvmStatic
        fun onGlobalRangeChanged(fragment: SingleTypeAnimationFragment<*>, time: Long, transition: GlobalRangeTransition?, fromUser: Boolean) {
            fragment.requireLayerManager.setTime(time, null)
        }

        /**
         * Example: index 1 sets the time to startTime + timeStep.
         */
        @JvmStatic
        fun onTabBarSelected(fragment: SingleTypeAnimationFragment<*>, index: Int) {
            fragment.selectedIndex = index
            fragment.requireLayerManager.setTime(fragment.startTime + fragment.selectedIndex * fragment.timeStep, null)
        }

        @JvmStatic
        fun refreshToolbar(fragment: SingleTypeAnimationFragment<*>, binding: MainScreenBinding) {
            fragment.refreshToolbar(binding)
        }

        @JvmStatic
        fun showTime(fragment: SingleTypeAnimationFragment<*>, binding: MainScreenBinding, time: Long, past: Boolean) {
            fragment.updateTimeDisplay(binding, time, past)
        }

        /**
         * Stops playback and moves the scroller to the current wall-clock time.
         */
        @JvmStatic
        fun onUserGuideClick(binding: MainScreenBinding, view: View?) {
            binding.scroller.stopAnimation()
            binding.scroller.setTime(System.currentTimeMillis(), null)
        }

        /**
         * Requires a live layer manager; it throws after onDestroyView.
         */
        @JvmStatic
        fun computeNextTimeStep(fragment: SingleTypeAnimationFragment<*>, time: Long): Long {
            return fragment.requireLayerManager.nextTimeStep(time)
        }

        /**
         * canonicalName is non-null for this named class, so !! holds.
         */
        private val CACHE_KEY_PREFIX = SingleTypeAnimationFragment::class.java.canonicalName!!
        private const val STATE_SELECTED_DAY = "STATE_SELECTED_DAY"
        private const val STATE_SELECTED_TIME = "STATE_SELECTED_TIME"
    }
}
