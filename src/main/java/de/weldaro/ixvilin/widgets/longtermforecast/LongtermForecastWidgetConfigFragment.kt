/*
 * Lets the user configure a long-term forecast home-screen widget and shows a live preview before
 * saving. A single mutable LongtermForecastWidgetConfig is edited in place by the view listeners,
 * which forward to static handlers in the companion object. That config is restored from saved
 * state, loaded through LongtermForecastWidgetController, or built from defaults. Changes to GPS
 * use or the chosen Ort go through reloadPreview, which loads the station forecast and then
 * warnings through two chained callbacks before setStation rebuilds the preview. Alpha, color
 * scheme and the edit-button switch call updatePreview directly, and finishing saves the config,
 * returns the widget id to the host activity and triggers a widget refresh plus a repeating job.
 */
package de.weldaro.ixvilin.widgets.longtermforecast

import app.widgets.controller.BaseFragment
import app.permission.LocationPermissionHelper
import app.extensions.setOnItemSelectedAction
import app.loader.CachedFileLoader
import app.location2.LocationService
import app.station.FavoriteSearchFragment
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.slider.Slider
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.favorite.Mode
import de.weldaro.ixvilin.model.StationForecastModel
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.WeatherStation
import de.weldaro.ixvilin.util.DialogActions
import de.weldaro.ixvilin.views.FloatingErrorView
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.ToolbarView
import de.weldaro.ixvilin.widgets.common.WidgetRefreshService
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction
import de.weldaro.ixvilin.widgets.longtermforecast.model.LongtermForecastWidgetConfig

/**
 * View fields are lateinit and bound in onCreateView, so every handler that touches them assumes
 * the view has already been created.
 */
class LongtermForecastWidgetConfigFragment : BaseFragment() {

    private val TAG = LongtermForecastWidgetConfigFragment::class.java.canonicalName
    /**
     * Passed to setTargetFragment in openOrtChooser and checked again in onActivityResult to
     * recognise the chooser's result.
     */
    private val ORT_REQUEST_CODE = 11
    /**
     * Lets onRequestPermissionsResult tell the location request from the storage request, so the
     * two codes must stay distinct.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE =
        7
    private val STORAGE_PERMISSION_REQUEST_CODE =
        6
    /**
     * Fixed size handed to createRemoteViews for every preview build.
     */
    private val previewSize = Size(320, 180)

    private lateinit var previewWidgetHolder: FrameLayout
    private lateinit var contentLayout: ConstraintLayout
    private lateinit var wallpaperBackground: ImageView

    private lateinit var previewWidgetBackground: CardView

    private lateinit var chooseOrtTextView: TextView
    private lateinit var chooseOrtTitle: TextView
    private lateinit var chooseOrtBackgroundFrame: FrameLayout

    private lateinit var finishWidgetButton: Button

    private lateinit var loadingView: FloatingLoadingView
    private lateinit var errorView: FloatingErrorView

    private lateinit var showOwnBackgroundCheckbox: CheckBox
    private lateinit var useGpsSwitch: SwitchCompat
    /**
     * Lazy, so LocationService.getInstance runs on first access, which here is the location
     * permission result; it calls requireContext, so that first read must happen while the
     * fragment is attached.
     */
    private val permissionHelper: LocationService by lazy { createPermissionHelper(this) }

