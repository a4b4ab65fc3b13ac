/*
 * Runs the configuration screen for a ValdaTro home-screen widget: it edits one
 * ValdaTroWidgetConfig, shows a live preview of the widget and returns the widget id to the
 * launching activity. In onCreateView the config comes from saved state, from the controller's
 * stored config or from defaults, and each control then writes its value into that config. Place,
 * GPS and retry changes call loadPreview, which fetches a forecast through
 * ValdaTroWidgetController and hands it to setForecastData, and that in turn calls updatePreview
 * to inflate the widget's RemoteViews into the preview frame. Permission answers come back through
 * onRequestPermissionsResult, and picked places through a fragment result listener or
 * onActivityResult. saveWidgetAndFinish stores the config, reports RESULT_OK, closes the activity
 * and starts the widget refresh.
 */
package de.weldaro.ixvilin.widgets.valdatro

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import androidx.fragment.app.FragmentResultListener
import app.extensions.setOnItemSelectedAction
import app.location2.LocationService
import app.permission.LocationPermissionHelper
import app.station.FavoriteSearchFragment
import com.google.android.material.slider.Slider
import app.widgets.controller.BaseFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.favorite.Mode
import de.weldaro.ixvilin.model.StationForecastModel
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.WeatherStation
import de.weldaro.ixvilin.util.DialogActions
import de.weldaro.ixvilin.views.FloatingErrorView
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.ToolbarView
import de.weldaro.ixvilin.widgets.common.WidgetRefreshService
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction
import de.weldaro.ixvilin.widgets.valdatro.model.ValdaTroWidgetConfig
import app.loader.CachedFileLoader

/**
 * Every handler reads and writes the shared widgetConfig and then asks for a new preview, so the
 * preview always follows the current settings.
 */
class ValdaTroWidgetFragment : BaseFragment() {

    /**
     * Stays null until onCreate restores it or onCreateView builds it, and all handlers do nothing
     * while it is null; onSaveInstanceState stores it again.
     */
    private var widgetConfig: ValdaTroWidgetConfig? = null

    /**
     * Set only by setForecastData, and updatePreview stops before rendering while it is null.
     */
    private var forecastModel: StationForecastModel? = null

    /**
     * Assigned only together with forecastModel, so updatePreview, which reads it after the
     * forecastModel check, never sees it uninitialised.
     */
    private lateinit var ort: Ort

    /**
     * Same rule as ort: written in setForecastData before forecastModel and read only after that
     * null check.
     */
    private lateinit var stationName: String

    private lateinit var previewWidgetHolder: FrameLayout

    private lateinit var contentLayout: ConstraintLayout

    private lateinit var wallpaperBackground: ImageView

    private lateinit var previewWidgetBackground: CardView

    private val className = ValdaTroWidgetFragment::class.java.canonicalName

    /**
     * Lets onActivityResult recognise the answer from the place picker started in openOrtPicker.
     */
    private val ortRequestCode = 11

    /**
     * The two permission codes only need to differ from each other, because
     * onRequestPermissionsResult chooses its branch by them.
     */
    private val locationPermissionRequestCode = 0x7

    private val storagePermissionRequestCode = 0x6

    /**
     * Fixed size given to createWidgetViews for laying out the preview.
     */
    private val previewSize = Size(320, 180)

    private lateinit var chooseOrtTextView: TextView

    private lateinit var chooseOrtTitle: TextView

    private lateinit var chooseOrtBackgroundFrame: FrameLayout

    private lateinit var finishWidgetButton: Button

    private lateinit var loadingView: FloatingLoadingView

    private lateinit var errorView: FloatingErrorView

    private lateinit var showOwnBackgroundCheckbox: CheckBox

    private lateinit var useGpsSwitch: SwitchCompat

    /**
     * Created on first access through requireContext, so the first use must happen while the
     * fragment is attached.
     */
    private val locationHelperLazy: LocationService by lazy {
        createLocationHelper()
    }

    private val locationHelper: LocationService
        get() = locationHelperLazy

