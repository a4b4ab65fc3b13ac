/*
 * Runs the configuration screen for a current-weather home-screen widget. It restores, loads or
 * creates one CurrentWeatherWidgetConfig, binds each control to a field of it, and redraws a live
 * preview with the same RemoteViews builder the widget uses. Control changes write into the shared
 * config and then redraw the preview. Place, GPS and retry changes go through loadStationData
 * instead; its callback stores ort, currentModel and stationName before drawing. Saving persists
 * the config, returns RESULT_OK with the widget id, finishes the activity, and then triggers a
 * refresh and a repeating update job.
 */
package de.weldaro.ixvilin.widgets.currentweather

import android.Manifest
import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.widgets.controller.BaseFragment
import com.google.android.material.slider.Slider
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.favorite.Mode
import de.weldaro.ixvilin.model.WidgetCurrentModel
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.WeatherStation
import de.weldaro.ixvilin.util.DialogActions
import de.weldaro.ixvilin.views.FloatingErrorView
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.ToolbarView
import de.weldaro.ixvilin.widgets.common.WidgetRefreshService
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction
import de.weldaro.ixvilin.widgets.currentweather.model.CurrentWeatherWidgetConfig
import app.extensions.setOnItemSelectedAction
import app.loader.CachedFileLoader
import app.location2.LocationService
import app.permission.LocationPermissionHelper
import app.station.FavoriteSearchFragment

class CurrentWeatherConfigFragment : BaseFragment() {
    /**
     * Holds the state every control edits. It is filled by onCreate from saved state, or else by
     * onCreateView, and handlers reach it null-safely.
     */
    private var config: CurrentWeatherWidgetConfig? = null
    /**
     * Passed as the key argument to onOrtSelected when a place result arrives.
     */
    private val className = this::class.java.canonicalName
    /**
     * Request codes that onRequestPermissionsResult compares against to tell the storage result
     * from the location result.
     */
    private val storagePermissionRequest = 6
    private val locationPermissionRequest = 7
    /**
     * Fixed size passed to buildRemoteViews when the preview is rendered.
     */
    private val previewSize = Size(320, 180)
    private var currentModel: WidgetCurrentModel? = null
    /**
     * ort and stationName are assigned only in updateStation, in the same call that sets
     * currentModel. refreshPreview reads them only inside currentModel?.let, so they are
     * initialised by then.
     */
    private lateinit var ort: Ort
    private lateinit var stationName: String
    /**
     * The LocationService is fetched on first access of widgetHelper, which happens only in the
     * location permission result while the fragment is attached.
     */
    private val helperLazy = lazy { buildHelper() }
    private val widgetHelper get() = helperLazy.value

    private lateinit var previewWidgetHolder: FrameLayout
    private lateinit var constraintContainer: ConstraintLayout
    private lateinit var wallpaperBackground: ImageView
    private lateinit var previewWidgetBackground: CardView
    private lateinit var loadingView: FloatingLoadingView
    private lateinit var errorView: FloatingErrorView
    private lateinit var finishWidgetButton: Button
    private lateinit var chooseOrtTitle: TextView
    private lateinit var chooseOrtBackgroundFrame: FrameLayout
    private lateinit var chooseOrtTextView: TextView
    private lateinit var useGpsSwitch: SwitchCompat
    private lateinit var showOwnBackgroundCheckbox: CheckBox

    private val otherRequestCode = 11

    private fun buildHelper(): LocationService {
        return LocationService.getInstance(requireContext())
    }

