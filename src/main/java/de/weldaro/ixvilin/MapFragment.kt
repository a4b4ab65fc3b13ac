/*
 * Hosts two map views in one binding, a WWMapView and a LegacyMapView, and switches which one is
 * visible and running. A location-state flow from LocationService drives the locate-me button: a
 * background fetch stores lastLocation, then updateLocationMarker on the main thread fills the
 * arrow icon when the fix lies inside the bounds of whichever map is visible. The fragment also
 * moves both maps aside for the tablet drawer pane and applies tab-bar, keyboard and attribution
 * insets. It runs enter/leave transitions and resets the camera as tags of fragments over the map
 * come and go. All view work goes through requireBinding, so it is valid only between onCreateView
 * and onDestroyView.
 */
package de.weldaro.ixvilin

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.extensions.collectWhenStarted
import app.extensions.getCurrentLocationDebug
import app.extensions.isLocationUsable
import app.extensions.measureHeightWithMargins as measureHeight
import app.location2.LocationService
import app.location2.LocationSettingsHelper
import app.ui.binding.MapScreenBinding
import de.weldaro.ixvilin.util.location.LocationState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import coordinates.latToMap
import coordinates.lonToMap
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.base.MapAwareMarker
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.shared.map.Theme
import de.weldaro.ixvilin.shared.map.WarnregionTriangulation
import de.weldaro.ixvilin.util.ContextUtils
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.views.ToolbarView
import de.weldaro.ixvilin.views.map.LegacyMapView
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import failure.LoadException
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.permission.LocationPermissionHelper

class MapFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mapToolbar: ToolbarView
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var tabbarHeight: Int = 0
    /**
     * At most one location fetch runs: fetchLocation cancels the previous job before launching a
     * new one.
     */
    private var fetchLocationJob: Job? = null
    /**
     * Null means no fix or location not usable; the button then shows the plain arrow. It is
     * written from a background dispatcher and read on the main thread.
     */
    private var lastLocation: Location? = null
    /**
     * A concurrent set, so a tag registered twice is stored once and one unregister removes it.
     */
    private val activeFragmentTags = ConcurrentHashMap.newKeySet<String>()
    /**
     * Lazy with requireContext, so the first access must happen while the fragment is attached.
     */
    private val storage by lazy { StorageManager.getInstance(requireContext()) }
    private val mapViewModel: LocationService by lazy { LocationService.getInstance(requireContext()) }
    /**
     * Non-null only from onCreateView until onDestroyView clears it; callbacks that may outlive
     * the view check it for null.
     */
    private var binding: MapScreenBinding? = null
    /**
     * Direction of the last transition; onDelayedHide reads it later, after the delayed runnable
     * fires.
     */
    private var isEntering: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MapScreenBinding.inflate(inflater, container, false)
        // This local copy shadows the property for the rest of the method.
        val binding = requireBinding()

        mapToolbar = requireBinding().toolbar
        binding.mapView.setupMap(viewLifecycleOwner.lifecycle)
        binding.legacyMap.setOnBoundsChangeListener(MapRefreshRunnable(this))

        tabbarHeight = resources.getDimensionPixelSize(R.dimen.tabbar_height)
        // On tablets the legacy map keeps its bounds below the tab bar plus a further 16dp.
        if (ContextUtils.isTablet(requireContext())) {
            binding.legacyMap.additionalBoundsPaddingTop = tabbarHeight + DimensionUtil.dpToPx(resources, 16)
        }

        binding.imageViewTwo.setOnClickListener(MapFragmentClickListener(this, binding))

        if (ThemeUtil.isDarkMode(requireContext())) {
            binding.legacyMap.setTheme(Theme.A_BIT_DARK)
            val json = resources.openRawResource(R.raw.brd_regions_min)
            // A TypeToken keeps the generic list type, which a plain class literal would lose;
            // `use` closes the reader even if parsing throws.
            val type = object : TypeToken<ArrayList<WarnregionTriangulation>>() {}.type
            val triangulation = JsonReader(InputStreamReader(json)).use {
                Gson().fromJson<ArrayList<WarnregionTriangulation>>(it, type)
            }
            // The region triangulation is set only in dark mode; the `!!` throws if parsing yields
            // null.
            binding.legacyMap.setBrdRegion(triangulation!!)
        } else {
            binding.legacyMap.setTheme(Theme.LIGHT)
        }

        // Starts true, so the first usable emission does not fetch; onResume's refreshMapUi
        // already does. Trace: OFF gives the plain arrow, clears lastLocation and sets this to
        // false; a later usable state then triggers fetchLocation.
        var wasLocationUsable = true
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.collectWhenStarted(mapViewModel.getLocationState(LocationPermissionHelper.requiredAccuracy())) {
                // With the locate-me button disabled, each emission is ignored, including the
                // wasLocationUsable update.
                if (storage.locateMeButtonEnabled) {
                    binding.gpsLoading.isVisible = it == LocationState.UNKNOWN
                    if (!wasLocationUsable && it.isLocationUsable()) {
                        fetchLocation()
                    } else if (!it.isLocationUsable()) {
                        binding.imageViewTwo.setImageResource(R.drawable.location_arrow)
                        lastLocation = null
                    }
                    wasLocationUsable = it.isLocationUsable()
                }
            }
        }

        return requireBinding().root
    }

    /**
     * Shifts the left pane by the drawer's slide fraction, e.g. 0.5 × 400px gives a 200px left
     * margin. Nothing happens if the binding has no relativeLayout.
     */
    fun applyDrawerOffsetToPane(drawerOffset: Float, leftPaneWidth: Int) {
        val binding = requireBinding()
        binding.relativeLayout?.let {
            val params = it.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = (drawerOffset * leftPaneWidth).toInt()
            it.layoutParams = params
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before the binding is cleared; after that, requireBinding throws.
        requireBinding().legacyMap.postLayoutUpdate()
        binding = null
    }

    /**
     * Tablets: the map moves aside as the drawer's left pane with the screens slides; on the first
     * build the pane opens beside the map, which stays clear (no scrim) and takes its touches.
     */
    fun joinDrawer(drawer: androidx.drawerlayout.widget.DrawerLayout, firstBuild: Boolean) {
        drawer.setScrimColor(android.graphics.Color.TRANSPARENT)
        val leftPaneWidth = resources.getDimensionPixelSize(R.dimen.homescreen_leftpane_width)
        // While the pane shows, DrawerLayout keeps a touch beside it (to close the pane): the map gets it.
        var toMap = false
        // The target is decided on ACTION_DOWN and kept for the rest of that gesture. The listener
        // reports the touch as handled only when it was forwarded and the content child consumed
        // it.
        drawer.setOnTouchListener { _, event ->
            if (event.actionMasked == android.view.MotionEvent.ACTION_DOWN) toMap = event.x >= leftPaneWidth
            toMap && drawer.getChildAt(0).dispatchTouchEvent(event)
        }
        // One listener moves the pane and both maps, so they stay aligned at every slide offset.
        val offset = object : androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                applyDrawerOffsetToPane(slideOffset, leftPaneWidth)
                applyDrawerOffsetToMap(slideOffset, leftPaneWidth)
            }
        }
        drawer.addDrawerListener(offset)
        if (firstBuild) {
            drawer.openDrawer(androidx.core.view.GravityCompat.START, false)
            // The map's view comes after the activity's onCreate: it moves aside once it is there.
            viewLifecycleOwnerLiveData.observe(this) { owner -> if (owner != null) offset.onDrawerSlide(drawer, 1f) }
        }
    }

    /**
     * Both maps get the same left padding, so either one keeps its content clear of the pane;
     * updateMaxZoom runs after the padding change.
     */
    fun applyDrawerOffsetToMap(drawerOffset: Float, leftPaneWidth: Int) {
        val offset = (drawerOffset * leftPaneWidth).toInt()
        val binding = requireBinding()
        binding.mapView.camera.setPaddingLeft(offset.toFloat())
        binding.legacyMap.additionalBoundsPaddingLeft = offset
        binding.legacyMap.updateMaxZoom(true)
    }

    fun switchToLegacyMap() : LegacyMapView {
        val binding = requireBinding()
        binding.mapView.visibility = View.GONE
        binding.legacyMap.visibility = View.VISIBLE
        // When the fragment is not resumed, refreshMapUi starts the legacy threads later in
        // onResume, because it checks which map is visible.
        if (isResumed) {
            binding.legacyMap.startThreads()
            binding.mapView.onPause()
        }
        return binding.legacyMap
    }

    fun switchToWWMap() : WWMapView {
        val binding = requireBinding()
        binding.mapView.visibility = View.VISIBLE
        binding.legacyMap.visibility = View.GONE
        if (isResumed) {
            binding.mapView.onResume()
            binding.legacyMap.restartRendering()
        }
        return binding.mapView
    }

    override fun onPause() {
        super.onPause()
        stopLegacyMap()
    }

    override fun onResume() {
        super.onResume()
        refreshMapUi()
    }

    /**
     * Removes the previous toggle's listener first, so repeated calls do not stack listeners. This
     * is a no-op when the activity has no drawer layout, and the cast throws if the activity is
     * not a MainActivity.
     */
    fun setupDrawerToggle(toolbar: ToolbarView) {
        (requireActivity() as MainActivity).drawerLayout?.let {
            drawerToggle?.let { toggle ->
                it.removeDrawerListener(toggle)
            }
            drawerToggle = ActionBarDrawerToggle(activity, it, toolbar, R.string.open_drawer, R.string.close_drawer)

            // Set the drawer toggle as the DrawerListener
            it.addDrawerListener(drawerToggle!!)

            drawerToggle?.syncState()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Refreshes the states first, so the location-state flow reflects the new grant or denial.
        mapViewModel.refreshStates(requireContext())
        val permanentlyDenied = LocationPermissionHelper.isPermanentlyDenied(requireActivity())
        Log.v(TAG, permanentlyDenied.toString())
        // The dialog appears only if the first result is denied, the permission is still missing,
        // it is permanently denied, and the request code is 123, the code onLocateButtonClick
        // uses.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED && !LocationPermissionHelper.hasLocationPermission(requireActivity()) &&
            LocationPermissionHelper.isPermanentlyDenied(requireActivity())) {
            if (requestCode == 123) {
                // Show dialog to user
                DialogBuilder(requireContext())
                    .setTitle(R.string.permission)
                    .setMessage(R.string.TEXT_ALERT_LOCATION)
                    .setPositiveButton(R.string.app_settings, MapDialogClickListener(this))
                    .setNegativeButton(R.string.close, MapDialogCancelListener()).create().show()
            }
        }
    }

    /**
     * Entering refreshes the map UI at once; leaving only posts a runnable on the root to run
     * 200ms later.
     */
    fun onFragmentTransition(enter: Boolean, nextAnim: Int) {
        isEntering = enter
        if (isEntering) {
            refreshMapUi()
        } else {
            requireBinding().root.apply {
                postDelayed(MapFragmentRunnable(this@MapFragment), 200L)
            }
        }

        // The parent of the root view, the container the animation runs on; the cast throws if the
        // root has no parent.
        val view = requireBinding().root.parent as View
        // A zero resource means no animation, so the frame's elevation is updated right away.
        if (nextAnim == 0) {
            updateFrameTranslation()
        } else {
            val anim = AnimationUtils.loadAnimation(context, nextAnim)
            anim.setAnimationListener(AnimationEndListener(view, enter))
            view.startAnimation(anim)
        }
    }

    class AnimationEndListener(private val view: View, private val enter : Boolean): Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            // Posts the work to the view rather than running it inside the animation callback.
            view.post(MapFragmentFadeRunnable(enter, view))
        }

        override fun onAnimationRepeat(animation: Animation) {}

        companion object {
            @JvmStatic
            fun onAnimationFinished(enter: Boolean, view: View) {
                // Only a leaving transition lowers the elevation; entering leaves it as it is.
                if (!enter) {
                    view.translationZ = 0f
                }
            }
        }
    }

    /**
     * Synchronized on the fragment together with unregisterFragmentTag. The camera is reset only
     * when another tag is already present, so the first registration leaves it untouched.
     */
    fun registerFragmentTag(fragmentTag : String) {
        synchronized(this) {
            if (activeFragmentTags.isNotEmpty()) {
                binding?.mapView?.resetState()
                binding?.mapView?.camera?.apply {
                    setPaddingBottom(0f)
                }
            }

            activeFragmentTags.add(fragmentTag)
        }
    }

    fun setLocateMeClickListener(listener : View.OnClickListener?) {
        val binding = requireBinding()
        binding.imageViewOne.run {
            // A null listener hides the button as well as detaching it.
            if (listener == null) {
                isVisible = false
                setOnClickListener(null)
            } else {
                isVisible = true
                setOnClickListener(listener)
            }
        }
    }

    fun resetBottomInset() {
        applyBottomInset(0)
    }

    fun adjustBottomInset(spaceAvailable: Int, inset: Int) {
        // The keyboard counts as open when less space is available than the layout's height minus
        // its top padding; only then is the inset applied as bottom padding.
        val keyboardOpen = spaceAvailable < (requireBinding().linearLayout.height - requireBinding().linearLayout.paddingTop)

        applyBottomInset(if (keyboardOpen) inset else 0)
    }

    /**
     * The camera is reset whenever the set ends up empty, even if the tag was never registered.
     */
    fun unregisterFragmentTag(fragmentTag : String) {
        synchronized(this) {
            activeFragmentTags.remove(fragmentTag)

            if (activeFragmentTags.isEmpty()) {
                binding?.mapView?.resetState()
                binding?.mapView?.camera?.apply {
                    setPaddingBottom(0f)
                }
            }
        }

    }


    /**
     * The attribution sits below the tab bar and the extra view; for example, a 150px tab bar and
     * a 40px view give 190px. A hidden tab bar and no view give 0.
     */
    fun applyInsets(isTabbarVisible: Boolean, addAttributionPaddingView: View?) {
        val binding = requireBinding()
        val paddingTop = if (isTabbarVisible) tabbarHeight else 0
        binding.linearLayout.setPadding(binding.linearLayout.paddingLeft, paddingTop,
        binding.linearLayout.paddingRight, binding.linearLayout.paddingBottom)

        val attributionPaddingViewTop = paddingTop + (addAttributionPaddingView?.measureHeight() ?: 0)
        binding.attributionView.setPadding(binding.attributionView.paddingLeft, attributionPaddingViewTop,
            binding.attributionView.paddingRight, binding.attributionView.paddingBottom)
    }

    /**
     * The job is tied to the view lifecycle, so it is cancelled when the view is destroyed. On
     * LoadException the icon resets and the spinner hides only if there is no earlier fix; an
     * older lastLocation is kept.
     */
    @SuppressLint("MissingPermission")
    private fun fetchLocation() {
        fetchLocationJob?.cancel()
        fetchLocationJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            try {
                lastLocation = mapViewModel.getCurrentLocationDebug( LocationPermissionHelper.requiredAccuracy())
                withContext(Dispatchers.Main) {
                    updateLocationMarker()
                }
            } catch (e: LoadException) {
                if (lastLocation == null) {
                    withContext(Dispatchers.Main) {
                        requireBinding().imageViewTwo.setImageResource(R.drawable.location_arrow)
                        requireBinding().gpsLoading.isVisible = false
                    }
                }
                Log.e(TAG, e.message, e)
            }
        }
    }

    /**
     * Throws NullPointerException outside the view lifetime.
     */
    private fun requireBinding() = binding!!

    /**
     * Checks isEntering when it runs, so a return to entering within the delay leaves the legacy
     * map running; the binding check covers a view already destroyed.
     */
    private fun onDelayedHide() {
        if (!isEntering && binding != null) {
            stopLegacyMap()
        }
    }

    /**
     * Phones only: the container is raised while any MapAwareMarker fragment sits in the parent
     * fragment manager. Tablets keep their current elevation.
     */
    private fun updateFrameTranslation() {
        if (!ContextUtils.isTablet(requireContext())) {
            val frame = requireView().parent as FrameLayout
            val size = parentFragmentManager.fragments.count { f -> f is MapAwareMarker }
            if (size > 0) {
                frame.translationZ = 1f
            } else {
                frame.translationZ = 0f
            }
        }
    }

    /**
     * Replaces only the bottom padding and keeps the other three sides.
     */
    private fun applyBottomInset(inset: Int) {
        with(requireBinding().linearLayout) {
            setPadding(paddingLeft, paddingTop, paddingRight, inset)
        }
    }

    private fun updateLocationMarker() {
        // Returns early because this can run after an async fetch, when the view may already be
        // gone.
        if (binding == null) return
        val binding = requireBinding()
        val location = lastLocation
        if (location != null) {
            var visible = false
            if (binding.mapView.visibility == View.VISIBLE) {
                val bounds = binding.mapView.camera.bounds
                val inside = binding.mapView.requireMapInterface().getCoordinateConverterHelper()
                    .convertRect(CoordinateSystemIdentifiers.EPSG4326(), bounds)
                val coords = Coord(CoordinateSystemIdentifiers.EPSG4326(), location.longitude, location.latitude, location.altitude)
                // The test is strict and expects north at the top. For bounds from (5, 55) to (15,
                // 47), the fix lon 10, lat 50 passes all four tests, so the arrow is filled.
                visible = inside.topLeft.x < coords.x && inside.topLeft.y > coords.y &&
                        inside.bottomRight.x > coords.x && inside.bottomRight.y < coords.y
            } else {
                // The legacy map uses its own map coordinates, truncated to Int before the
                // containment test.
                visible = binding.legacyMap.bounds.contains(location.longitude.lonToMap().toInt(), location.latitude.latToMap().toInt())
            }

            if (visible) {
                binding.imageViewTwo.setImageResource(R.drawable.location_arrow_fill)
            } else {
                binding.imageViewTwo.setImageResource(R.drawable.location_arrow)
            }
        } else {
            binding.imageViewTwo.setImageResource(R.drawable.location_arrow)
        }
    }

    fun updateLocateMeButton() {
        requireBinding().imageViewTwo.isVisible = storage.locateMeButtonEnabled
    }

    private fun stopLegacyMap() {
        requireBinding().legacyMap.restartRendering()
    }

    /**
     * Refreshes the button, then the elevation, and starts the legacy threads only if that map is
     * visible; it then fetches a fresh location.
     */
    private fun refreshMapUi() {
        updateLocateMeButton()
        updateFrameTranslation()
        if (requireBinding().legacyMap.visibility == View.VISIBLE) {
            requireBinding().legacyMap.startThreads()
        }
        fetchLocation()
    }
    
    companion object {

        /**
         * Built from the class's canonical name, so log entries carry the full qualified name.
         */
        val TAG: String = MapFragment::class.java.canonicalName

        @JvmStatic
        fun onPermissionDialogConfirmStatic(fragment: MapFragment, dialog: DialogInterface, which: Int) {
            ContextUtils.openAppSettings(fragment.requireActivity())
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onLocateButtonClick(fragment: MapFragment, binding: MapScreenBinding, view: View) { with(fragment) {
            val location = lastLocation
            val state = mapViewModel.getLocationState(LocationPermissionHelper.requiredAccuracy())
            if (state.value == LocationState.OFF ||
                state.value == LocationState.NOT_FOUND) {
                LocationSettingsHelper.ensureLocationSettings(requireActivity(), LocationPermissionHelper.requiredAccuracy())
                return
            }
            if (state.value == LocationState.PERMISSION_DENIED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 123)
                return
            }

            location?.let {
                if (binding.mapView.visibility == View.VISIBLE) {
                    val bounds = binding.mapView.camera.bounds
                    val inside = binding.mapView.requireMapInterface().getCoordinateConverterHelper()
                        .convertRect(CoordinateSystemIdentifiers.EPSG4326(), bounds)
                    val coords = Coord(CoordinateSystemIdentifiers.EPSG4326(), it.longitude, it.latitude, it.altitude)
                    // Uses the same bounds test as updateLocationMarker; a fix inside the view is
                    // centred with an animated camera move.
                    if (inside.topLeft.x < coords.x && inside.topLeft.y > coords.y &&
                        inside.bottomRight.x > coords.x && inside.bottomRight.y < coords.y) {
                        val zoom = 1_000_000.0
                        binding.mapView.camera.moveToCenterPositionZoom(coords, zoom, true)
                    } else {
                        Toast.makeText(requireContext(), R.string.TEXT_ERROR_LOCATION_OUTSIDE_GERMANY, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    if (binding.legacyMap.bounds.contains(it.longitude.lonToMap().toInt(), it.latitude.latToMap().toInt())) {
                    // Zooms to the lesser of the current zoom and 1/density. With density 2 the
                    // cap is 0.5, so a zoom of 0.8 becomes 0.5 and 0.3 stays 0.3.
                    val zoom = kotlin.math.min(binding.legacyMap.zoom.toDouble(), (1.0f / view.resources.displayMetrics.density).toDouble()).toFloat()
                    binding.legacyMap.animateToCenter(it.longitude.lonToMap(), it.latitude.latToMap(), zoom)
                    } else {
                    Toast.makeText(requireContext(), R.string.TEXT_ERROR_LOCATION_OUTSIDE_GERMANY, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } }

        /**
         * Gives code outside the class a way to call the private updateLocationMarker.
         */
        @JvmStatic
        fun updateLocationStateStatic(fragment: MapFragment) {
            fragment.updateLocationMarker()
        }

        /**
         * Gives code outside the class a way to call the private onDelayedHide.
         */
        @JvmStatic
        fun onDelayedHideStatic(fragment: MapFragment) {
            fragment.onDelayedHide()
        }
    }
}
