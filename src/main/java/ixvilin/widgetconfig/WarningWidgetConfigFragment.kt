/*
 * Lets the user configure a warning home-screen widget and returns the finished setup to the
 * launching activity. A WarningWidgetConfig is restored from saved state, loaded for the widget id
 * from the intent, or built from defaults, and each control writes into that config. The config's
 * place is used to load warnings, and the result is rendered as a live RemoteViews preview. The
 * shared state is widgetConfig plus the loaded ort and warningsData, and refreshPreview draws
 * nothing until all three exist. Saving persists the config, returns RESULT_OK with the widget id,
 * finishes the activity and triggers a forced refresh and a repeating job.
 */
package ixvilin.widgetconfig

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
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
import androidx.lifecycle.ViewModelProvider

import app.loader.CachedFileLoader
import app.location2.LocationService
import androidx.core.content.ContextCompat

import com.google.android.material.slider.Slider

import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.SearchPlacesHostFragment
import de.weldaro.ixvilin.SelectedOrtViewModel
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.DialogActions
import de.weldaro.ixvilin.util.BillingManager as Prefs
import de.weldaro.ixvilin.views.FloatingErrorView
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.ToolbarView
import de.weldaro.ixvilin.widgets.common.WidgetRefreshService
import de.weldaro.ixvilin.widgets.common.model.ColorScheme
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction
import de.weldaro.ixvilin.widgets.warning.model.WarningWidgetConfig

import app.extensions.setOnItemSelectedAction
import app.permission.LocationPermissionHelper
import app.widgets.controller.BaseFragment

/**
 * Bundle key under which the in-progress config survives recreation between onSaveInstanceState
 * and onCreate.
 */
private const val KEY_WIDGET_CONFIG = "KEY_WIDGET_CONFIG"
/**
 * Default opacity; the slider shows it as transparency, so 0.4 appears as 60%.
 */
private const val DEFAULT_ALPHA = 0.4f
/**
 * Preview width and height, combined into previewSize and passed to buildRemoteViews.
 */
private const val CELL_WIDTH = 320
private const val CELL_HEIGHT = 90

class WarningWidgetConfigFragment : BaseFragment() {
    private lateinit var previewWidgetHolder: FrameLayout
    private lateinit var contentLayout: ConstraintLayout
    private lateinit var wallpaperBackground: ImageView
    private lateinit var previewWidgetBackground: CardView
    private lateinit var chooseOrtTitle: TextView
    private lateinit var chooseOrtBackgroundFrame: FrameLayout
    private lateinit var chooseOrtTextView: TextView
    private lateinit var finishWidgetButton: Button
    private lateinit var loadingView: FloatingLoadingView
    private lateinit var errorView: FloatingErrorView
    private lateinit var showOwnBackgroundCheckbox: CheckBox
    private lateinit var useGpsSwitch: SwitchCompat
    /**
     * Nullable until onCreate or onCreateView fills it; every handler uses ?. so it does nothing
     * while this is null.
     */
    private var widgetConfig: WarningWidgetConfig? = null

    private lateinit var selectLocationViewModel: SelectedOrtViewModel

    /**
     * Set only in updateWarningsData together with warningsData; refreshPreview checks
     * isInitialized on both before reading them.
     */
    private lateinit var ort: Ort
    private lateinit var warningsData: ArrayList<WarningEntryGraph>
    private val className = WarningWidgetConfigFragment::class.java.canonicalName
    /**
     * Request codes matched in onRequestPermissionsResult to tell the location result from the
     * storage result.
     */
    private val locationPermissionRequestCode = 7
    private val storagePermissionRequestCode = 6
    private val previewSize: Size = Size(CELL_WIDTH, CELL_HEIGHT)