    /**
     * Applies the dialog theme and restores the config under the same key onSaveInstanceState
     * writes. A restored config then wins over the stored one in onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogActions.applyTheme(requireContext())

        if(savedInstanceState != null) {
            config = savedInstanceState.getParcelable("KEY_WIDGET_CONFIG")
        }
    }

    /**
     * Wires every control to the config. Each control's initial state is set in a particular order
     * relative to its listener: for some controls the setup fires the listener, for others it does
     * not.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_currentweather_config, container, false)

        root.findViewById<ToolbarView>(R.id.currentWeatherConfig_toolbar).setNavigationOnClickListener(this::navigateBack)

        previewWidgetHolder = root.findViewById(R.id.currentWeatherConfig_previewFrame)
        constraintContainer = root.findViewById(R.id.currentWeatherConfig_constraintLayout)
        wallpaperBackground = root.findViewById(R.id.currentWeatherConfig_wallpaperBackground)
        previewWidgetBackground = root.findViewById(R.id.currentWeatherConfig_previewFrameBackground)

        loadingView = root.findViewById(R.id.currentWeatherConfig_loading)
        errorView = root.findViewById(R.id.currentWeatherConfig_error)
        errorView.setRetryCallback { onRetryRequested() }

        finishWidgetButton = root.findViewById(R.id.currentWeatherConfig_saveButton)
        finishWidgetButton.setOnClickListener { onSaveClicked() }

        // The widget id comes from the hosting activity's intent and is INVALID_APPWIDGET_ID when
        // the extra is absent.
        val widgetId = requireActivity().intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

        // Runs only when nothing was restored. It first tries the config saved for this widget,
        // then falls back to defaults, including alpha 0.4f, OPEN_WEATHER_TAB and
        // ColorScheme.SYSTEM.
        if(config == null) {
            config = CurrentWeatherWidgetController(requireContext(), widgetId).loadConfig() ?: CurrentWeatherWidgetConfig(
                widgetId,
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

        chooseOrtTitle = root.findViewById(R.id.currentWeatherConfig_currentTitle)
        chooseOrtBackgroundFrame = root.findViewById(R.id.currentWeatherConfig_placeBackground)
        chooseOrtTextView = root.findViewById(R.id.currentWeatherConfig_orthText)
        chooseOrtTextView.setOnClickListener { openOrtSelection() }

        // Receives the place picked in FavoriteSearchFragment. Scoping it to viewLifecycleOwner
        // drops the listener when the view is destroyed.
        parentFragmentManager.setFragmentResultListener("CHANGED_ORT_FRAGMENT_RESPONSE_KEY", viewLifecycleOwner) { _, result ->
            onOrtSelected(className, result)
        }

        useGpsSwitch = root.findViewById(R.id.currentWeatherConfig_useCurrentLocation)
        // The switch is checked before its listener is attached, so restoring GPS mode does not
        // run onGpsToggled or request permissions again.
        if(config?.isGps == true) {
            useGpsSwitch.isChecked = true
            setChooseOrtVisible(false)
        }
        useGpsSwitch.setOnCheckedChangeListener { _, isChecked ->
            onGpsToggled(isChecked)
        }

        val colorSchemeRadioGroup = root.findViewById<RadioGroup>(R.id.currentWeatherConfig_colorChooser)
        when(config?.colorScheme) {
            ColorScheme.LIGHT -> colorSchemeRadioGroup.check(R.id.currentWeatherConfig_colorChooserLight)
            ColorScheme.DARK -> colorSchemeRadioGroup.check(R.id.currentWeatherConfig_colorChooserDark)
            ColorScheme.SYSTEM -> colorSchemeRadioGroup.check(R.id.currentWeatherConfig_colorChooserSystem)
            else -> colorSchemeRadioGroup.check(R.id.currentWeatherConfig_colorChooserLight)
        }
        // Attached after the initial check() so the initial selection does not call
        // applyColorScheme.
        colorSchemeRadioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            applyColorScheme(radioGroup, checkedId)
        }

        showOwnBackgroundCheckbox = root.findViewById(R.id.currentWeatherConfig_showWallpaper)
        val backgroundCaption = root.findViewById<View>(R.id.currentWeatherConfig_showWallpaperCaption)

        // The wallpaper preview is only offered below Android 13
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showOwnBackgroundCheckbox.visibility = View.GONE
            backgroundCaption.visibility = View.GONE
        } else {
            showOwnBackgroundCheckbox.setOnCheckedChangeListener { _, isChecked ->
                onShowOwnBackgroundToggled(isChecked)
            }
        }

        val alphaCaption = root.findViewById<TextView>(R.id.currentWeatherConfig_labelTransparency)
        val alphaSlider = root.findViewById<Slider>(R.id.currentWeatherConfig_alphaInput)
        // The slider shows transparency in percent, the inverse of config.alpha.
        alphaSlider.addOnChangeListener { alphaSlider, value, fromUser ->
            updateAlphaPreview(alphaCaption, alphaSlider, value, fromUser)
        }
        // Set after the listener is attached, so this triggers updateAlphaPreview once. With alpha
        // 0.4 the value is 60, the caption reads "60%", and (if valueTo is 100) alpha is written
        // back as 0.4.
        alphaSlider.value = 100 * (1 - (config?.alpha ?: 0.4f))

        val hideEditShowSwitch = root.findViewById<SwitchCompat>(R.id.currentWeatherConfig_hideEditShow)
        // The switch means "show edit button", so it is the negation of isHideEditButton.
        // applyHideEditButton inverts it again.
        hideEditShowSwitch.isChecked = !(config?.isHideEditButton ?: false)
        hideEditShowSwitch.setOnCheckedChangeListener { _, isChecked ->
            applyHideEditButton(isChecked)
        }

        // Posting defers the first load until after onCreateView has returned and every lateinit
        // view above is assigned.
        root.post {
            reloadConfig()
        }

        val clickActionSpinner = root.findViewById<Spinner>(R.id.currentWeatherConfig_clickAction)

        // Only these three actions are offered. The list order matches the display strings, so a
        // spinner position indexes both.
        val availableClickActions = listOf(WidgetClickAction.OPEN_HOMESCREEN, WidgetClickAction.OPEN_WARNINGS_TAB, WidgetClickAction.OPEN_WEATHER_TAB)
        val availableClickActionsDisplayStrings = availableClickActions.map { getString(it.displayStringRes) }
        clickActionSpinner.adapter = ArrayAdapter(requireContext(), R.layout.spinner_item2, R.id.spinnerItem2_textSingle, availableClickActionsDisplayStrings)
        // Attached before setSelection, so the initial selection writes the configured action back
        // into the config.
        clickActionSpinner.setOnItemSelectedAction { applyClickAction(availableClickActions, it) }
        clickActionSpinner.setSelection(availableClickActions.indexOf(config?.clickAction))

        return root
    }

    private fun applyClickAction(clickActions: List<WidgetClickAction>, it: Int) {
        config?.clickAction = clickActions[it]
    }

    private fun reloadConfig() {
        loadStationData()
    }

    private fun onRetryRequested() {
        retryLoading()
    }

    private fun onSaveClicked() {
        saveConfigAndFinish()
    }

    /**
     * With the box checked but storage permission missing, the method requests it and returns.
     * onRequestPermissionsResult then shows the wallpaper on grant, or unchecks the box on denial,
     * which re-enters here with false.
     */
    private fun onShowOwnBackgroundToggled(isChecked: Boolean) {
        if(isChecked) {
            if(ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), storagePermissionRequest)
                return
            }

