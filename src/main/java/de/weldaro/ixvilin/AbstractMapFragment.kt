/*
 * Base fragment for map screens that show an animated hazard overlay on a legacy map, driven by
 * either a time slider or a day tab bar. Subclasses supply the title, product id, animation mode
 * and legend, and trigger loading through updateSections; loaded sections come back in through
 * onSectionsLoaded. From there, loadSections records the slider time and starts a background
 * thread, and startSectionLoading hands the sections and a start time to the overlay handler. The
 * handler reports progress to AnimationCallback, which may run off the UI thread and so posts each
 * view update to the scroller. onCreateView must run first because it creates the binding and the
 * overlay handler that the other methods use.
 */
package de.weldaro.ixvilin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.MainScreenBinding
import de.weldaro.ixvilin.base.AppLifecycleTracker
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.MapAwareMarker
import de.weldaro.ixvilin.map.MapStateHandler
import de.weldaro.ixvilin.model.DataSection
import de.weldaro.ixvilin.model.ZipSection
import de.weldaro.ixvilin.shared.map.AnimationType
import de.weldaro.ixvilin.shared.map.AnimationsCallback
import de.weldaro.ixvilin.shared.map.GefahrenAnimationenMode
import de.weldaro.ixvilin.shared.map.GefahrenAnimationenOverlayHandler
import de.weldaro.ixvilin.shared.map.GlobalRange
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.shared.map.Section
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.GpsOverlayManager
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.views.ToolbarView
import de.weldaro.ixvilin.views.map.LegacyMapView
import app.loader.CachedFileLoader.CacheMissException
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler

/**
 * The type parameter T is only used to type sectionLoader.
 */
abstract class AbstractMapFragment<T> protected constructor() : BaseFragment(), MapAwareMarker {
    /**
     * Unscheduled in onPause. It is null unless a subclass assigns it.
     */
    protected var sectionLoader: CacheHeaderJsonRequest<T>? = null
    /**
     * Assigned in onCreateView, so onPause and the loading methods must not run before the view
     * exists.
     */
    protected lateinit var animationOverlayHandler: GefahrenAnimationenOverlayHandler
    /**
     * The list inside the legend drawer that addLegendItem fills. It is resolved in onCreateView
     * before setupLegend is called.
     */
    private lateinit var legendDrawerContentList: ViewGroup
    /**
     * The last list passed to onSectionsLoaded. The retry and reload paths and
     * startImageAndSectionLoader reuse it. It stays null until the first load, and loadSections
     * then does nothing.
     */
    private var sections: ArrayList<out Section>? = null
    private var _binding: MainScreenBinding? = null
    /**
     * When true, the next onSectionsLoaded moves the slider to the supplied now. It starts true so
     * the first load positions the slider.
     */
    private var needsInitialTime = true
    /**
     * The initialNow from the last load. It stays 0 until then, so updateTimeLabel uses the
     * non-past styling because its check needs a value above 1000.
     */
    private var nowTime: Long = 0
    /**
     * Index of the selected day tab. It is multiplied by the section time step to offset the map
     * time.
     */
    private var tabOffset = 0
    /**
     * Written on the main thread in loadSections and read in startSectionLoading, which its
     * comment places on the loader thread, so the field is volatile to keep the write visible
     * across threads.
     */
    @Volatile
    private var sliderTime: Long = 0

    private val timeFormatter: DateFormatter by lazy { DateFormatter.getInstance() }
    @get:JvmName("legacyMapFragment")
    private val mapFragment: MapFragment by lazy { requireMapFragment() }
    private val toolbar: ToolbarView by lazy { requireToolbar() }
    /**
     * switchToLegacyMap is called once, on first access, and the result is cached for the
     * fragment's lifetime.
     */
    private val mapView: LegacyMapView by lazy { requireNotNull(mapFragment.switchToLegacyMap()) }

    /**
     * Throws if read before onCreateView or after onDestroyView. Code that can run outside that
     * window uses bindingOrNull instead.
     */
    protected val binding: MainScreenBinding
        get() = _binding!!

    protected val bindingOrNull: MainScreenBinding?
        get() = _binding

    protected abstract val titleResId: Int

    protected abstract val mapProductId: String

    protected abstract val animationMode: GefahrenAnimationenMode

    protected abstract fun updateSections()

    protected open fun showsLegend() = true

    protected open fun hasTimeSlider() = true

    protected open fun isCompact() = false

    protected abstract fun setupLegend()