    /**
     * Set only by setStation, together with stationName and stationForecast; updatePreview reads
     * ort and stationName only after finding stationForecast non-null, which keeps these lateinit
     * reads after initialization.
     */
    private lateinit var ort: Ort
    private lateinit var stationName: String
    private var stationForecast: StationForecastModel? = null
    /**
     * The one config object every handler edits in place; it is null only until onCreate or
     * onCreateView fills it, which is why handlers use safe calls.
     */
    private var config: LongtermForecastWidgetConfig? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result path for the Ort chooser started with setTargetFragment; it needs the matching
        // request code, an OK result and non-null extras.
        if (requestCode == ORT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val config = this.config
            if (config != null) {
                // Choosing an Ort by hand turns GPS mode off in the config before the station is
                // applied.
                config.isGps = false
                val ort = data.getSerializableExtra("plzort") as Ort
                val station = data.getSerializableExtra("westation") as WeatherStation
                applyStationToConfig(config, ort, station)
                reloadPreview()
                // Pops the search fragment and everything above it, returning to this screen.
                parentFragmentManager.popBackStack(
                    FavoriteSearchFragment.TAG,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogActions.applyTheme(requireContext())

        // A restored config takes priority, because onCreateView only loads or builds one while
        // this field is still null, so unsaved edits survive recreation.
        if (savedInstanceState != null) {
            config =
                savedInstanceState.getParcelable<LongtermForecastWidgetConfig>("KEY_WIDGET_CONFIG")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_appwidget_configure_forecast, container, false)

        val toolbarView: ToolbarView = view.findViewById(R.id.widget_configure_toolbar)
        toolbarView.setNavigationOnClickListener { v -> navigateBack(this, v) }

        previewWidgetHolder = view.findViewById(R.id.widget_configure_widget_holder)
        contentLayout = view.findViewById(R.id.widget_configure_content_layout)
        wallpaperBackground = view.findViewById(R.id.widget_configure_wallpaper_background)
        previewWidgetBackground =
            view.findViewById(R.id.widget_configure_widget_holder_background) as CardView

        loadingView = view.findViewById(R.id.floating_loadingbox)
        errorView = view.findViewById(R.id.floating_errorbox)
        errorView.setRetryCallback { retryLoad(this) }

        finishWidgetButton = view.findViewById(R.id.widget_configure_finish_button)
        finishWidgetButton.setOnClickListener { v -> onEditClicked(this, v) }

        // The host passes the widget id; when it is absent INVALID_APPWIDGET_ID is used and ends
        // up in the default config as well.
        val providerAppwidgetId = requireActivity().intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        )

        // Lookup order: saved state first, then the stored config for this widget id, then
        // defaults.
        if (config == null) {
            config = LongtermForecastWidgetController(
                requireContext(), providerAppwidgetId
            ).loadConfig()

            if (config == null) {
                // Defaults: GPS off, default station and Ort, alpha 0.4, a tap opens the weather
                // tab, system color scheme.
                config = LongtermForecastWidgetConfig(
                        providerAppwidgetId,
                        false,
                        defaultStationId(),
                        defaultOrt(),
                        true,
                        0.4f,
                        true,
                        false,
                        WidgetClickAction.OPEN_WEATHER_TAB,
                        ColorScheme.SYSTEM
                )
            }
        }

        chooseOrtTitle = view.findViewById(R.id.widget_configure_place_choose_title)
        chooseOrtBackgroundFrame = view.findViewById(R.id.widget_configure_place_choose_background)

        chooseOrtTextView = view.findViewById(R.id.widget_configure_place_choose_text)
        chooseOrtTextView.setOnClickListener { v -> openOrtChooser(this, v) }

        // Second result path for an Ort choice, delivered as a fragment result and tied to
        // viewLifecycleOwner so the listener goes away with the view.
        parentFragmentManager.setFragmentResultListener(
                "CHANGED_ORT_FRAGMENT_RESPONSE_KEY",
                viewLifecycleOwner
        ) { _: String, result: Bundle ->
            onOrtSelectedResult(this, result)
        }

        useGpsSwitch = view.findViewById(R.id.widget_configure_use_gps_switch)
        // Switch state and chooser visibility are restored before the listener is attached, so
        // restoring does not run handleGpsSwitch or trigger a permission request.
        if (config?.isGps == true) {
            useGpsSwitch.isChecked = true
            setChooseOrtVisible(false)
        }
        useGpsSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> handleGpsSwitch(this, buttonView,
            isChecked
        ) }

        val radioGroup = view.findViewById<RadioGroup>(R.id.widget_configure_color_options_radiogroup)
        // LIGHT and a null scheme both fall to the light radio; the check happens before the
        // listener is set, so no callback fires here.
        when (config?.colorScheme) {
            ColorScheme.DARK -> radioGroup.check(R.id.widget_configure_dark_mode_radio)
            ColorScheme.SYSTEM -> radioGroup.check(R.id.widget_configure_system_mode_radio)
            else -> radioGroup.check(R.id.widget_configure_light_mode_radio)
        }
        radioGroup.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            handleColorSchemeChecked(this, group,
                checkedId
            )
        }