            setWallpaperBackground(true)
        } else {
            setWallpaperBackground(false)
        }
    }

    private fun applyHideEditButton(isChecked: Boolean) {
        config?.isHideEditButton = !isChecked
        refreshPreview()
    }

    /**
     * Updates the caption, config.alpha and the card alpha directly, without calling
     * refreshPreview.
     */
    private fun updateAlphaPreview(caption: TextView, slider: Slider, value: Float, fromUser: Boolean) {
        caption.text = "${value.toInt()}%"
        // Normalises by valueTo so any slider range maps to 0..1 and then inverts it. With valueTo
        // 100 and value 25: 1 - (25 * 1) / 100 = 0.75.
        val inverted = 1 - ((value) * (100 / slider.valueTo)) / 100
        config?.alpha = inverted
        previewWidgetBackground.alpha = inverted
    }

    /**
     * Callers pass true only after READ_EXTERNAL_STORAGE was checked or granted. false just clears
     * the image.
     */
    @SuppressLint("MissingPermission")
    private fun setWallpaperBackground(show: Boolean) {
        if(show) {
            val wallpaperManager: WallpaperManager = WallpaperManager.getInstance(requireContext())
            wallpaperBackground.setImageDrawable(wallpaperManager.drawable)
        } else {
            wallpaperBackground.setImageDrawable(null)
        }
    }

    /**
     * An unknown id leaves the scheme unchanged, but the preview is still redrawn.
     */
    private fun applyColorScheme(@Suppress("UNUSED_PARAMETER") radioGroup: RadioGroup, checkedId: Int) {
        when(checkedId) {
            R.id.currentWeatherConfig_colorChooserLight -> config?.colorScheme = ColorScheme.LIGHT
            R.id.currentWeatherConfig_colorChooserDark -> config?.colorScheme = ColorScheme.DARK
            R.id.currentWeatherConfig_colorChooserSystem -> config?.colorScheme = ColorScheme.SYSTEM
        }

        refreshPreview()
    }

    // Change GPS
    private fun onGpsToggled(isChecked: Boolean) {
        // Enabling GPS without location permission only requests it. The switch stays checked
        // until the result is handled.
        if(isChecked) {
            val hasLocationPermission = LocationPermissionHelper.hasLocationPermission(requireContext())
            if(!hasLocationPermission) {
                val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                requestPermissions(permissions, locationPermissionRequest)
                return
            }

            setGpsEnabled(isChecked)
        } else {
            // When GPS is turned off and the current place is outside Germany, the place and
            // station are reset to the defaults before reloading.
            config?.let {
                if (!it.ort.isInGermany) {
                    it.ort = defaultOrt()
                    it.stationId = defaultStationId()
                }
            }

            setGpsEnabled(isChecked)
        }
    }

    private fun openOrtSelection() {
        pushFragment(FavoriteSearchFragment.newInstance(Mode.CURRENT_WEATHER_WIDGET), FavoriteSearchFragment.TAG)
    }

    private fun navigateBack(@Suppress("UNUSED_PARAMETER") view: View) {
        activity?.onBackPressed()
    }

    /**
     * Picking a place sets config.isGps to false and stores the place and its station, then
     * reloads the data for it.
     */
    private fun onOrtSelected(key: String, result: Bundle) {
        if(config == null) {
            return
        }

        // GPS & location
        config?.isGps = false
        // Both values are read under fixed bundle keys. The casts throw if a value is missing or
        // has another type.
        val ort = result.getSerializable("plzort") as Ort
        val weatherStation = result.getSerializable("westation") as WeatherStation
        applyStationToConfig(config!!, ort, weatherStation)

        loadStationData()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        @Suppress("LocalVariableName") val PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED

        if (requestCode == storagePermissionRequest) {
            if (grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED) {
                setWallpaperBackground(true)
            } else {
                // Unchecking fires the checkbox listener, which clears the wallpaper image.
                showOwnBackgroundCheckbox.isChecked = false
            }
        } else if(requestCode == locationPermissionRequest) {
            // Lets the location service re-read its state now that the permission may have
            // changed.
            widgetHelper.refreshStates(requireContext())

            if(grantResults.isNotEmpty()) {
                // One granted permission, fine or coarse, is enough to turn GPS on.
                for(e in grantResults) {
                    if(e == PERMISSION_GRANTED) {
                        setGpsEnabled(true)
                        return
                    }
                }
            }

            // Reached when nothing was granted or the result is empty. Unchecking fires
            // onGpsToggled(false), which may reset a foreign place and reloads the data.
            useGpsSwitch.isChecked = false
        }
    }

    /**
     * Hides the manual place chooser while GPS is on and fetches data for the new mode. Without a
     * config, nothing happens.
     */
    private fun setGpsEnabled(isChecked: Boolean) {
        config?.let {
            it.isGps = isChecked
            setChooseOrtVisible(!isChecked)
            loadStationData()
        }
    }

    /**
     * Keeps unsaved edits across recreation. onCreate reads them back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("KEY_WIDGET_CONFIG", config)
    }

    private fun setChooseOrtVisible(visible: Boolean) {
        val visibility = if(visible) { View.VISIBLE } else { View.GONE }

        chooseOrtTitle.visibility = visibility
        chooseOrtBackgroundFrame.visibility = visibility
        chooseOrtTextView.visibility = visibility
    }

    // Data loading
    private fun loadStationData() {
        val context = requireContext()
        // Captures a non-null snapshot of the config for the async call. Later edits still reach
        // the same object.
        val config = config ?: return

        loadingView.show()
        errorView.hide()

        // Shows the loading view and hides the error view before the request. On success the
        // callback hides the loading view and hands the result to updateStation.
        CurrentWeatherWidgetController.loadCurrentWeather(context, config, object : CurrentWeatherWidgetController.WidgetCurrentLoadedCallback {
            override fun onLoaded(ort: Ort, stationCurrentModel: WidgetCurrentModel, stationId: String?, stationName: String) {
                loadingView.hide()

                updateStation(ort, stationCurrentModel, stationName)
            }

            override fun onError(e: Exception?) {
                // A cache miss keeps the loading view visible instead of showing the error view.
                // Any other failure, or a null exception, shows the error view with its retry
                // callback.
                if (e != null && e is CachedFileLoader.CacheMissException) {
                    loadingView.show()
                } else {
                    loadingView.hide()
                    errorView.show()
                }
            }
        })
    }

    private fun retryLoading() {
        loadStationData()
    }

    /**
     * Stores the loaded place, model and station name together and then redraws the preview from
     * them.
     */
    private fun updateStation(ort: Ort, stationCurrentModel: WidgetCurrentModel, stationName: String) {
        this.ort = ort
        this.currentModel = stationCurrentModel
        this.stationName = stationName

        refreshPreview()
    }

    // Preview

    @Suppress("DEPRECATION")
    private fun refreshPreview() {
        // Callbacks can arrive after the view is destroyed. In that case nothing is touched.
        view ?: return
        val config = config ?: return

        previewWidgetBackground.alpha = config.alpha

        val colorScheme: ColorScheme = config.colorScheme
        // isDarkmode receives the context, so SYSTEM is resolved against the current device
        // setting.
        if (colorScheme.isDarkmode(requireContext())) {
            previewWidgetBackground.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.widgetBackgroundDark
                )
            )
        } else {
            previewWidgetBackground.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.widgetBackgroundLight
                )
            )
        }

        // Until the first successful load, only the card's alpha and colour are updated.
        currentModel?.let {
            // Clears the previous preview so repeated refreshes do not stack views.
            previewWidgetHolder.removeAllViews()

            // Insert Preview
            val views = CurrentWeatherWidgetController.buildRemoteViews(requireContext(), config, ort, null, stationName, it, previewSize, false)
            // Inflates the RemoteViews into a real view with the holder as parent, exactly as a
            // launcher would render it.
            val previewView = views.apply(
                requireActivity().applicationContext,
                previewWidgetHolder
            )
            previewWidgetHolder.addView(previewView)

            // In GPS mode the place label is left unchanged.
            if(!config.isGps) {
                chooseOrtTextView.text = config.ort.name
            }

            // Shown once a model has loaded and a preview has been drawn.
            finishWidgetButton.visibility = View.VISIBLE
        }
    }

    /**
     * Copies the selected place and its station id into the config. The station's other fields are
     * not stored.
     */
    private fun applyStationToConfig(config: CurrentWeatherWidgetConfig, ort: Ort, station: WeatherStation) {
        config.apply {
            this.ort = ort
            this.stationId = station.stationId
        }
    }

    // Save configuration & Finish
    private fun saveConfigAndFinish() {
        val config = config ?: return

        // Created with id 0 and used only to read widgetType for the refresh calls below.
        val widgetController = CurrentWeatherWidgetController(requireContext(), 0)
        CurrentWeatherWidgetController.saveConfig(requireContext(), config)

        val resultSettings = Intent()
        resultSettings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, config.widgetId)
        // RESULT_OK with the widget id tells the host that configuration succeeded.
        requireActivity().setResult(AppCompatActivity.RESULT_OK, resultSettings)
        requireActivity().finish()

        // finish() only schedules the activity's end, so these calls still run with the fragment
        // attached. They push the new config to the widget and schedule its periodic updates.
        WidgetRefreshService.refreshWidget(requireContext(), config.widgetId, widgetController.widgetType, true)
        WidgetRefreshService.scheduleRepeatingJob(requireContext(), config.widgetId, widgetController.widgetType)
    }

    companion object {
        /**
         * Takes no arguments. The widget id is read from the activity's intent in onCreateView.
         */
        fun newInstance(): CurrentWeatherConfigFragment {
            return CurrentWeatherConfigFragment()
        }
    }
}