    /**
     * Laden von Daten für die Preview
     */
    private fun loadPreview() {
        // Throws if the fragment is detached; onCreateView runs the first call through view.post,
        // so it starts after the view exists.
        val ctx = requireContext()
        // Without a config nothing is loaded and the loading and error views stay as they are.
        val config = widgetConfig ?: return

        loadingView.show()
        errorView.hide()

        // The answer arrives through the callback, and each branch resets the loading and error
        // views so that only one of them is visible.
        ValdaTroWidgetController.loadForecast(
            ctx,
            config,
            object : ValdaTroWidgetController.StationForecastLoadedCallback {
                override fun onError(error: Exception?) {
                    // A cache miss keeps the loading view shown and does not show the error view.
                    if (error is CachedFileLoader.CacheMissException) {
                        loadingView.show()
                        return
                    } else {
                        loadingView.hide()
                        errorView.show()
                    }
                }

                override fun onLoaded(
                    loadedOrt: Ort,
                    loadedStationId: String?,
                    loadedSationName: String,
                    loadedStationForecastModel: StationForecastModel
                ) {
                    loadingView.hide()
                    // Only a successful load reaches the preview rendering.
                    setForecastData(loadedOrt, loadedSationName, loadedStationForecastModel)
                }
            })
    }

    /**
     * Auf Klick eines Retry Buttons, versuche erneut Daten zu laden.
     */
    private fun onRetryLoad() {
        loadPreview()
    }

    /**
     * Auf aktivierung einer der aktionen im Aktionen-Dropdown.
     * Die Wahl wird im [widgetConfig] gespeichert.
     *
     * @param widgetActions Optionen für mögliche Aktionen
     * @param selectedIndex Ausgewählter Index des Aktionen-Dropdowns.
     */
    private fun setClickAction(widgetActions: List<WidgetClickAction>, selectedIndex: Int) {
        // The position is valid because the spinner adapter in onCreateView is built from the same
        // list in the same order.
        widgetConfig?.clickAction = widgetActions[selectedIndex]
    }

    /**
     * Zeigt die gewählte Opazität an und setzt die daraus berechnete Transparenz
     * im [widgetConfig] und auf dem Preview-Hintergrund.
     */
    private fun updateOpacity(opacityLabel: TextView, seekBar: Slider, progress: Float) {
        opacityLabel.text = "${progress.toInt()}%"
        // The slider value counts transparency: with valueTo 100 and progress 60 the alpha is 1 -
        // 60 * (100 / 100) / 100 = 0.4.
        val calculateAlpha = 1f - (progress) * (100 / seekBar.getValueTo()) / 100f
        widgetConfig?.alpha = calculateAlpha
        previewWidgetBackground.alpha = calculateAlpha
    }

    /**
     * Blendet die Bearbeiten Button vom Widget ein bzw. aus
     */
    private fun handleHideEditButton(compoundButton: CompoundButton, checked: Boolean) {
        // A checked switch means the button is shown, so the config stores the inverse.
        widgetConfig?.isHideEditButton = !checked
        updatePreview()
    }

    /**
     * Wenn der Zurück-Button der Toolbar geklickt wurde.
     */
    private fun handleBackPressed(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Zum Abschluss die erstellte Widget Konfiguration als Intent zurückgeben und
     * die Activity schließen.
     */
    private fun saveWidgetAndFinish() {
        // Leaves the screen open and returns nothing when no config exists.
        widgetConfig ?: return

        val widgetConfig = widgetConfig!!
        val context = requireContext()
        // Used only to read widgetType for the refresh calls below.
        val ctrl = ValdaTroWidgetController(context, 0)

        // Saved before the result is set, so the stored config is there when the refresh below
        // runs.
        ValdaTroWidgetController.saveConfig(requireContext(), widgetConfig)

        // Erstelle Ergebnis mit Widget Id
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetConfig.widgetId)
        // The host expects EXTRA_APPWIDGET_ID with RESULT_OK; without it the widget is not
        // accepted.
        requireActivity().setResult(Activity.RESULT_OK, resultValue)

        // Habe fertig...
        requireActivity().finish()

        // Stosse Widget neuladen an
        WidgetRefreshService.refreshWidget(
            requireContext(),
            widgetConfig.widgetId,
            ctrl.widgetType,
            true
        )
        // finish only asks for the activity to close, so requireContext still works for both calls
        // here.
        WidgetRefreshService.scheduleRepeatingJob(
            requireContext(),
            widgetConfig.widgetId,
            ctrl.widgetType
        )
    }