        showOwnBackgroundCheckbox= view.findViewById(
                R.id.widget_configure_display_image_checkbox
        )
        val showOwnBackgroundText =
            view.findViewById<View>(R.id.widget_configure_display_image_text)
        // From API 33 (TIRAMISU) the own-background checkbox and its label are hidden and get no
        // listener, so the storage permission path and wallpaper preview are only reachable below
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showOwnBackgroundCheckbox.visibility = View.GONE
            showOwnBackgroundText.visibility = View.GONE
        } else {
            showOwnBackgroundCheckbox.setOnCheckedChangeListener(
                    CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> handleStorageSwitch(this, buttonView,
                    isChecked
                ) }
            )
        }

        val alphaValueTextView =
            view.findViewById<TextView>(R.id.widget_configure_background_opacity_value)
        val alphaSlider =
            view.findViewById<Slider>(
                R.id.widget_configure_background_opacity_slider
        )
        // The listener is added before the value is set, so setting the value from the config
        // below can run applyAlpha and fill the percent label and preview alpha.
        alphaSlider.addOnChangeListener { v, value, fromUser -> applyAlpha(alphaValueTextView, this,
            v,
            value,
            fromUser
        ) }
        // The slider shows transparency in percent, the inverse of alpha: the default alpha 0.4
        // gives 100 * (1 - 0.4) = 60.
        alphaSlider.value = 100 * (1.0f - (config?.alpha ?: 0.4f))

        val hideEditButton =
            view.findViewById<SwitchCompat>(R.id.widget_configure_hide_edit_switch)
        // The switch means the edit button is shown, so it is the inverse of isHideEditButton; it
        // starts checked when there is no config.
        hideEditButton.setChecked(if (config != null) !config!!.isHideEditButton else true)
        hideEditButton.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            handleHideEditChanged(
                this,
                buttonView,
                isChecked
            )
        }

        // Posted so the first load starts after the view is attached and laid out, once all views
        // above are bound.
        view.post { refreshPreview(this) }

        val onClickActionSpinner =
            view.findViewById<Spinner>(R.id.widget_configure_onclick_action_spinner)
        // The order of this list defines the spinner positions; applyClickAction indexes it with
        // the selected position, so the adapter strings are built from this same list in the same
        // order.
        val list = listOf(
                WidgetClickAction.OPEN_HOMESCREEN,
                WidgetClickAction.OPEN_WARNINGS_TAB,
                WidgetClickAction.OPEN_WEATHER_TAB
        )
        val orderedActions: MutableList<String?> = ArrayList(list.size)
        for (action in list) orderedActions.add(getString(action.displayStringRes))
        onClickActionSpinner.adapter = ArrayAdapter(
                requireContext(),
            R.layout.spinner_item,
                    R.id.spinner_item_text,
                    orderedActions
        )
        onClickActionSpinner.setOnItemSelectedAction { position: Int -> applyClickAction(this, list, position) }
        // With the default OPEN_WEATHER_TAB this selects position 2.
        onClickActionSpinner.setSelection(list.indexOf(config?.clickAction))

        return view
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty grantResults array, as after a cancelled request, counts as denied.
        val permissionGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (permissionGranted) {
                setWallpaperVisible(true)
            } else {
                // Unchecking fires handleStorageSwitch with false, which clears the wallpaper
                // image.
                showOwnBackgroundCheckbox.isChecked = false
            }
        } else if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Lets the LocationService re-read permission state after the dialog; on denial the
            // switch is unchecked, which runs handleGpsSwitch with false, may reset an Ort outside
            // Germany to the defaults and reloads the preview.
            permissionHelper.refreshStates(requireContext())
            // Any granted location permission (fine or coarse) is enough
            if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) setUseGps(true) else useGpsSwitch.isChecked = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the edited config so onCreate can restore it after recreation.
        outState.putParcelable("KEY_WIDGET_CONFIG", this.config)
    }

    /**
     * Writes only the Ort and station id; callers set isGps and trigger the reload themselves.
     */
    private fun applyStationToConfig(
        config: LongtermForecastWidgetConfig,
        ort: Ort,
        station: WeatherStation
    ) {
        config.ort = ort
        config.stationId = station.stationId
    }

    /**
     * Starts the load chain StationLoadCallback, loadWarnings, WarningsLoadCallback, setStation,
     * updatePreview. Showing loading and hiding the error box first resets the screen on each
     * retry; with no config nothing happens.
     */
    private fun reloadPreview() {
        val context = requireContext()
        val config = this.config
        if (config != null) {
            loadingView.show()
            errorView.hide()
            LongtermForecastWidgetController.loadStationForecast(
                context,
                config,
                StationLoadCallback(context, this)
            )
        }
    }

    /**
     * Title, background and text of the Ort chooser are toggled together; GONE lets the layout
     * collapse the space.
     */
    private fun setChooseOrtVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        chooseOrtTitle.visibility = visibility
        chooseOrtBackgroundFrame.visibility = visibility
        chooseOrtTextView.visibility = visibility
    }

    @SuppressLint("MissingPermission")
    private fun setWallpaperVisible(useOwnBackground: Boolean) {
        if (useOwnBackground) {
            // Reads the current system wallpaper; reached only after the storage permission check
            // in handleStorageSwitch or its granted result.
            val drawable = WallpaperManager.getInstance(requireContext()).drawable
            wallpaperBackground.setImageDrawable(drawable)
        } else {
            wallpaperBackground.setImageDrawable(null)
        }
    }

    /**
     * Stores the loaded data and redraws; called only from WarningsLoadCallback once both the
     * forecast and the warnings load have succeeded.
     */
    private fun setStation(
        ort: Ort,
        stationName: String,
        stationForecast: StationForecastModel
    ) {
        this.ort = ort
        this.stationName = stationName
        this.stationForecast = stationForecast
        updatePreview()
    }

    private fun updatePreview() {
        // Safe to call before data arrives or after the view is destroyed, since without a view or
        // config it returns at once.
        if (view == null || config == null) return
        val widgetConfig = config
        // Alpha and card color are applied on every call, while the RemoteViews preview below is
        // rebuilt only once a forecast has loaded.
        previewWidgetBackground.alpha = config!!.alpha
        // isDarkmode takes the context, so SYSTEM follows the device's current mode.
        if (widgetConfig!!.colorScheme.isDarkmode(requireContext())) {
            previewWidgetBackground.setCardBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.widget_station_forecast_background_dark)
            )
        } else {
            previewWidgetBackground.setCardBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.widget_station_forecast_background)
            )
        }
        if (stationForecast != null) {
            // The old preview is removed first so repeated updates do not stack views in the
            // holder.
            previewWidgetHolder.removeAllViews()
            // Builds the widget's RemoteViews and inflates them into the holder with apply.
            val preview = LongtermForecastWidgetController.createRemoteViews(
                    requireContext(),
                widgetConfig,
                    ort,
                null,
                stationName,
                stationForecast!!,
                previewSize,
                false
            )
            previewWidgetHolder.addView(
                preview?.apply(requireActivity().applicationContext, previewWidgetHolder))
            // In GPS mode the chooser is hidden, so its text is only refreshed for an Ort chosen
            // by hand.
            if (!widgetConfig.isGps) {
                chooseOrtTextView.text = config!!.ort.name
            }
            // Finish becomes visible only after a successful preview, so a config can be saved
            // only after data has loaded at least once.
            finishWidgetButton.visibility = View.VISIBLE
        }
    }

    /**
     * Single place that flips GPS mode, keeping the config, chooser visibility and preview reload
     * in step.
     */
    private fun setUseGps(useGps: Boolean) {
        val config = this.config ?: return
        config.isGps = useGps
        setChooseOrtVisible(!useGps)
        reloadPreview()
    }

    /**
     * Persists the config, returns RESULT_OK with the widget id as an app widget configuration
     * screen must, then refreshes the widget and schedules repeating updates. The controller built
     * with INVALID_APPWIDGET_ID is used here only for getProviderTag.
     */
    private fun saveAndFinish() {
        val config = this.config ?: return
        val controller = LongtermForecastWidgetController(requireContext(), AppWidgetManager.INVALID_APPWIDGET_ID)
        LongtermForecastWidgetController.saveWidgetConfig(requireContext(), config)
        val resultValue = Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, config.widgetId)
        }
        requireActivity().setResult(Activity.RESULT_OK, resultValue)
        requireActivity().finish()

        val widgetUtil = WidgetRefreshService
        widgetUtil.refreshWidget(
                requireContext(),
            config.widgetId,
                controller.getProviderTag(),
            true
        )
        widgetUtil.scheduleRepeatingJob(
                requireContext(),
            config.widgetId,
                controller.getProviderTag()
        )
    }

    /**
     * First stage of the preview load; holds the fragment so its loading and error views can be
     * switched.
     */
    private class StationLoadCallback(
        private val context: Context,
        private val fragment: LongtermForecastWidgetConfigFragment
    ) : LongtermForecastWidgetController.StationForecastLoadedCallback {
        override fun onFailure(e: Exception) {
            // A CacheMissException keeps the loading view up instead of showing the error box; any
            // other failure swaps loading for the error box, whose retry calls reloadPreview
            // again.
            if (e is CachedFileLoader.CacheMissException) fragment.loadingView.show() else {
                fragment.loadingView.hide()
                fragment.errorView.show()
            }
        }

        override fun onForecastLoaded(
                ort: Ort,
            stationId: String,
            stationName: String,
            stationForecastModel: StationForecastModel
        ) {
            // A loaded forecast starts the warnings load for the same Ort's ortId, so the preview
            // is drawn only after this second load.
            LongtermForecastWidgetController.loadWarnings(
                    context,
                ort.ortId,
                WarningsLoadCallback(fragment, ort, stationName, stationForecastModel)
            )
        }
    }

    /**
     * Carries the forecast results forward so setStation receives them together.
     */
    private class WarningsLoadCallback(
        private val fragment: LongtermForecastWidgetConfigFragment,
        private val ort: Ort,
        private val stationName: String,
        private val stationForecastModel: StationForecastModel
    ) : LongtermForecastWidgetController.WarningsLoadedCallback {
        override fun onFailure(e: Exception) {
            if (e is CachedFileLoader.CacheMissException) fragment.loadingView.show() else {
                fragment.loadingView.hide()
                fragment.errorView.show()
            }
        }

        /**
         * Hides the loading view, then hands the forecast carried over from the first stage to
         * setStation.
         */
        override fun onWarningsLoaded(warningsData: ArrayList<WarningEntryGraph>) {
            fragment.loadingView.hide()
            fragment.setStation(ort, stationName, stationForecastModel)
        }
    }

    /**
     * Static handlers that each take the fragment explicitly; the listeners set up in onCreateView
     * forward to them.
     */
    companion object {
        fun newInstance(): LongtermForecastWidgetConfigFragment {
            return LongtermForecastWidgetConfigFragment()
        }

        /**
         * Used for the first load and for error retry; both only restart reloadPreview.
         */
        @JvmStatic fun refreshPreview(fragment: LongtermForecastWidgetConfigFragment) {
            fragment.reloadPreview()
        }

        @JvmStatic fun retryLoad(fragment: LongtermForecastWidgetConfigFragment) {
            fragment.reloadPreview()
        }

        /**
         * Checking the switch without location permission asks for fine and coarse location and
         * returns; the switch stays checked until onRequestPermissionsResult completes or reverts
         * it.
         */
        @JvmStatic fun handleGpsSwitch(fragment: LongtermForecastWidgetConfigFragment, buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                if (!LocationPermissionHelper.isGranted(fragment.requireContext())) {
                    fragment.requestPermissions(arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ), fragment.LOCATION_PERMISSION_REQUEST_CODE)
                    return
                }
                fragment.setUseGps(isChecked)
            } else {
                val cfg = fragment.config
                // When GPS is turned off and the config's Ort is not in Germany, Ort and station
                // revert to the defaults before the reload.
                if (cfg != null && !cfg.ort.isInGermany) {
                    cfg.ort = fragment.defaultOrt()
                    cfg.stationId = fragment.defaultStationId()
                }
                fragment.setUseGps(isChecked)
            }
        }

        @JvmStatic fun handleStorageSwitch(fragment: LongtermForecastWidgetConfigFragment, buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                // Same pattern for the wallpaper: request and return, and
                // onRequestPermissionsResult then either shows the wallpaper or unchecks the box.
                if (ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        fragment.STORAGE_PERMISSION_REQUEST_CODE
                    )
                    return
                }
                fragment.setWallpaperVisible(true)
            } else {
                fragment.setWallpaperVisible(false)
            }
        }

        @JvmStatic fun handleColorSchemeChecked(fragment: LongtermForecastWidgetConfigFragment, group: RadioGroup, checkedId: Int) {
            // Unknown ids leave the scheme unchanged, but the preview is still refreshed.
            val scheme = when (checkedId) {
                R.id.widget_configure_dark_mode_radio -> ColorScheme.DARK
                R.id.widget_configure_light_mode_radio -> ColorScheme.LIGHT
                R.id.widget_configure_system_mode_radio -> ColorScheme.SYSTEM
                else -> null
            }
            if (scheme != null) {
                fragment.config?.colorScheme = scheme
            }
            fragment.updatePreview()
        }

        @JvmStatic fun navigateBack(fragment: LongtermForecastWidgetConfigFragment, view: View) {
            fragment.activity?.onBackPressed()
        }

        @JvmStatic fun openOrtChooser(fragment: LongtermForecastWidgetConfigFragment, view: View) {
            val favoriteSearchFragment = FavoriteSearchFragment.newInstance(Mode.PROGNOSE_WIDGET)
            // Setting this fragment as target with ORT_REQUEST_CODE routes the chooser's result to
            // onActivityResult.
            favoriteSearchFragment.setTargetFragment(fragment, fragment.ORT_REQUEST_CODE)
            fragment.pushFragment(favoriteSearchFragment, FavoriteSearchFragment.TAG)
        }

        @JvmStatic fun onOrtSelectedResult(fragment: LongtermForecastWidgetConfigFragment, result: Bundle) {
            // Mirrors onActivityResult: turns GPS off, applies Ort and station and reloads, but
            // does not pop the back stack.
            val cfg = fragment.config ?: return

            cfg.isGps = false
            val ort = result.getSerializable("plzort") as Ort
            val station = result.getSerializable("westation") as WeatherStation
            fragment.applyStationToConfig(cfg, ort, station)
            fragment.reloadPreview()
        }

        @JvmStatic fun applyAlpha(
                alphaValueTextView: TextView, fragment: LongtermForecastWidgetConfigFragment,
            slider: Slider,
            value: Float,
            fromUser: Boolean
        ) {
            // The label shows the value truncated to an integer, so 59.7 reads as 59%.
            alphaValueTextView.text = value.toInt().toString() + "%"
            // With valueTo 100, a value of 60 gives 1 - 60 * 1 / 100 = 0.4; the integer 100
            // divided by the float valueTo yields a float.
            val alpha = 1.0f - value * (100 / slider.valueTo) / 100.0f
            fragment.config?.alpha = alpha
            fragment.previewWidgetBackground.alpha = alpha
        }

        @JvmStatic fun handleHideEditChanged(fragment: LongtermForecastWidgetConfigFragment, buttonView: CompoundButton, isChecked: Boolean) {
            // Inverse mapping, matching how onCreateView sets the switch from isHideEditButton.
            fragment.config?.isHideEditButton = !isChecked
            fragment.updatePreview()
        }

        @JvmStatic fun applyClickAction(fragment: LongtermForecastWidgetConfigFragment, list: List<WidgetClickAction?>, position: Int) {
            // position indexes the same list the adapter strings were built from.
            fragment.config?.clickAction = list[position]!!
        }

        @JvmStatic fun onEditClicked(fragment: LongtermForecastWidgetConfigFragment, view: View) {
            fragment.saveAndFinish()
        }

        /**
         * Supplies the lazy permissionHelper field.
         */
        @JvmStatic fun createPermissionHelper(fragment: LongtermForecastWidgetConfigFragment): LocationService =
            LocationService.getInstance(fragment.requireContext())
    }
}