    /**
     * A ZipSection gives its own step and a DataSection gives the step of its "SWS" file. Any
     * other section, or a DataSection without that entry, yields 0.
     */
    private fun getTimeStep(section: Section): Long {
        return if (section is ZipSection) {
            section.timeStep
        } else if (section is DataSection) {
            section.files["SWS"]?.timeStep ?: 0
        } else {
            0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created first because every later step in this method reads binding.
        _binding = MainScreenBinding.inflate(inflater, container, false)

        // Setup toolbar.
        val toolbar = toolbar
        setupToolbar(toolbar)
        toolbar.setTitle(titleResId)
        toolbar.subtitle = timeFormatter.getToolbarTimeExact(System.currentTimeMillis(), LocaleProvider.getLocale(requireContext()))
        toolbar.setInfoText(mapProductId, false)

        // Applied before the map is customized, with the subclass's compact flag.
        mapFragment.applyInsets(isCompact(), null)

        // Customize the map.
        val map = mapView
        map.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        map.contentDescription = getString(R.string.accessibility_map)
        // Clears overlays left on the shared renderer by another screen before this fragment adds
        // its own.
        MapOverlayFactory.removeAllOverlays(map.mapRenderer)
        // These two modes reserve top padding equal to the legend height so the map bounds are not
        // covered by the legend. All other modes use no padding.
        if (animationMode === GefahrenAnimationenMode.WALDBRAND || animationMode === GefahrenAnimationenMode.GRASLANDFEUERINDEX) {
            map.setBoundsPadding(0, map.resources.getDimensionPixelSize(R.dimen.map_legend_height), 0, 0)
        } else {
            map.setBoundsPadding(0, 0, 0, 0)
        }
        GpsOverlayManager.attach(map)
        if (showsLegend()) {
            CityLabelOverlay.attachLegacyOverlay(map)
        }

        // Create the overlay handler.
        animationOverlayHandler = MapOverlayFactory.addGefahrenAnimationenOverlay(map.mapRenderer, animationMode, AnimationCallback())
        animationOverlayHandler.setMode(animationMode)
        map.setMapGroup(MapStateHandler.Group.NORMAL)

        // Show correct bottom bar content.
        val binding = binding
        // Slider mode keeps the time row hidden until updateTimeLabel shows it. Tab mode hides
        // both the slider and the row and shows the tab bar instead.
        if (hasTimeSlider()) {
            // Setup timeline scroller.
            val scroller = binding.scroller
            scroller.setOnAnimationBarChangeListener(MapSeekBarListener(this))
            scroller.setTime(System.currentTimeMillis())
            binding.linearLayout.visibility = View.GONE
            binding.titleText.setOnClickListener(MapOptionsClickListener(binding))
            binding.titleText.text = timeFormatter.formatTime(System.currentTimeMillis())
        } else {
            // Use date tab bar.
            binding.scroller.visibility = View.GONE
            binding.linearLayout.visibility = View.GONE
            binding.tabBar.visibility = View.VISIBLE
        }

        // Setup legend.
        DimensionUtil.replaceContent(binding.slidingDrawer, R.layout.map_legend_content)
        legendDrawerContentList = binding.slidingDrawer.findViewById(R.id.drawer_content_list)
        setupLegend()
        // If setupLegend added no items, the whole drawer is hidden rather than shown empty.
        if (legendDrawerContentList.childCount == 0) {
            binding.slidingDrawer.visibility = View.GONE
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map view outlives this fragment's view, so the accessibility settings made in
        // onCreateView are undone here. Clearing _binding makes the callbacks' bindingOrNull
        // checks skip later updates.
        mapView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        mapView.contentDescription = null
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Stops the scheduled request, loading and slider animation so that nothing keeps running
        // for this screen while it is paused.
        mapView.showMapGroup(MapStateHandler.Group.NORMAL)
        WeatherRequestScheduler.unschedule(sectionLoader)
        animationOverlayHandler.stopLoading()
        if (hasTimeSlider()) {
            binding.scroller.stopAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks the subclass to refresh, so data is refetched after returning to the
        // screen.
        updateSections()
    }

    protected fun addLegendItem(@DrawableRes imageResource: Int) {
        val layoutInflater = requireActivity().layoutInflater
        // Inflated with attachToRoot false and then added by hand, so each call appends exactly
        // one item in call order.
        val view = layoutInflater.inflate(
                R.layout.map_legend_content_small,
                legendDrawerContentList, false)
        val img = view.findViewById<ImageView>(R.id.drawer_content_image)
        img.setImageResource(imageResource)
        legendDrawerContentList.addView(view)
    }

    private fun refreshContent() {
        updateSections()
    }

    /**
     * Reuses the sections from the last load. When none have loaded yet, only the toolbar error is
     * cleared.
     */
    private fun reloadSections() {
        loadSections(sections)
        toolbar.clearLoadingError()
    }

    /**
     * Example: with now = start of the first section, timeStep = 86400000 and tabId = 2, the map
     * time becomes start + 172800000. tabOffset is kept so startSectionLoading applies the same
     * offset later.
     */
    private fun setTimeOffset(now: Long, timeStep: Long, tabId: Int) {
        tabOffset = tabId
        animationOverlayHandler.setTime(now + tabOffset * timeStep, null)
    }

    private fun loadSections(sections: ArrayList<out Section>?) {
        // Does nothing if the view is gone or no sections have loaded.
        if (_binding != null && sections != null) {
            if (hasTimeSlider()) {
                // The slider is read here, on the calling thread, so the loader thread never
                // touches a view.
                sliderTime = binding.scroller.time
            }
            val loaderThread = Thread(MapItemsRunnable(this, sections), "SectionLoaderThread")
            loaderThread.start()
        }
    }

    /**
     * Only time and transition reach the handler. The invalid flag is not used.
     */
    private fun setTimeOnMap(time: Long, transition: GlobalRangeTransition?, invalid: Boolean) {
        animationOverlayHandler.setTime(time, transition)
    }

    private fun startSectionLoading(sections: ArrayList<out Section>) {
        var time: Long = 0
        if (hasTimeSlider()) {
            // The slider time is read in loadSections before the loader thread starts, so no view
            // is touched here.
            time = sliderTime
        } else {
            // Tab mode starts from the first section plus the selected tab's offset. Example:
            // tabOffset 1 with a one-day step starts one day after sections[0].start. An empty
            // list would throw here.
            time = sections[0].start + tabOffset * getTimeStep(sections[0])
        }
        // Passes copies of the list, and RADAR is the only requested animation type.
        animationOverlayHandler.startLoadingSections(ArrayList(sections), null, time, ArrayList(listOf(AnimationType.RADAR)))
    }

    /**
     * Overlay events may arrive off the UI thread. Each override checks bindingOrNull, captures
     * the current binding and posts the view work to the scroller. Each posted method rechecks
     * isAdded, because the fragment may have been detached by the time it runs.
     */
    private inner class AnimationCallback : AnimationsCallback() {
        private fun applyInvalidFrame(binding: MainScreenBinding, error: Boolean, loading: Boolean) {
            if (!isAdded) {
                return
            }
            binding.scroller.invalidate()
            // Fades the header in when it is hidden. When it is already visible, the listener is
            // cleared so a pending fade-out cannot set it to GONE afterwards.
            if (binding.headerView.visibility != View.VISIBLE) {
                binding.headerView.visibility = View.VISIBLE
                binding.headerView.animate()
                        .alpha(1f)
                        .setDuration(200)
                        .setListener(null)
            } else {
                binding.headerView.animate().setListener(null)
            }
            // Error takes precedence over loading. When neither flag is set, the frame is treated
            // as missing data.
            if (error) {
                binding.loadingView.hide()
                binding.missingDataView.hide()
                // The retry callback is set only when the error view is hidden, so repeated error
                // frames do not reset a view that is already showing.
                if (binding.errorView.isHiddenOrInvisible()) {
                    binding.errorView.setRetryCallbackAndRefresh { reloadSectionsNow() }
                }
            } else if (loading) {
                binding.loadingView.show()
                binding.missingDataView.hide()
                binding.errorView.hide()
            } else {
                binding.loadingView.hide()
                binding.missingDataView.show()
                binding.errorView.hide()
            }
        }

        private fun reloadSectionsNow() {
            loadSections(sections)
            toolbar.clearLoadingError()
        }

        private fun invalidateMapAndToolbar(binding: MainScreenBinding) {
            if (!isAdded) {
                return
            }
            binding.scroller.invalidate()
            toolbar.showError()
        }

        private fun invalidateMapIfBound() {
            if (bindingOrNull == null) {
                return
            }
            binding.scroller.invalidate()
        }

        private fun updateTimeLabel(binding: MainScreenBinding, exactTime: Long, past: Boolean) {
            if (!isAdded) {
                return
            }
            binding.loadingView.hide()
            binding.missingDataView.hide()
            binding.errorView.hide()
            // Fades the header out and sets it to GONE only when the animation ends. A fade-in
            // started by applyInvalidFrame before then removes this listener.
            if (binding.headerView.visibility != View.GONE) {
                binding.headerView.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(HideOnAnimationEndListener(binding))
            }
            val subtitle: String
            if (hasTimeSlider()) {
                binding.linearLayout.visibility = View.VISIBLE
                binding.titleText.text = timeFormatter.formatTime(exactTime)

                val context = requireContext()
                val color = ThemeUtil.resolveColorAttr(context, R.attr.frameBackgroundColor)
                val colorAccent = ThemeUtil.resolveColorAttr(context, R.attr.colorAccent)
                // A past time after a real load gets the filled accent circle with
                // background-colored text. Otherwise the outlined circle with dark text is used.
                if (nowTime > 1000 && past) {
                    binding.timeBackground.setBackgroundResource(R.drawable.circle_button_filled_bg)
                    binding.timeBackground.backgroundTintList = ColorStateList.valueOf(colorAccent)
                    binding.titleText.setTextColor(color)
                    binding.timeLine.setBackgroundColor(colorAccent)
                } else {
                    binding.timeBackground.setBackgroundResource(R.drawable.circle_button_bg)
                    binding.timeBackground.backgroundTintList = ColorStateList.valueOf(color)
                    binding.titleText.setTextColor(ResourcesCompat.getColor(resources, R.color.black_overlay, null))
                    binding.timeLine.setBackgroundColor(color)
                }
                binding.scroller.invalidate()
                // Slider mode shows an exact time in the subtitle, and tab mode shows only the
                // day.
                subtitle = timeFormatter.getToolbarTimeExact(exactTime, LocaleProvider.getLocale(toolbar.context))
            } else {
                subtitle = timeFormatter.getToolbarTimeDay(exactTime, LocaleProvider.getLocale(toolbar.context))
            }
            toolbar.subtitle = subtitle
        }

        private fun applyTimeBounds(binding: MainScreenBinding, activeStartBound: Long, activeEndBound: Long) {
            if (!isAdded) {
                return
            }
            if (hasTimeSlider()) {
                binding.scroller.setTimeBounds(activeStartBound, activeEndBound)
            }
        }

        override fun loadShaderResources() {
            try {
                // STRASSENWETTER is the only accepted mode and needs no shaders. Every other mode
                // throws, but the exception is caught and logged, so callers never see it.
                when (animationMode) {
                    GefahrenAnimationenMode.STRASSENWETTER -> {
                        return
                    }
                    else -> throw IllegalArgumentException(animationMode.toString() + " is not legacy")
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message, e)
            }
        }

        /**
         * Starts the image loader thread and reloads the known sections.
         */
        override fun startImageAndSectionLoader() {
            val loaderThread = Thread({ loadImagesInBackground() }, "ImageLoaderThread")
            loaderThread.start()
            // Sections are reloaded only if a previous load stored some.
            if (sections != null) {
                loadSections(sections)
            }
        }

        private fun loadImagesInBackground() {
            var firstLoading = false
            var doAgain = true
            // The first call passes false, and every repeat passes true. The loop runs until the
            // handler returns false.
            while (doAgain) {
                doAgain = animationOverlayHandler.startImageLoaderThread(0, firstLoading)
                firstLoading = true
            }
            Log.d("Destructor", "ImageLoaderThread")
        }

        override fun onInvalidFrame(loading: Boolean, error: Boolean, exactTime: Long, displayTime: Long,
                                    past: Boolean) {
            if (bindingOrNull == null) {
                return
            }
            val binding = binding
            // The binding captured here is used in the posted update even if _binding has changed
            // by the time it runs.
            binding.scroller.post { applyInvalidFrame(binding, error, loading) }
        }

        override fun onGlobalRangeTransition(exactTime: Long, rangeTransition: GlobalRangeTransition) {}

        override fun onTimeChanged(exactTime: Long, displayTime: Long, past: Boolean, animateChange: Boolean, run: String) {
            if (bindingOrNull == null) {
                return
            }
            val binding = binding
            // The label uses the display time, not the exact time.
            binding.scroller.post { updateTimeLabel(binding, displayTime, past) }
        }

        override fun onTimeRangesChanged(minStart: Long, activeStart: Long, activeEnd: Long, maxEnd: Long, now: Long) {
            if (bindingOrNull == null) {
                return
            }
            val binding = binding
            // Only the active range reaches the slider. The min, max and now values are ignored.
            binding.scroller.post { applyTimeBounds(binding, activeStart, activeEnd) }
        }

        override fun onSectionLoadingStateChanged() {
            if (bindingOrNull == null) {
                return
            }
            binding.scroller.post { invalidateMapIfBound() }
        }

        override fun onSectionLoadingError() {
            if (bindingOrNull == null) {
                return
            }
            val binding = binding
            binding.scroller.post { invalidateMapAndToolbar(binding) }
        }

        private inner class HideOnAnimationEndListener(private val binding: MainScreenBinding) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.headerView.visibility = View.GONE
            }
        }
    }

    fun showError(e: Exception) {
        val binding = binding

        // A cache miss shows the loading state instead of an error. Any other exception shows the
        // error view with a retry that runs MapUpdateRunnable.
        if (e is CacheMissException) {
            binding.loadingView.show()
            binding.errorView.hide()
        } else {
            binding.loadingView.hide()
            binding.errorView.setRetryCallbackAndRefresh(MapUpdateRunnable(this))
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        // The refresh item is always consumed. The retry callback is set only when the error view
        // is hidden.
        if (id == R.id.action_warnings_refresh) {
            if (binding.errorView.isHiddenOrInvisible()) {
                binding.errorView.setRetryCallbackAndRefresh(MapSectionsReloadRunnable(this))
            }
            return true
        }
        return super.onMenuItemClick(menuItem)
    }

    /**
     * Entry point for loaded data. It hides the loading and error views, stores the sections and
     * rebuilds the slider or tabs, then starts section loading through loadSections.
     */
    protected fun onSectionsLoaded(data: ArrayList<out Section>, now: Long, initialNow: Long, ranges: ArrayList<GlobalRange>?) {
        val binding = binding
        binding.loadingView.hide()
        binding.errorView.hide()

        // Rebuild slider content.
        this.sections = data
        if (hasTimeSlider()) {
            // Mark the current time.
            binding.scroller.setNow(initialNow)
            nowTime = initialNow

            // Pass the section to the time slider.
            binding.scroller.setData(ArrayList<Section>(data), ranges)
            // When the tracker reports the app as foreground, it is forced to background and the
            // slider is moved to now. A return to the app therefore snaps the slider back to the
            // present.
            if (AppLifecycleTracker.isForeground()) {
                AppLifecycleTracker.forceBackground()
                needsInitialTime = true
            }

            // Set the initial slider position.
            if (needsInitialTime) {
                binding.scroller.setTime(now)
                needsInitialTime = false
            }
        } else {
            // Setup tab count.
            val layoutInflater = requireActivity().layoutInflater
            binding.tabBar.removeAllViews()
            val timeStep = getTimeStep(data[0])
            // Example: with the first start at 0, the last end at 259200000 and a 86400000 step,
            // the bar shows 3 tabs. A step of 0 from getTimeStep would divide by zero.
            val numTabs = ((data[data.size - 1].end - data[0].start) / timeStep).toInt()
            for (tabNumber in 0 until numTabs) {
                val view = layoutInflater.inflate(R.layout.tab_day, binding.tabBar, false) as TextView
                // Each tab is labeled with the weekday at its offset from the first section's
                // start.
                view.text = timeFormatter.getWeekdayName(data[0].start + tabNumber * timeStep, requireContext())
                binding.tabBar.addView(view)
            }

            // Bind content.
            tabOffset = 0
            binding.tabBar.setSelectedTab(0)
            val start = data[0].start
            binding.tabBar.setOnTabSelectedListener { tabId -> setTimeOffset(start, timeStep, tabId) }
        }
        loadSections(this.sections)
    }

    private fun requireToolbar(): ToolbarView {
        // requireNotNull throws IllegalArgumentException when the map fragment has no toolbar.
        return requireNotNull(mapFragment.mapToolbar)
    }

    private fun requireMapFragment(): MapFragment {
        return requireNotNull(getMapFragment())
    }

    companion object {
        val TAG: String = AbstractMapFragment::class.java.canonicalName!!

        @JvmStatic
        fun setMapTime(fragment: AbstractMapFragment<*>, time: Long, transition: GlobalRangeTransition?, fromUser: Boolean) {
            fragment.setTimeOnMap(time, transition, fromUser)
        }

        @JvmStatic
        fun onMapOptionsClick(binding: MainScreenBinding, v: View?) {
            binding.scroller.stopAnimation()
            binding.scroller.setTime(System.currentTimeMillis(), null)
        }

        @JvmStatic
        fun startSectionLoadingOf(fragment: AbstractMapFragment<*>, sections: ArrayList<out Section>) {
            fragment.startSectionLoading(sections)
        }

        @JvmStatic
        fun invokeUpdate(fragment: AbstractMapFragment<*>) {
            fragment.refreshContent()
        }

        @JvmStatic
        fun reloadSectionsOf(fragment: AbstractMapFragment<*>) {
            fragment.reloadSections()
        }
    }
}