    /**
     * Blendet den Ort Titel, den Ort Background, und den Ort Text an oder aus.
     *
     * @param visible Wenn true, dann sichtbar
     */
    private fun setChooseOrtVisible(visible: Boolean) {
        // GONE removes the place chooser from the layout instead of leaving a blank space.
        val visibilityValue = if (visible) View.VISIBLE else View.GONE
        chooseOrtTitle.visibility = visibilityValue
        chooseOrtBackgroundFrame.visibility = visibilityValue
        chooseOrtTextView.visibility = visibilityValue
    }

    /**
     * Wenn der Wallpaper Hintergrund eingeschaltet wurde, die Read external storage Permission
     * anfordern.
     *
     * @param checked Wenn check, dann nach Permission fragen
     */
    private fun handleStorageSwitch(compoundButton: CompoundButton, checked: Boolean) {
        // Checking asks for storage permission when it is missing; the answer is handled in
        // onRequestPermissionsResult, which shows the wallpaper or unchecks the box.
        if (checked) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    storagePermissionRequestCode
                )
            } else {
                setWallpaperBackground(true)
            }
        } else {
            // Unchecking clears the wallpaper at once, with no permission check.
            setWallpaperBackground(false)
        }
    }

    /**
     * Setze Wallpaper als Hintergrund für das Widget
     */
    @SuppressLint("MissingPermission")
    private fun setWallpaperBackground(active: Boolean) {
        if (active) {
            val wallpaperManager = WallpaperManager.getInstance(requireContext())
            // Only reached after the permission was checked or granted, which is why the lint
            // warning is suppressed.
            wallpaperBackground.setImageDrawable(wallpaperManager.drawable)
        } else {
            // A null drawable empties the image view so that no wallpaper stays behind the
            // preview.
            wallpaperBackground.setImageDrawable(null)
        }
    }

    /**
     * Speichert die geladenen Daten und aktualisiert die Preview
     */
    private fun setForecastData(ort: Ort, stationName: String, model: StationForecastModel) {
        this.ort = ort
        this.stationName = stationName
        this.forecastModel = model
        // The preview is rebuilt right after the data is stored, so it never shows an older
        // forecast.
        updatePreview()
    }

    private fun updatePreview() {
        // Guards late callbacks that arrive after the fragment has lost its context.
        context ?: return
        val config = this.widgetConfig ?: return
        previewWidgetBackground.alpha = config.alpha

        // The colour scheme resolves dark mode against the context: dark gives the dark overlay
        // colour, otherwise white50 is used.
        when (config.colorScheme.isDarkmode(requireContext())) {
            true -> previewWidgetBackground.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.widget_background_overlay_dark
                )
            )
            false -> previewWidgetBackground.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white50
                )
            )
        }

        // Transparency and colour are applied even without a forecast, but the widget itself can
        // only be rendered once data has loaded.
        val forecastModel = this.forecastModel ?: return

        // Clearing first keeps exactly one rendered widget in the holder.
        previewWidgetHolder.removeAllViews()

        val remoteViews = ValdaTroWidgetController.createWidgetViews(
            requireContext(),
            config,
            ort,
            null,
            stationName,
            forecastModel,
            previewSize,
            false
        )

        // RemoteViews.apply inflates real views with the application context and attaches them to
        // the holder's layout parameters.
        val widgetView = remoteViews?.apply(requireActivity().applicationContext, previewWidgetHolder)
        previewWidgetHolder.addView(widgetView)

        // With GPS on the place label is hidden, so it is updated only for a fixed place.
        if (!config.isGps) {
            chooseOrtTextView.text = config.ort.name
        }

        // The finish button appears only after a preview has been rendered.
        finishWidgetButton.visibility = View.VISIBLE
    }

    private fun setGpsEnabled(checked: Boolean) {
        val config = widgetConfig ?: return
        // The flag is written before loadPreview so the forecast request already uses the new
        // mode.
        config.isGps = checked
        // Blende Ortsauswahl ein bzw. aus
        setChooseOrtVisible(!checked)
        // Lade ggf. neues Widget nach dem Ort wechsel.
        loadPreview()
    }

    /**
     * Methode die nach Wechsel des GPS Switches aufgerufen wird
     */
    private fun handleGpsSwitch(compoundButton: CompoundButton, checked: Boolean) {
        // Turning GPS on with permission missing only asks for it; onRequestPermissionsResult
        // enables GPS or turns the switch back off.
        if (checked) { // User möchte GPS aktivieren
            val context = requireContext()
            // Habe ich Berechtigung um GPS zu nutzen?
            if (!LocationPermissionHelper.hasPermission(context)) {
                // Wenn nicht,
                // frage ggf nach Berechtigung für Location
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    locationPermissionRequestCode
                )
            } else {
                // Wenn berechtigung erteilt,
                setGpsEnabled(checked)
            }
        } else { // User möchte GPS nicht aktivieren
            // Wenn innerhalb Germanys, mach nix
            // Sonst setzen wir den Default-Ort und die Default-Station
            val config = this.widgetConfig
            if (config != null && !config.ort.isInGermany) {
                config.ort = defaultOrt()
                config.stationId = defaultStationId()
            }
            // Any reset place and station are already in the config when setGpsEnabled reloads the
            // preview.
            setGpsEnabled(checked)
        }
    }

    private fun handleColorScheme(compooundButton: RadioGroup, checkedId: Int) {
        // Ids not listed here leave the scheme unchanged, but the preview is still redrawn.
        when (checkedId) {
            R.id.lightModeRadioButton -> {
                widgetConfig?.colorScheme = ColorScheme.LIGHT
            }
            R.id.darkModeRadioButton -> {
                widgetConfig?.colorScheme = ColorScheme.DARK
            }
            R.id.textColorRadioButton -> {
                widgetConfig?.colorScheme = ColorScheme.SYSTEM
            }
        }
        updatePreview()
    }

    private fun createLocationHelper(): LocationService {
        val context = requireContext()
        // Returns the service's shared instance for this context rather than creating a new one.
        return LocationService.getInstance(context)
    }

    private fun openOrtPicker(view: View) {
        val locationFragment = FavoriteSearchFragment.newInstance(Mode.PROGNOSE_WIDGET)
        // The request code ties the picker's answer to onActivityResult.
        locationFragment.setTargetFragment(
            this,
            ortRequestCode
        )
        // pushFragment and the tag let onActivityResult later remove the picker with popBackStack.
        pushFragment(locationFragment, FavoriteSearchFragment.TAG)
    }

    private fun onOrtPicked(requestKey: String, result: Bundle) {
        // Called through the fragment result listener registered in onCreateView, the second way a
        // picked place arrives.
        val config = this.widgetConfig ?: return

        // A picked place always means a fixed place, so GPS mode is cleared in the config.
        config.isGps = false
        // The keys "plzort" and "westation" must match the ones the picker puts in its result.
        val ort = result.getSerializable("plzort") as Ort
        val westation = result.getSerializable("westation") as WeatherStation

        applyOrtAndStation(config, ort, westation)
        loadPreview()
    }

    /**
     * Place and station are written together so the config never pairs a new place with an old
     * station.
     */
    private fun applyOrtAndStation(config: ValdaTroWidgetConfig, ort: Ort, station: WeatherStation) {
        config.ort = ort
        config.stationId = station.stationId
    }

    /**
     * Sammel-Methode aller gegebenen Permission
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == storagePermissionRequestCode) {
            // Only the first result counts, because a single permission was requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaperBackground(true)
            } else {
                // Unchecking fires handleStorageSwitch with false, which also clears the wallpaper
                // image.
                showOwnBackgroundCheckbox.isChecked = false
            }
        } else if (requestCode == locationPermissionRequestCode) {
            val locationHelper = locationHelper
            // Lets the location service read the new permission state before GPS is turned on.
            locationHelper.refreshStates(requireContext())
            if (grantResults.isNotEmpty()) {
                // Either fine or coarse location is enough; the first granted entry turns GPS on
                // and returns.
                for (result in grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        setGpsEnabled(true)
                        return
                    }
                }
            }
            // Also reached when the result array is empty; unchecking fires handleGpsSwitch with
            // false, which may reset the place and reloads the preview.
            useGpsSwitch.isChecked = false
        }
    }

    /**
     * Methode, welche auf das Resultat der Auswahl eines neuen Ortes bzw. Sation wartet
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, a cancelled result or missing data leaves everything unchanged.
        if (requestCode == ortRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val config = this.widgetConfig ?: return

            config.isGps = false
            val ort = data.getSerializableExtra("plzort") as Ort
            val westation = data.getSerializableExtra("westation") as WeatherStation

            applyOrtAndStation(config, ort, westation)
            loadPreview()
            // Removes the picker and everything above it, so the user comes back to this screen.
            parentFragmentManager.popBackStack(FavoriteSearchFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before any view is inflated.
        DialogActions.applyTheme(requireContext())

        if (savedInstanceState != null) {
            // A restored config takes precedence, and onCreateView then skips loading or building
            // one.
            widgetConfig = savedInstanceState.getParcelable("KEY_WIDGET_CONFIG")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_shortterm_forecast_widget, container, false)

        val toolbarView = view.findViewById<ToolbarView>(R.id.toolbar)
        toolbarView.setNavigationOnClickListener { handleBackPressed(it) }
        previewWidgetHolder = view.findViewById(R.id.widget_preview_holder_frame)
        contentLayout = view.findViewById(R.id.content_layout)
        wallpaperBackground = view.findViewById(R.id.wallpaperBackground)
        previewWidgetBackground = view.findViewById(R.id.widget_preview)

        loadingView = view.findViewById(R.id.loading_view)
        errorView = view.findViewById(R.id.error_view)
        errorView.setRetryCallback { onRetryLoad() }
        finishWidgetButton = view.findViewById(R.id.finishWidgetButton)
        finishWidgetButton.setOnClickListener { saveWidgetAndFinish() }

        // The widget id comes from the launching intent, or INVALID_APPWIDGET_ID when it is
        // absent.
        val widgetId = requireActivity().intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )

        // A stored config wins over defaults; the defaults use alpha 0.4, which the slider later
        // shows as 60.
        if (this.widgetConfig == null) {
            val controller = ValdaTroWidgetController(requireContext(), widgetId)
            var loadedWidgetConfig = controller.loadConfig()

            if (loadedWidgetConfig == null) {
                val stationId = defaultStationId()
                val defaultOrt = defaultOrt()
                loadedWidgetConfig = ValdaTroWidgetConfig(
                    widgetId = widgetId,
                    isGps = false,
                    stationId = stationId,
                    ort = defaultOrt,
                    isDarkmode = true,
                    alpha = .4f,
                    isFilledIcons = true,
                    isHideEditButton = false,
                    clickAction = WidgetClickAction.OPEN_WEATHER_TAB,
                    colorScheme = ColorScheme.SYSTEM
                )
            }

            this.widgetConfig = loadedWidgetConfig
        }

        chooseOrtTitle = view.findViewById(R.id.chooseOrtTitle)
        chooseOrtBackgroundFrame = view.findViewById(R.id.chooseOrtFrame)
        chooseOrtTextView = view.findViewById(R.id.chooseOrtTextView)
        chooseOrtTextView.setOnClickListener { openOrtPicker(it) }
        // Bound to viewLifecycleOwner, so the listener is removed with the view, and the key must
        // match the one the picker sends.
        parentFragmentManager.setFragmentResultListener(
            "CHANGED_ORT_FRAGMENT_RESPONSE_KEY",
            viewLifecycleOwner,
            FragmentResultListener { requestKey, result -> onOrtPicked(requestKey, result) })

        useGpsSwitch = view.findViewById(R.id.useGpsSwitch)
        val config = this.widgetConfig

        // The saved state is set before the listener is attached, so restoring it does not start a
        // permission request or a reload.
        if (config != null && config.isGps) {
            useGpsSwitch.isChecked = true
            setChooseOrtVisible(false)
        }

        useGpsSwitch.setOnCheckedChangeListener { compoundButton, checked ->
            handleGpsSwitch(
                compoundButton,
                checked
            )
        }

        // Farbschema
        val colorSchemeButtonGroup = view.findViewById<RadioGroup>(R.id.colorSchemeRadioButton)
        // A null config falls into else and selects the light button, though the config itself is
        // not changed.
        when (widgetConfig?.colorScheme) {
            ColorScheme.LIGHT -> colorSchemeButtonGroup.check(R.id.lightModeRadioButton)
            ColorScheme.DARK -> colorSchemeButtonGroup.check(R.id.darkModeRadioButton)
            ColorScheme.SYSTEM -> colorSchemeButtonGroup.check(R.id.textColorRadioButton)
            else -> colorSchemeButtonGroup.check(R.id.lightModeRadioButton)
        }
        // The listener is attached after the check, so setting up the group does not call
        // handleColorScheme.
        colorSchemeButtonGroup.setOnCheckedChangeListener { compoundButton, checked ->
            handleColorScheme(
                compoundButton,
                checked
            )
        }

        showOwnBackgroundCheckbox = view.findViewById(R.id.appearance_wallpaper_background_checkbox)
        val appearance_bottom_divider = view.findViewById<View>(R.id.appearance_bottom_divider)

        // On TIRAMISU and newer the wallpaper option and its divider are hidden and get no
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showOwnBackgroundCheckbox.visibility = View.GONE
            appearance_bottom_divider.visibility = View.GONE
        } else {
            showOwnBackgroundCheckbox.setOnCheckedChangeListener { compoundButton, checked ->
                handleStorageSwitch(
                    compoundButton,
                    checked
                )
            }
        }


        // Value[Opacity]
        // Zeige aktuelle Opazität
        val opacityText = view.findViewById<TextView>(R.id.widgetBackgroundOpacityText)
        val opacitySeekBar = view.findViewById<Slider>(R.id.widgetBackgroundOpacitySeekBar)
        // Added before setValue, so the initial value already runs updateOpacity and fills in the
        // label.
        opacitySeekBar.addOnChangeListener { slider: Slider, i: Float, b: Boolean ->
            updateOpacity(
                opacityText,
                slider,
                i
            )
        }
        // The inverse of updateOpacity: alpha 0.4 gives (1 - 0.4) * 100 = 60, and with valueTo 100
        // this maps back to 0.4.
        opacitySeekBar.setValue((1f - (widgetConfig?.alpha ?: .4f)) * 100)

        // Boolean["Bearbeiten-Button anzeigen"]
        // Aktuelle Einstellung laden
        val hideEditSwitch = view.findViewById<SwitchCompat>(R.id.hideEditSwitch)
        // Set before the listener, so loading the setting does not write the config or redraw the
        // preview.
        hideEditSwitch.isChecked = widgetConfig == null || !widgetConfig!!.isHideEditButton
        hideEditSwitch.setOnCheckedChangeListener { compoundButton, checked ->
            handleHideEditButton(
                compoundButton,
                checked
            )
        }

        // Baue Widget
        view.post { loadPreview() }

        // The order of this list decides the spinner positions that setClickAction uses as
        // indexes.
        val clickActionSpinner = view.findViewById<Spinner>(R.id.actionSpinner)
        val clickActions =
            listOf(
                WidgetClickAction.OPEN_HOMESCREEN,
                WidgetClickAction.OPEN_WARNINGS_TAB,
                WidgetClickAction.OPEN_WEATHER_TAB
            )
        // The labels are built from the same list, so label positions match clickActions.
        val clickActionsStrings = clickActions.map { getString(it.displayStringRes) }
        clickActionSpinner.adapter = ArrayAdapter(
            requireContext(),
            R.layout.appearance_spinner_item,
            R.id.appearance_spinner_title,
            clickActionsStrings
        )
        clickActionSpinner.setOnItemSelectedAction { select ->
            setClickAction(
                clickActions,
                select
            )
        }
        // Selects the position of the stored action in clickActions.
        clickActionSpinner.setSelection(clickActions.indexOf(widgetConfig?.clickAction))

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onCreate, so edits survive recreation.
        outState.putParcelable("KEY_WIDGET_CONFIG", this.widgetConfig)
    }

    companion object {

        fun newInstance(): ValdaTroWidgetFragment {
            // Takes no arguments; the widget id is read from the activity's intent in
            // onCreateView.
            return ValdaTroWidgetFragment()
        }
    }
}