    /**
     * Lazy, so requireContext() is only called on first use, when the fragment is attached, and
     * not at construction.
     */
    private val repositoryLazy = lazy { createRepository() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so a place chosen in the search fragment of the same activity
        // can be read here when this view is rebuilt.
        selectLocationViewModel = ViewModelProvider(requireActivity()).get(
            SelectedOrtViewModel::class.java
        )
        DialogActions.applyTheme(requireContext())
        // A saved config takes precedence, which makes onCreateView skip loading the stored one.
        if(savedInstanceState != null) {
            widgetConfig = savedInstanceState.getParcelable(KEY_WIDGET_CONFIG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_warning_widget_configuration, container, false)

        val toolbar = view.findViewById<ToolbarView>(R.id.widget_configuration_toolbar)
        toolbar.setNavigationOnClickListener(this::navigateBack)

        previewWidgetHolder = view.findViewById(R.id.preview_widget_holder)
        contentLayout = view.findViewById(R.id.widget_configuration_content)
        wallpaperBackground = view.findViewById(R.id.wallpaper_background)
        previewWidgetBackground = view.findViewById(R.id.preview_widget_background)
        loadingView = view.findViewById(R.id.widget_configuration_loading)
        errorView = view.findViewById(R.id.widget_configuration_error)
        // Retry simply reruns the same load with the current config.
        errorView.setRetryCallback { loadWarnings() }
        finishWidgetButton = view.findViewById(R.id.finish_widget_button)
        finishWidgetButton.setOnClickListener { saveWidget() }

        // Falls back to INVALID_APPWIDGET_ID when the launching intent has no widget id.
        val widgetId = requireActivity().intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

        // Stored config first, otherwise defaults: no GPS, defaultOrt(), DEFAULT_ALPHA, opening
        // warnings on click and the system color scheme.
        if (widgetConfig == null) {
            widgetConfig = WarningWidget(requireContext(), widgetId).loadConfig() ?: WarningWidgetConfig(
                widgetId,
                false,
                defaultOrt(),
                true,
                DEFAULT_ALPHA,
                false,
                WidgetClickAction.OPEN_WARNINGS,
                ColorScheme.SYSTEM
            )
        }

        chooseOrtTitle = view.findViewById(R.id.choose_ort_title)
        chooseOrtBackgroundFrame = view.findViewById(R.id.choose_ort_background)
        chooseOrtTextView = view.findViewById(R.id.ort_text)
        chooseOrtTextView.setOnClickListener { openOrtSelection(it) }

        useGpsSwitch = view.findViewById(R.id.use_gps)
        widgetConfig?.apply {
           // With GPS on, the manual place picker is hidden, since the location decides the place.
           if (isGps) {
               useGpsSwitch.isChecked = true
               setOrtViewsVisible(false)
           }
        }
        // The listener is attached after the initial state is set, so the restore does not trigger
        // a permission request.
        useGpsSwitch.setOnCheckedChangeListener(this::handleGpsToggled)

        val radioGroup = view.findViewById<RadioGroup>(R.id.widget_color_scheme)
        // Any other value, including a null config, selects the light option.
        when(widgetConfig?.colorScheme) {
            ColorScheme.DARK -> radioGroup.check(R.id.widget_color_scheme_dark)
            ColorScheme.SYSTEM -> radioGroup.check(R.id.widget_color_scheme_system)
            else -> radioGroup.check(R.id.widget_color_scheme_light)
        }
        radioGroup.setOnCheckedChangeListener(this::handleColorScheme)

        val showOwnBackgroundContainer = view.findViewById<View>(R.id.show_own_background_checkbox_container)
        showOwnBackgroundCheckbox = view.findViewById(R.id.show_own_background_checkbox)
        // On Android 13 and later the own-background option is hidden and gets no listener, so the
        // wallpaper is never drawn behind the preview there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showOwnBackgroundCheckbox.visibility = View.GONE
            showOwnBackgroundContainer.visibility = View.GONE
        } else {
            showOwnBackgroundCheckbox.setOnCheckedChangeListener(this::handleStorageToggled)
        }

        val alphaLabel = view.findViewById<TextView>(R.id.alpha_value)

        val slider = view.findViewById<Slider>(R.id.widget_alpha)
        // The listener is added before the value is assigned, so the initial value also runs
        // applyAlpha and sets the label and preview opacity.
        slider.addOnChangeListener { changedSlider, value, fromUser -> applyAlpha(alphaLabel, changedSlider, value, fromUser) }
        // the slider shows transparency in percent, the config stores opacity
        slider.value = (1 - (widgetConfig?.alpha ?: DEFAULT_ALPHA)) * 100

        val hideEditButtonSwitch = view.findViewById<SwitchCompat>(R.id.widget_hide_edit_button)
        // Inverted: a checked switch means the edit button is shown, so isHideEditButton is false.
        hideEditButtonSwitch.isChecked = !(widgetConfig?.isHideEditButton ?: false)
        hideEditButtonSwitch.setOnCheckedChangeListener(this::handleHideEditButton)

        // A place picked in the search screen overrides GPS. It is cleared after use so a later
        // view rebuild does not apply it again.
        val ort = selectLocationViewModel.selectedOrt
        if(ort != null) {
            widgetConfig?.apply {
                this.ort = ort
                this.isGps = false
            }
            selectLocationViewModel.selectedOrt = null
        }

        // Posted to the view's queue so the load starts after onCreateView has returned the view.
        view.post { loadWarnings() }

        // When Prefs reports the click action as hidden, both the header and its section are
        // hidden and no spinner is set up.
        if(Prefs.getInstance(requireContext()).isWidgetClickActionHidden()) {
             val clickActionHeader = view.findViewById<View>(R.id.widget_click_action_header)
             clickActionHeader.visibility = View.GONE
             val clickActionBackground = view.findViewById<View>(R.id.widget_click_action_background)
             clickActionBackground.visibility = View.GONE
        } else {
            val clickActionHeader = view.findViewById<View>(R.id.widget_click_action_header)
            clickActionHeader.visibility = View.VISIBLE
            val clickActionBackground = view.findViewById<View>(R.id.widget_click_action_background)
            clickActionBackground.visibility = View.VISIBLE

            val spinner = view.findViewById<Spinner>(R.id.widget_click_action_selector)
            // Only these two actions are offered; a spinner position is an index into this list.
            val possibleClickActions: List<WidgetClickAction> = listOf(
                WidgetClickAction.OPEN_HOMESCREEN,
                WidgetClickAction.OPEN_WARNINGS
            )

            val possibleClickActionsStrings = possibleClickActions.map { clickAction -> getString(clickAction.displayStringRes) }
            val clickActionAdapter = ArrayAdapter<String>(
                requireContext(),
                R.layout.spinner_item,
                R.id.text1,
                possibleClickActionsStrings
            )
            spinner.adapter = clickActionAdapter
            spinner.setOnItemSelectedAction { setClickAction(possibleClickActions, it) }
            // Preselects the config's action by its index in the same list that feeds the adapter.
            spinner.setSelection(possibleClickActions.indexOf(widgetConfig?.clickAction))
        }

        return view
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A denial unchecks the box, which runs handleStorageToggled(false) and clears the
        // wallpaper image.
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaperVisible(true)
            } else {
                showOwnBackgroundCheckbox.isChecked = false
            }
        } else if (requestCode == locationPermissionRequestCode) {
            // Location states are refreshed before the result is checked. A denial unchecks the
            // switch, which runs handleGpsToggled(false) and so falls back to a manual place.
            getRepository().refreshStates(requireContext())
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setGpsEnabled(true)
            } else {
                useGpsSwitch.isChecked = false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps unsaved edits across recreation; onCreate reads them back under the same key.
        outState.putParcelable(KEY_WIDGET_CONFIG, widgetConfig)
    }

    /**
     * Persists the config, hands the widget id back with RESULT_OK and finishes. It then forces a
     * refresh and schedules periodic updates using the widgetType of the WarningWidget instance.
     */
    fun saveWidget() {
        widgetConfig?.apply {
            val widget = WarningWidget(requireContext(), 0)
            WarningWidget.saveConfig(requireContext(), widgetConfig!!)
            val resultIntent = Intent()
            resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.widgetId)
            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
            requireActivity().finish()
            val refreshService = WidgetRefreshService.Companion
            refreshService.refreshWidget(requireContext(), this.widgetId, widget.widgetType, force = true)
            refreshService.scheduleRepeatingJob(requireContext(), this.widgetId, widget.widgetType)
        }
    }

    private fun createRepository(): LocationService = LocationService.getInstance(requireContext())

    private fun getRepository(): LocationService = repositoryLazy.value

    /**
     * Shows the loading view and hides the error view. On success it hides loading and stores the
     * data, which redraws the preview. A CacheMissException leaves the loading view showing, and
     * any other error shows the error view with its retry.
     */
    private fun loadWarnings() {
        widgetConfig?.also { config ->
            loadingView.show()
            errorView.hide()
            WarningWidget.prepareLoadingWarnings(requireContext(), config, object: WarningWidget.WarningsLoadedCallback {
                override fun onWarningsLoaded(warnings: ArrayList<WarningEntryGraph>, ort: Ort) {
                    loadingView.hide()
                    updateWarningsData(ort, warnings)
                }

                override fun onFailure(error: Exception) {
                    if(error != null && error is CachedFileLoader.CacheMissException) {
                        loadingView.show()
                    } else {
                        loadingView.hide()
                        errorView.show()
                    }
                }
            })
        }
    }

    private fun navigateBack(view: View) {
        this.activity?.onBackPressed()
    }

    private fun openOrtSelection(view: View) {
        pushFragment(SearchPlacesHostFragment.newInstance(), SearchPlacesHostFragment.CLASS_NAME)
    }

    /**
     * Enabling without location permission only requests it and returns; setGpsEnabled then runs
     * from onRequestPermissionsResult.
     */
    private fun handleGpsToggled(view: CompoundButton, enabled: Boolean) {
        if (enabled) {
            // Request Permissions, if needed
            if (!LocationPermissionHelper.hasLocationPermission(requireContext())) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationPermissionRequestCode)
                return
            }
            setGpsEnabled(enabled)
        } else {
            widgetConfig?.apply {
                // When GPS is turned off and the current place is not in Germany, it is replaced
                // with defaultOrt() before reloading.
                if(!this.ort.isInGermany) {
                    this.ort = defaultOrt()
                }
            }
            setGpsEnabled(enabled)
        }
    }

    private fun handleStorageToggled(view: CompoundButton, enabled: Boolean) {
        if (enabled) {
            // Request storage permission, if needed
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), storagePermissionRequestCode)
                return
            }
            setWallpaperVisible(true)
        } else {
            setWallpaperVisible(false)
        }
    }

    private fun handleHideEditButton(button: CompoundButton, enabled: Boolean) {
        // The switch means "show edit button", so its state is stored inverted.
        widgetConfig?.isHideEditButton = !enabled
        refreshPreview()
    }

    private fun handleColorScheme(group: RadioGroup, checked: Int) {
        when(checked) {
            R.id.widget_color_scheme_dark -> widgetConfig?.colorScheme = ColorScheme.DARK
            R.id.widget_color_scheme_light -> widgetConfig?.colorScheme = ColorScheme.LIGHT
            R.id.widget_color_scheme_system -> widgetConfig?.colorScheme = ColorScheme.SYSTEM
        }
        refreshPreview()
    }

    private fun setClickAction(clickActions: List<WidgetClickAction>, position: Int) {
        // The position indexes the same list that built the adapter strings.
        widgetConfig?.clickAction = clickActions[position]
    }

    private fun applyAlpha(alphaLabel: TextView, slider: Slider, value: Float, fromUser: Boolean) {
        alphaLabel.text = "${value.toInt()}%"
        // Maps transparency percent to opacity, scaled by valueTo. With valueTo 100 and value 60:
        // 60 * 1 / 100 = 0.6, and 1 - 0.6 gives alpha 0.4.
        val currentAlpha = (1 - (value * (100 / slider.valueTo)) / 100)
        widgetConfig?.alpha = currentAlpha
        previewWidgetBackground.alpha = currentAlpha
    }

    private fun setOrtViewsVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the place section also gives up its space in the layout.
        val visibility: Int = when(isVisible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        chooseOrtTitle.visibility = visibility
        chooseOrtBackgroundFrame.visibility = visibility
        chooseOrtTextView.visibility = visibility
    }

    private fun setWallpaperVisible(isVisible: Boolean) {
        if(isVisible) {
            val wallpaperManager: WallpaperManager = WallpaperManager.getInstance(requireContext())
            // Reached only when the storage permission is held or the option is enabled without a
            // request.
            val wallpaperDrawable: Drawable = wallpaperManager.getDrawable()
            wallpaperBackground.setImageDrawable(wallpaperDrawable)
        } else {
            wallpaperBackground.setImageDrawable(null)
        }
    }

    private fun updateWarningsData(ort: Ort, data: ArrayList<WarningEntryGraph>) {
        // The only place ort and warningsData are assigned, which is what makes the preview guard
        // pass.
        this.ort = ort
        warningsData = data
        refreshPreview()
    }

    private fun refreshPreview() {
        // Returns early without the view, the config or loaded data, so handlers fired before the
        // first load draw nothing.
        if(view == null || widgetConfig == null || !this::ort.isInitialized || !this::warningsData.isInitialized) return

        widgetConfig?.apply {
            previewWidgetBackground.alpha = alpha

            if (colorScheme.isDarkmode(requireContext())) {
                previewWidgetBackground.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.widget_dark_theme_background))
            } else {
                previewWidgetBackground.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.widget_light_theme_background))
            }

            // The old preview is removed first, so repeated refreshes do not stack views in the
            // holder.
            previewWidgetHolder.removeAllViews()
            val remoteViews = WarningWidget.buildRemoteViews(requireContext(), widgetConfig!!, this@WarningWidgetConfigFragment.ort, warningsData, previewSize, false)
            // RemoteViews.apply inflates a real View into the holder's context, so the preview
            // matches what the launcher would render.
            val previewView = remoteViews?.apply(requireActivity().applicationContext, previewWidgetHolder)
            previewWidgetHolder.addView(previewView)

            if (!widgetConfig!!.isGps) {
                // Inside apply, ort resolves to the config's place, not the fragment's loaded ort,
                // and the label is left alone while GPS hides it.
                chooseOrtTextView.text = ort.name
            }

            // The finish button only appears once a preview has been drawn at least once.
            finishWidgetButton.visibility = View.VISIBLE
        }
    }

    private fun setGpsEnabled(isChecked: Boolean) {
        // Changing the place source needs fresh warnings, so every toggle reloads.
        widgetConfig?.apply {
            isGps = isChecked
            setOrtViewsVisible(!isChecked)
            loadWarnings()
        }
    }

}
