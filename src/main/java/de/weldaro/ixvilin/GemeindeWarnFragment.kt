/*
 * Shows municipal warnings on the shared map hosted by the map fragment, plus a tab bar with one
 * badge per warning type. onResume calls loadWarnings, which schedules an OutdatedWarningsLoader,
 * and a successful result reaches onGemeindeWarnungenLoaded. That calls applyWarnings to rebuild
 * the vector layer, tabs and subtitle, then stores warningsById and resolves any pendingWarnId.
 * Selection and type filter live in selectedWarnId and filterType and reach the layer only through
 * updateGlobalState. Map taps arrive through WarningSelectionCallback, which moves the pin,
 * recenters and opens the popup; picking a tab or closing the popup clears the selection.
 */
package de.weldaro.ixvilin

import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.coroutineScope
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import app.milezo.color.PhaenologyColors
import app.ui.binding.TabBarBinding
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.map.BackgroundLayer
import de.weldaro.ixvilin.map.LocalDataProvider
import de.weldaro.ixvilin.map.MapLayer
import de.weldaro.ixvilin.map.MapStateHandler
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.model.GemeindeWarnungV3
import de.weldaro.ixvilin.model.GemeindeWarnungenV3
import de.weldaro.ixvilin.shared.map.WarningEntry
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.WarningWidgetHelper
import de.weldaro.ixvilin.util.geoJson.GeoJsonUtil
import de.weldaro.ixvilin.views.TabBar
import de.weldaro.ixvilin.views.ToolbarView
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import de.weldaro.ixvilin.util.ContextUtils
import validation.PegelIdValidator
import http.HttpRequest
import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.layers.icon.IconFactory
import io.ralmetra.mapscore.shared.map.layers.icon.IconInfoInterface
import io.ralmetra.mapscore.shared.map.layers.icon.IconLayerInterface
import io.ralmetra.mapscore.shared.map.layers.icon.IconType
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.FeatureInfoValueFactory
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerSelectionCallbackInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfo
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfoValue
import app.loader.CachedFileLoader
import app.loader.ImageTask
import app.loader.LoadResult
import popup.WarningPopupHandler
import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler
import java.util.Collections

class GemeindeWarnFragment : BaseFragment() {

    /**
     * Last collection passed to applyWarnings, without the Germany border or out-of-bounds
     * additions; findWarnGeometry looks up feature bounds here.
     */
    private var geoJson: JsonElement? = null

    /**
     * Null means no type filter; setFilterType turns negative types into null, and the value is
     * sent to the layer as "filteredType".
     */
    private var filterType: Int? = null

    /**
     * Set only in onGemeindeWarnungenLoaded, after applyWarnings, so it is null until the first
     * load succeeds; moveWarningIcon does nothing while it is null.
     */
    private var warningsById: HashMap<String, GemeindeWarnungV3>? = null
    /**
     * Kept from the last applyWarnings so the tabs are rebuilt only when the per-type maxima
     * change.
     */
    private var maxLevelsPerType: List<Int>? = null
    private var iconLayer: IconLayerInterface? = null
    private var pinIcon: IconInfoInterface? = null
    private var warningLayer: Tiled2dMapVectorLayerInterface? = null
    /**
     * Compared by equals with each new LocalDataProvider; a new vector layer is added only when
     * they differ or no layer exists.
     */
    private var lastLayerConfig: LocalDataProvider? = null

    /**
     * Kept so onPause can unschedule the request that loadWarnings last started.
     */
    private var warningsLoader: CacheHeaderJsonRequest<GemeindeWarnungenV3>? = null

    private var binding: TabBarBinding? = null
    private lateinit var warnungenPopupHandler: WarningPopupHandler
    /**
     * Resolved on first access and then kept, so it must not be read before the fragment is
     * attached to its host.
     */
    @get:JvmName("warnMapFragment")
    @Suppress("UNCHECKED_CAST")
    private val mapFragment: MapFragment by (lazy(LazyValueSupplier(this)) as Lazy<MapFragment>)
    @Suppress("UNCHECKED_CAST")
    private val toolbar: ToolbarView by (lazy(ToolbarViewSupplier(this)) as Lazy<ToolbarView>)
    @Suppress("UNCHECKED_CAST")
    private val mapView: WWMapView by (lazy(WarnlageMapViewSupplier(this)) as Lazy<WWMapView>)
    private val viewModel: SelectedOrtViewModel by activityViewModels()

    // Currently selected warning ID, passed to the layer's global state for highlighting
    private var selectedWarnId: String? = null
    private val timeFormatter = DateFormatter.getInstance()

    // Warning ID from the arguments, selected once warnings are loaded
    private var pendingWarnId: String? = null

    /**
     * Throws if called before onCreateView has set binding.
     */
    private fun requireBinding(): TabBarBinding = binding!!

    /**
     * Throws while warningLayer is null, that is before applyWarnings has created it or after
     * onDestroyView; callers such as centerOnSelectedLocation check first.
     */
    private fun requireVectorLayer(): Tiled2dMapVectorLayerInterface = warningLayer!!

    /**
     * Builds a new state map on every call, so the layer sees only the keys set here and dark mode
     * is read again each time. For example, with filterType 3 and nothing selected the map holds
     * isDarkMode, isiOS=false and filteredType=3.
     */
    private fun updateGlobalState(warnId: String?, filterType: Int?) {
        val globalState = HashMap<String, VectorLayerFeatureInfoValue>()
        globalState["isDarkMode"] = FeatureInfoValueFactory.createBool(ThemeUtil.isDarkMode(requireContext()))
        globalState["isiOS"] = FeatureInfoValueFactory.createBool(false)
        if (this.selectedWarnId != null) {
            globalState["warnId"] = FeatureInfoValueFactory.createString(warnId!!)
        }
        if (this.filterType != null) {
            globalState["filteredType"] = FeatureInfoValueFactory.createInt(filterType!!)
        }
        requireVectorLayer().setGlobalState(globalState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate (savedInstanceState)
        // The id is taken only on a fresh creation; after recreation from saved state it stays
        // null, so the warning is not selected again.
        pendingWarnId = if (savedInstanceState == null && arguments != null) {
            requireArguments().getString(ARG_WARN_ID, null)
        } else {
            null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TabBarBinding.inflate(inflater, container, false)
        // Throws IllegalArgumentException when no map fragment is available.
        val fragment = requireNotNull(getMapFragment())

        toolbar.setTitle(R.string.home_title)
        fragment.applyInsets(true, null)

        val res = resources

        // Initialize popup handler
        warnungenPopupHandler = WarningPopupHandler(
            requireBinding().root,
            ActionClickListener(this)::onClick,
            object : WarningPopupHandler.Listener {
                // Opens the lake warnings screen for the given lake id on top of this fragment.
                override fun onSeeIdClick(seeid: String) {
                    pushFragment(BinnenseeWarningsFragment.newInstance(seeid), BinnenseeWarningsFragment.TAG)
                }

                // Clicking a listed warning toggles its selection, which also zooms to it when
                // selecting.
                override fun onWarningClick(warning: WarningEntry) {
                    toggleSelection(warning.warnId)
                }
            },
            { bottomPadding -> setMapBottomPadding(bottomPadding) }
        )
        // The popup handler reports its height through the padding callback above, which updates
        // the camera's bottom padding.
        warnungenPopupHandler.setPeekHeight(res.getDimensionPixelSize(de.weldaro.ixvilin.common.R.dimen.map_bottom_inset_peek))

        // The returned map view is configured below; the tag registered here is removed again in
        // onDestroyView.
        val mapView = fragment.switchToWWMap()
        fragment.registerFragmentTag(CLASS_NAME)
        mapView.apply {

            // Germany background layer
            setBackgroundLayer(BackgroundLayer.GERMANY)

            val streamingEnabled = true
            configureMap(streamingEnabled, null)

            val savedFavorites = StorageManager.getInstance(context).getFavorites()

            setFavorites(savedFavorites)

            // Icon layer for the location pin
            val iconLayer = IconLayerInterface.create().apply {
                // The same index is used for the render pass and for the layer's position.
                val layerIndex = 10
                setRenderPassIndex(layerIndex)
                addLayer(asLayerInterface(), layerIndex)
            }
            this@GemeindeWarnFragment.iconLayer = iconLayer
            // The pin icon is created at 0,0 but not added to the layer here; moveWarningIcon sets
            // its coordinate and adds it.
            val bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_pin)
            val texture = io.ralmetra.mapscore.graphics.b_2(
                bitmap,
                GLES20.GL_LINEAR,
                GLES20.GL_LINEAR,
                io.ralmetra.mapscore.graphics.c_2.b_2.a
            )
            val iconSize = DimensionUtil.dpToPx(res, 42)
            pinIcon = IconFactory.createIconWithAnchor(
                "warnlage_pin",
                Coord(CoordinateSystemIdentifiers.EPSG4326(), 0.0, 0.0, 0.0),
                texture,
                Vec2F(iconSize.toFloat(), iconSize.toFloat()),
                IconType.INVARIANT,
                BlendMode.NORMAL,
                Vec2F(0.5f, 1.0f)
            )

            // enable screenview restriction
            val camera = requireMapInterface().getCamera()

            // These paddings and bounds restrict the visible area; setMapBottomPadding later
            // overwrites the bottom padding with the popup's height.
            camera.setPaddingTop(res.getDimensionPixelSize(de.weldaro.ixvilin.common.R.dimen.map_top_inset))
            camera.setPaddingBottom(res.getDimensionPixelSize(de.weldaro.ixvilin.common.R.dimen.map_bottom_inset))
            camera.setBounds(WWMapView.DEFAULT_BOUNDS)
            camera.setBoundsRestrictWholeVisibleRect(true)

            // set start viewport
            restoreMapState(MapStateHandler.Group.NORMAL)
        }

        // Configure footer action button
        requireBinding().footerBinding.footerText.setText(R.string.action_info)
        requireBinding().footerBinding.footerText.setOnClickListener { actionButton ->
            onToolbarInfoClicked()
        }

        // Setup error view retry callback
        requireBinding().errorView.setRetryCallback(this@GemeindeWarnFragment::loadWarnings)

        // Apply dynamic bottom inset when content layout is laid out
        requireBinding().contentLayout.addOnLayoutChangeListener(MapLayoutChangeListener(requireBinding(), fragment, this))

        DimensionUtil.replaceContent(requireBinding().drawer, R.layout.fragment_gemeinde_warn)

        // Start with an empty warning collection until the data is loaded
        val date = System.currentTimeMillis()
        // Applies an empty collection without the Germany border so the vector layer exists before
        // data arrives; with every level at 0, only the reset tab is created, and the subtitle
        // shows the current time.
        applyWarnings(GemeindeWarnungenV3(date, HashMap(), JsonParser().parse(GeoJsonUtil.GeoJsonFeatureCollection.createEmptyJson())), true,  false)
        return requireBinding().root
    }

    /**
     * The selection delegate is removed before the layer is dropped; the next onCreateView adds a
     * new layer because warningLayer is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapFragment.unregisterFragmentTag(CLASS_NAME)
        warningLayer?.setSelectionDelegate(null)
        warningLayer = null
        iconLayer = null
    }

    /**
     * The map state is saved under the same group that onCreateView restores, and the pending
     * request is unscheduled; onResume starts a new one.
     */
    override fun onPause() {
        super.onPause()
        mapFragment.resetBottomInset()
        mapView.saveMapState(MapStateHandler.Group.NORMAL, false)
        WeatherRequestScheduler.unschedule(warningsLoader)
    }

    override fun onResume() {
        super.onResume()
        loadWarnings()
    }

    /**
     * Each call creates a new loader and replaces warningsLoader, showing the loading view and
     * hiding the error view first.
     */
    fun loadWarnings() {
        val binding = requireBinding()
        binding.loadingView.show()
        binding.errorView.hide()

        val baseUrl = ApiConfig.gemeindeWarningsUrl()
        val request = HttpRequest(baseUrl)
        val warningsRequest = OutdatedWarningsLoader(binding, this, request, GemeindeWarnungenV3::class.java)
        warningsLoader = warningsRequest
        @Suppress("UNCHECKED_CAST")
        val onLoaded = GemeindeResultListener(this, binding) as ImageTask.ResultListener<GemeindeWarnungenV3, LoadResult<GemeindeWarnungenV3>>
        WeatherRequestScheduler.schedule2(warningsRequest, onLoaded, ErrorCallback(binding))
    }

    /**
     * Called when a warning is clicked in the popup. Toggles the selection and zooms
     * to the bounds of the selected warning.
     */
    private fun toggleSelection(warnId: String?) {
        // Tapping the selected id again deselects it without zooming. For example, with "A"
        // selected, toggleSelection("A") clears it, while toggleSelection("B") selects B and zooms
        // to its bounds.
        if (warnId == selectedWarnId) {
            selectedWarnId = null
            updateGlobalState(selectedWarnId, filterType)
        } else {
            selectedWarnId = warnId
            updateGlobalState(warnId, filterType)
            if (warnId != null) {
                zoomToWarning(warnId)
            }
        }
    }

    /**
     * Selects a specific warning by ID and shows it in the popup.
     */
    private fun selectWarningById(warnId: String) {
        // Returns when there is no view. Selection changes only for a different id, so an already
        // selected warning is not deselected here.
        val view = view ?: return
        if (warnId != selectedWarnId) {
            toggleSelection(warnId)
        }
        var selectedWarning: WarningEntry? = null;
        // If the id is not in warningsById, the selection still changes but no popup is shown.
        warningsById?.get(warnId)?.let { warning ->
            selectedWarning = warning.toWarningEntry()
            // Posted to the view's queue; passing the id as preselected makes showWarningPopup use
            // the other title.
            view.post {
                showWarningPopup(arrayListOf<WarningEntry>().apply {
                    add(selectedWarning!!)
                }, null, warnId)
            }
        }
    }

    /**
     * Simulates a tap at the selected place (longitude as x, latitude as y) so the layer's
     * selection callback handles it like a user tap. showWarningPopup clears selectedOrt, so a tap
     * that opens the popup is not repeated on the next applyWarnings.
     */
    fun centerOnSelectedLocation(){
        viewModel.selectedOrt?.let { ort ->
            if(warningLayer != null) {
                requireVectorLayer().performClick(Coord(
                    CoordinateSystemIdentifiers.EPSG4326(),
                    ort.lon.toDouble(),
                    ort.lat.toDouble(),
                    0.0
                ))
            }
        }
    }

    /**
     * Returns without changes when the fragment has no context.
     */
    private fun applyWarnings(dataGemeindeWarnings: GemeindeWarnungenV3, willBeRefreshedDirectly: Boolean, showGermanyFeatures: Boolean = true) {
        if(context == null) return
        geoJson = dataGemeindeWarnings.geoJson

        // The border is added only on request, but the out-of-bounds area is always appended to
        // the layer data.
        var newGeoJson = dataGemeindeWarnings.geoJson.toString()
        if (showGermanyFeatures) {
            newGeoJson = GeoJsonUtil.appendGermanyBorder(mapView.getContext(), newGeoJson)
        }

        val layerJson = GeoJsonUtil.appendOutOfBoundsArea(mapView.getContext(), newGeoJson)
        val layerConfig = LocalDataProvider(
            requireContext(),
            ContextUtils.useDarkMapStyle(requireContext()),
            lifecycle.coroutineScope,
            MapLayer.GEMEINDE_WARNUNGEN,
            layerJson
        )
        // Reuses the existing layer when the new config equals the last one, so reloading equal
        // data does not add a second layer.
        if (warningLayer == null || layerConfig != lastLayerConfig) {
            lastLayerConfig = layerConfig
            warningLayer = mapView.addVectorLayer(2, "warnungen-layer", layerConfig, null, null, null)!!.apply {
                setSelectionDelegate(WarningSelectionCallback())
            }
        }


        // Update tab badges & color tabs based on highest warning level per type
        val newMaxLevelsPerType: MutableList<Int> = ArrayList<Int>(Collections.nCopies(10, 0))
        for (warning in dataGemeindeWarnings.warnings) {
            val existingLevel: Int = newMaxLevelsPerType[warning.value.type]
            if (existingLevel < warning.value.level) {
                newMaxLevelsPerType[warning.value.type] = warning.value.level
            }
        }
        // List equality compares element by element, so repeated loads with the same maxima keep
        // the current tabs and filter.
        if(newMaxLevelsPerType != maxLevelsPerType) {
            maxLevelsPerType = newMaxLevelsPerType
            setupWarnTypeTabs(newMaxLevelsPerType)
        }

        // Update subtitle with date
        val dateStr = timeFormatter.formatWeekdayDayMonthTime(
            dataGemeindeWarnings.time,
            LocaleProvider.getLocale(toolbar.context)
        )
        toolbar.setSubtitle(dateStr)

        // Runs after the layer is set up, so the simulated tap reaches the current layer.
        centerOnSelectedLocation()

        // Reapplies selection and filter to the layer, which may be new.
        updateGlobalState(selectedWarnId, filterType)

    }

    fun setMapBottomPadding(bottomPadding: Int) {
        // Does nothing when the map interface is not available.
        mapView.getMapInterface()?.getCamera()?.setPaddingBottom(bottomPadding)
    }

    fun showWarningPopup(warnings: ArrayList<WarningEntry>, seeid: String?, preselectedWarnId: String? = null) {
        // A preselected id, as passed by selectWarningById, picks the other title.
        val title = if (preselectedWarnId != null) {
            resources.getString(R.string.warn_pollen_title)
        } else {
            resources.getString(R.string.warnings_popup_title)
        }
        warnungenPopupHandler.showWarnings(title, warnings, seeid, preselectedWarnId = preselectedWarnId)
        viewModel.selectedOrt = null
    }

    /**
     * Returns false when the warning has no bounds in geoJson or when the map has no camera;
     * otherwise the camera animates to the bounds.
     */
    private fun zoomToWarning(warnId: String): Boolean {
        val bounds = findWarnGeometry(warnId)
        if (bounds == null) return false
        val camera = mapView.getMapInterface()?.getCamera() ?: return false
        camera.moveToBoundingBox(bounds, 0.1f, true, null, null)
        return true
    }


    fun onToolbarInfoClicked() {
        pushFragment(SearchPlacesHostFragment.newInstance(), SearchPlacesHostFragment.CLASS_NAME)
    }

    /**
     * Sets the filtered type (highlighting only features of one type) on the warnings layer.
     * Uses the layer's global state for highlighting.
     */
    private fun setFilterType(type: Int) {
        // Negative types mean no filter, so -1 becomes null. An unchanged value returns early
        // without updating the layer.
        val type = type.takeIf { it >= 0 }
        this@GemeindeWarnFragment.run {
            if (type == filterType) return
            filterType = type
        }
        updateGlobalState(selectedWarnId, filterType)
    }

    /**
     * The pin is removed even when nothing was selected; pinIcon must already have been created in
     * onCreateView.
     */
    private fun clearSelection() {
        if (selectedWarnId != null) {
            selectedWarnId = null
            updateGlobalState(selectedWarnId, filterType)
        }
        val iconLayer = iconLayer
        if (iconLayer != null) {
            iconLayer.removeIdentifier(pinIcon!!.getIdentifier())
        }
    }

    /**
     * Returns the bounds of the feature whose "warnId" property equals the id, or null before any
     * collection has been applied.
     */
    private fun findWarnGeometry(warnId: String): RectCoord? {
        val collection = geoJson ?: return null
        return GeoJsonUtil.getFeatureBounds(collection, "warnId", warnId)
    }

    /**
     * Removes the pin before adding it again, so only one pin is shown; does nothing before the
     * first load or without a view.
     */
    private fun moveWarningIcon(coord: Coord) {
        if (warningsById == null) return
        view ?: return
        val layer = iconLayer ?: return
        layer.removeIdentifier(pinIcon!!.getIdentifier())
        pinIcon!!.setCoordinate(coord)
        iconLayer!!.add(pinIcon!!)
    }

    /**
     * Selection delegate of the warnings layer; shows the popup for the tapped warnings.
     */
    inner class WarningSelectionCallback : Tiled2dMapVectorLayerSelectionCallbackInterface() {
        /**
         * Returning false leaves single-feature taps unhandled.
         */
        override fun didSelectFeature(
            featureInfo: VectorLayerFeatureInfo,
            layerIdentifier: String,
            coord: Coord
        ): Boolean {
            // Only multi-feature selection is handled
            return false
        }

        override fun didClickBackgroundConfirmed(coord: Coord): Boolean {
            return false
        }

        /**
         * Keeps only ids that pass the validator and takes the highest warnLevel, starting from
         * -1. For example, levels 2 and 0 give 2, while features without a level give -1 and the
         * tap is not handled. Ids missing from warningsById are dropped, so the popup list can be
         * empty even when a level was found.
         */
        override fun didMultiSelectLayerFeatures(
            featureInfos: ArrayList<VectorLayerFeatureInfo>,
            layerIdentifier: String,
            coord: Coord
        ): Boolean {
            val view = view ?: return false
            val warnIds = featureInfos
                .mapNotNull {
                    it.properties["warnId"]
                        ?.stringVal?.takeIf { id -> PegelIdValidator.isValidPegelId(id) }
                }
                .toList()
            val level = featureInfos.filter { it.properties.containsKey("warnLevel") }
                .mapNotNull { it.properties["warnLevel"]?.intVal }
                .fold(-1L) { maxLevel, value -> maxOf(maxLevel, value) }

            if (level < 0L) return false

            val warnings = ArrayList(
                warnIds.filter { warningsById!!.containsKey(it) }.map { warningsById!![it]!!.toWarningEntry() }.toList()
            )

            moveWarningIcon(coord)
            // Recenters on the tapped point with a fixed zoom value.
            mapFragment.switchToWWMap().moveToCenterWithZoom(coord, 7.5E6)
            view.post {
                showWarningPopup(warnings, null)
            }
            return true
        }

    }

    /**
     * Runs once per entry of the badge array, so maxWarnLevelOfType must be at least that long.
     * typeIndices maps tab position to type. For example, levels 2 for type 1 and 1 for type 4
     * give the tabs [type 1, type 4, reset] and typeIndices starting with [1, 4].
     */
    private fun setupWarnTypeTabs(maxWarnLevelOfType: List<Int>) {
        val warnTypeBadges = resources.getIntArray(R.array.warnung_type_badges)
        val typeCount = warnTypeBadges.size
        val inflater = requireActivity().layoutInflater
        val tabBar = requireBinding().tabBar
        tabBar.removeAllViews()

        // Create one tab per warning type that has warnings
        var tabCount = 0
        val typeIndices = IntArray(typeCount)
        for (i in 0..<typeCount) {
            if (maxWarnLevelOfType[i] <= 0) continue

            val tab = inflater.inflate(R.layout.tab_badge, tabBar, false) as ImageView
            tab.setImageResource(WarningWidgetHelper.getBadgeIconRes(i, resources))

            tabBar.addView(tab)
            typeIndices[tabCount] = i
            tabCount++
        }

        // Color the tabs by their highest warning level
        val tabColors = IntArray(tabCount)
        for (i in 0..<tabCount) {
            // Each tab is colored by the highest level of the type it stands for, found through
            // typeIndices.
            tabColors[i] = requireContext().getColor(PhaenologyColors.getColorResId(maxWarnLevelOfType[typeIndices[i]], context))
        }
        tabBar.setTabColors(tabColors, false)

        // Add reset tab at the end
        val resetTab = inflater.inflate(R.layout.tab_badge, tabBar, false) as ImageView
        resetTab.setImageResource(de.weldaro.ixvilin.common.R.drawable.ic_reset_large)
        tabBar.addView(resetTab)
        DimensionUtil.adjustTabWidths(tabBar, context)

        // Positions passed to the listener are tab positions, which typeIndices maps back to
        // types.
        tabBar.setOnTabSelectedListener { position -> onWarnTypeTabSelected(tabBar, typeIndices, position) }
        DimensionUtil.attachResizeListener(tabBar, context)

        // Select the last tab (reset)
        tabBar.setSelectedTab(tabBar.tabCount - 1)
    }

    /**
     * Filters the map to the warning type of the selected tab; the last tab resets the filter.
     */
    fun onWarnTypeTabSelected(tabBar: TabBar, typeIndices: IntArray, position: Int) {
        warnungenPopupHandler.hide()
        setFilterType(if (position < tabBar.tabCount - 1) typeIndices[position] else -1)
        clearSelection()
    }

    companion object Factory {

        /**
         * Used as the tag registered with the map fragment.
         */
        private val CLASS_NAME: String = GemeindeWarnFragment::class.java.canonicalName!!

        private const val ARG_WARN_ID = "arg_warn_id"

        @JvmStatic
        fun create() = GemeindeWarnFragment()

        @JvmStatic
        fun getLazyValue(fragment: GemeindeWarnFragment): MapFragment = requireNotNull(fragment.getMapFragment())

        @JvmStatic
        fun getToolbarView(fragment: GemeindeWarnFragment): ToolbarView = requireNotNull(fragment.mapFragment.mapToolbar)

        @JvmStatic
        fun getWwMapView(fragment: GemeindeWarnFragment): WWMapView = requireNotNull(fragment.mapFragment.switchToWWMap())

        /**
         * Hides the popup and clears the selection together with the pin.
         */
        @JvmStatic
        fun onPopupClose(fragment: GemeindeWarnFragment, view: View) {
            fragment.warnungenPopupHandler.hide()
            fragment.clearSelection()
        }

        @JvmStatic
        fun onMapLayoutChanged(binding: TabBarBinding, mapFragment: MapFragment, fragment: GemeindeWarnFragment, contentLayout: View,
                               left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val cutHeight = binding.root.height - contentLayout.height
            mapFragment.adjustBottomInset(cutHeight, fragment.resources.getDimensionPixelSize(de.weldaro.ixvilin.common.R.dimen.map_bottom_inset_collapsed))
        }

        @JvmStatic
        fun onGemeindeWarnungenLoaded(fragment: GemeindeWarnFragment, binding: TabBarBinding, data: GemeindeWarnungenV3, loader: LoadResult<*>) {
            // Results arriving after the fragment is detached are ignored.
            if (fragment.isAdded) {
                binding.loadingView.hide()
                val cachedLoader = loader as CachedFileLoader<*>
                // True only for data that came from the cache and is already past its expiry time,
                // meaning a fresh response should follow.
                val willBeRefreshedDirectly = cachedLoader.isLoadedFromCache() &&
                        cachedLoader.getExpireTime() < System.currentTimeMillis()
                fragment.applyWarnings(data, willBeRefreshedDirectly)
                fragment.warningsById = data.warnings
                // The pending id is kept while stale cached data is shown, so the warning is
                // selected again when the fresh data arrives.
                fragment.pendingWarnId?.let { warnId ->
                    fragment.selectWarningById(warnId)
                    if (!willBeRefreshedDirectly) {
                        fragment.pendingWarnId = null
                    }
                }
            }
        }

        @JvmStatic
        fun onLoadError(binding: TabBarBinding, e: Exception) {
            // A cache miss keeps the loading view shown instead of the error view.
            if (e is CachedFileLoader.CacheMissException) {
                binding.loadingView.show()
            } else {
                binding.loadingView.hide()
                binding.errorView.show()
                e.printStackTrace()
            }
        }

        /**
         * Creates a new instance that will auto-select the warning with the given ID
         * after warnings are loaded.
         */
        @JvmStatic
        fun createWithWarnId(warnId: String?) = GemeindeWarnFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_WARN_ID, warnId)
            }
        }
    }

    /**
     * Request for the warnings that shows a dialog when the loaded data is outdated.
     */
    class OutdatedWarningsLoader(
        private val binding: TabBarBinding,
        private val fragment: GemeindeWarnFragment,
        request: HttpRequest,
        clazz: Class<GemeindeWarnungenV3>
    ) : CacheHeaderJsonRequest<GemeindeWarnungenV3>(request, clazz, true) {

        private var infoDialog: AlertDialog? = null

        override fun getMaxAgeMillis(): Long { // 20 minutes
            return 1200000
        }

        override fun onStale() {
            // Posted to the loading view so the dialog is shown from the view's queue.
            binding.loadingView.post { showOutdatedDialog(this, fragment) }
        }

        companion object {
            /**
             * Shows the dialog only when this request has not shown one yet.
             */
            @JvmStatic fun showOutdatedDialog(request: OutdatedWarningsLoader, fragment: GemeindeWarnFragment) {
                Log.w("Wetter Warnlage", "Warnlage ist nicht aktuell!")

                if (request.infoDialog == null) {
                    // Throws if the fragment is no longer attached to an activity.
                    val activity = fragment.activity!!
                    val dialog = DialogBuilder(activity)
                        .setTitle(R.string.something_happened)
                        .setMessage(R.string.warnings_not_accurate)
                        .setPositiveButton(R.string.alert_ok, null)
                        .show()
                    request.infoDialog = dialog
                }
            }
        }
    }

}
