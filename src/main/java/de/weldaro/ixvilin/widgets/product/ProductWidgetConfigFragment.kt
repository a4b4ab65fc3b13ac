/*
 * Lets the user set up a product home-screen widget: pick a product, toggle overlays and an
 * editable flag, and see a live preview before confirming. onCreate restores a ProductWidgetConfig
 * from saved state. If there is none, onCreateView loads the stored config for the widget id in
 * the activity intent, or builds a default one. Each control handler writes into that shared
 * config and either reloads the preview image asynchronously (loadPreviewBitmap, then
 * PreviewLoadCallback, then refreshPreview) or redraws from the cached previewBitmap. Finishing
 * saves the config, returns the widget id to the caller and schedules widget refreshes.
 */
package de.weldaro.ixvilin.widgets.product

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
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
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import app.extensions.setOnItemSelectedAction
import app.loader.CachedFileLoader
import androidx.core.content.ContextCompat as ContextDrawableResolver
import app.permission.LocationPermissionHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import productwidget.ProductEntry
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.gpspush.GpsPushPermissionHelper
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.DialogActions
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.Product
import de.weldaro.ixvilin.views.FloatingErrorView
import de.weldaro.ixvilin.views.FloatingLoadingView
import de.weldaro.ixvilin.views.ToolbarView
import de.weldaro.ixvilin.widgets.common.WidgetRefreshService
import de.weldaro.ixvilin.widgets.product.model.ProductWidgetConfig

/**
 * The hosting activity must implement GpsPushPermissionHelper, because onResume and
 * showGpsPushDialog cast requireActivity() to it.
 */
class ProductWidgetConfigFragment : BaseFragment() {
    /**
     * Stays null only until onCreate restores it or onCreateView loads or creates it. Handlers use
     * safe calls, so a null config turns their writes into no-ops.
     */
    private var config: ProductWidgetConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogActions.applyTheme(requireContext())
        // A saved config takes priority, so onCreateView skips loading the stored config and
        // unsaved edits survive recreation.
        if (savedInstanceState != null) {
            this.config = savedInstanceState.getParcelable("KEY_WIDGET_CONFIG")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_widget_product_configuration, container, false)
        var toolbarView = view.findViewById<ToolbarView>(R.id.toolbar)
        toolbarView.setNavigationOnClickListener{ view -> this.onBackPressedClicked(view) }
        // The holder is sized from previewSize in dp (200x240 dp). That same Size goes to
        // loadWidgetImage and createThumbnail, so the image and its frame match.
        previewWidgetHolder = view.findViewById<View>(R.id.preview_widget_holder) as FrameLayout
        val layoutParams: ViewGroup.LayoutParams = previewWidgetHolder.layoutParams
        layoutParams.width = DimensionUtil.dpToPx(requireContext().resources, previewSize.width)
        layoutParams.height = DimensionUtil.dpToPx(requireContext().resources, previewSize.height)
        previewWidgetHolder.setLayoutParams(layoutParams)
        contentLayout = view.findViewById<View>(R.id.content_layout) as ConstraintLayout
        wallpaperBackground = view.findViewById(R.id.wallpaper_background)
        loadingView = view.findViewById(R.id.floating_loading_overlay)
        errorView = view.findViewById(R.id.floating_loading_error_overlay)
        errorView.setRetryCallback { this.loadPreviewBitmap() }
        finishWidgetButton = view.findViewById(R.id.finish_button)
        finishWidgetButton.setOnClickListener{ view -> this.onFinishClicked(view) }
        // Falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the launching intent carries no
        // id, and that value then flows into the default config.
        val appWidgetId = requireActivity().intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        if (this.config == null) {
            val widgetUpdater = ProductWidgetUpdater(requireContext(), appWidgetId)
            this.config = widgetUpdater.loadConfig()
            if (this.config == null) {
                this.config = ProductWidgetConfig(appWidgetId, null as Product?, true, false, false, false)
            }
        }
        // Each bind method sets the control's initial state before attaching its listener, so
        // seeding the controls does not trigger handlers. The preview load runs last, once config
        // is guaranteed non-null.
        this.bindOwnBackgroundCheckbox(view)
        this.bindEditableSwitch(view)
        this.bindProductSpinner(view)
        this.bindCityOverlaySwitch(view)
        this.bindGpsOverlaySwitch(view)
        this.loadPreviewBitmap()
        return view
    }

    private fun bindOwnBackgroundCheckbox(rootView: View) {
        this.showOwnBackgroundCheckbox = rootView.findViewById<View>(R.id.own_background) as CheckBox
        val iconBackground = rootView.findViewById<View>(R.id.icon_background)
        // On Android 13 (TIRAMISU) and later, the checkbox and icon background are hidden and no
        // listener is attached, so the wallpaper path cannot run there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.showOwnBackgroundCheckbox.visibility = View.GONE
            iconBackground.visibility = View.GONE
        } else {
            this.showOwnBackgroundCheckbox.setOnCheckedChangeListener{ buttonView, isChecked -> this.onWallpaperToggled(buttonView, isChecked) }
        }
    }

    private fun onWallpaperToggled(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            val context = requireActivity()
            val permissionState = ContextDrawableResolver.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE")
            // A result of 0 is PERMISSION_GRANTED. Otherwise permission is requested with code 6,
            // and onRequestPermissionsResult either shows the wallpaper or unchecks the box.
            if (permissionState != 0) {
                requestPermissions(arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 6)
                return
            }
            this.setWallpaperVisible(true)
            return
        }
        // Unchecking, including the uncheck done after a denied request, clears the wallpaper
        // backdrop.
        this.setWallpaperVisible(false)
    }

    private fun bindCityOverlaySwitch(rootView: View) {
        this.showCityOverlaySwitch = rootView.findViewById<View>(R.id.city_overlay) as SwitchMaterial
        this.showCityOverlaySwitch.isChecked = this.config?.showCityOverlay ?: false
        this.showCityOverlaySwitch.setOnCheckedChangeListener{ buttonView, isChecked -> this.onCityOverlayChanged(buttonView, isChecked) }
    }

    private fun onCityOverlayChanged(buttonView: CompoundButton, isChecked: Boolean) {
        this.config?.showCityOverlay = isChecked
        // The city overlay changes the rendered image, so it triggers a full reload rather than a
        // redraw from the cached bitmap.
        this.loadPreviewBitmap()
    }

    private fun bindEditableSwitch(rootView: View) {
        this.isEditableSwitch = rootView.findViewById<View>(R.id.is_editable_switch) as SwitchMaterial
        this.isEditableSwitch.isChecked = this.config?.isEditable ?: true
        this.isEditableSwitch.setOnCheckedChangeListener{ buttonView, isChecked -> this.onEditableChanged(buttonView, isChecked) }
    }

    private fun onEditableChanged(buttonView: CompoundButton, isChecked: Boolean) {
        this.config?.isEditable = isChecked
        // Only rebuilds the views from the cached previewBitmap, with no image reload. Before the
        // first successful load, refreshPreview returns early and nothing changes.
        refreshPreview()
    }

    private fun bindGpsOverlaySwitch(rootView: View) {
        this.showGpsOverlaySwitch = rootView.findViewById<View>(R.id.gps_overlay_switch) as SwitchMaterial
        this.showGpsOverlaySwitch.isChecked = this.config?.showGpsOverlay ?: false
        this.showGpsOverlaySwitch.setOnCheckedChangeListener{ buttonView, isChecked -> this.onGpsOverlayChanged(buttonView, isChecked) }
    }

    // Set to false while the switch is changed from code, so the listener ignores it
    private var gpsSwitchListening = true

    /**
     * Turning the switch on has three outcomes: without location permission, it marks a pending
     * check and shows the permission dialog; with permission and location enabled, it applies the
     * overlay; with location disabled, it shows a hint dialog. Cancelling that dialog unchecks the
     * switch, which re-enters this handler with false, clears the pending flag and removes the
     * overlay.
     */
    private fun onGpsOverlayChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Ignores changes made from code by recheckGpsPermission and revertGpsSwitch, so they do
        // not start dialogs or recursion.
        if (!gpsSwitchListening) return
        if (isChecked) {
            if (!LocationPermissionHelper.hasLocationPermission(requireContext(), true)) {
                pendingGpsPermission = true
                showGpsPushDialog()
            } else {
                if (LocationPermissionHelper.isLocationEnabled(requireContext())) {
                    // The pending flag is set even when permission is already granted, so later
                    // resumes re-sync the switch with the real permission state.
                    pendingGpsPermission = true
                    setGpsOverlay(true)
                } else {
                    val dialog = DialogBuilder(requireContext())
                    dialog.setMessage(R.string.gps_permission_hint)
                    dialog.setPositiveButton(R.string.action_cancel, { dialog, _ ->
                        dialog.dismiss()
                    })
                    dialog.setOnCancelListener({ _ ->
                        showGpsOverlaySwitch.isChecked = false
                    })
                    dialog.show()
                }
            }
        } else {
            pendingGpsPermission = false
            setGpsOverlay(false)
        }
    }

    private fun setGpsOverlay(showGpsOverlay: Boolean) {
        this.config?.showGpsOverlay = showGpsOverlay
        loadPreviewBitmap()
    }

    private fun showGpsPushDialog() {
        val activity = requireActivity() as GpsPushPermissionHelper
        // The second callback undoes the toggle through revertGpsSwitch. The first leaves
        // pendingGpsPermission set, so onResume settles the switch once the user returns.
        activity.showGpsPushDialog(activity, false, { doNothing() }, { revertGpsSwitch() })
    }

    private fun doNothing() {
    }

    private fun revertGpsSwitch() {
        // Mutes the listener while unchecking, so onGpsOverlayChanged does not run again. The
        // config and preview are then reset directly.
        gpsSwitchListening = false
        showGpsOverlaySwitch.isChecked = false
        gpsSwitchListening = true
        pendingGpsPermission = false
        setGpsOverlay(false)
    }

    /**
     * Set when the GPS overlay is switched on and cleared when it is switched off or reverted.
     * onResume reads it to decide whether to re-check permission.
     */
    private var pendingGpsPermission = false

    override fun onResume() {
        super.onResume()
        val gpsPushPermissionHelper: GpsPushPermissionHelper = requireActivity() as GpsPushPermissionHelper
        val alertDialog: Dialog? = gpsPushPermissionHelper.dialogForGpsPushPermissionHelper
        val dialogIsShowing = alertDialog?.isShowing ?: false
        // Rechecks only when no permission dialog is on screen. While a dialog is showing, its
        // callbacks decide the outcome instead.
        if (pendingGpsPermission && !dialogIsShowing) {
            recheckGpsPermission()
        }
    }

    /**
     * Forces the switch and config.showGpsOverlay to match the actual permission, with the
     * listener muted. pendingGpsPermission is not cleared here, so each later resume repeats the
     * check while it stays set.
     */
    fun recheckGpsPermission() {
        gpsSwitchListening = false
        val gpsPermissionGranted = LocationPermissionHelper.hasLocationPermission(requireContext(), true)
        showGpsOverlaySwitch.isChecked = gpsPermissionGranted
        setGpsOverlay(gpsPermissionGranted)
        gpsSwitchListening = true
    }

    /**
     * Builds spinner entries in this order: position 0 is ProductEntry(null, true); position 1 is
     * ProductEntry(null, false), added only when needsPurchase() is false; then each additional
     * product that is free or needs no purchase.
     */
    private fun bindProductSpinner(rootView: View) {
        val preferencesHelper = BillingManager.getInstance(requireContext())
        val spinner = rootView.findViewById<View>(R.id.product_selection_spinner) as Spinner
        val products: MutableList<ProductEntry> = ArrayList()
        products.add(ProductEntry(null, true))
        if (!preferencesHelper.needsPurchase()) {
            products.add(ProductEntry(null, false))
        }
        val additionalProducts: List<Product> = listOf(Product.MELDUNGEN_KARTE, Product.SOLVOTIA_KARTE, Product.WARNUNG_WARNLAGE_KUESTE, Product.WARNUNG_WARNMONITOR, Product.KARTEN_WETTER, Product.KARTEN_ORTE, Product.KARTEN_WIND, Product.WASSERSTAND_STURMFLUT, Product.WASSERSTAND_HOCHWASSER, Product.POLLEN, Product.GESUNDHEIT_THERMISCHESEMPFINDEN, Product.GESUNDHEIT_UV_INDEX, Product.SAISONAL_LAWINEN, Product.SAISONAL_WALDBRAND)
        additionalProducts.forEach { product ->
            if (product.isFree || !preferencesHelper.needsPurchase()) {
                products.add(ProductEntry(product))
            }
        }
        val productSelectionNames = products.map { product ->
            when {
                // Labels are picked in order: the product's own title when set, then the
                // isWarnlageLand title, then the remaining non-product title.
                product.product != null -> getString(product.product!!.getTitleResourceId(preferencesHelper.needsPurchase()))
                product.isWarnlageLand -> getString(R.string.product_id_rain_radar)
                else -> getString(R.string.product_id_iconset2_warnlage)
            }
        }
        val adapter = ArrayAdapter<String>(requireContext(), R.layout.item_simple_spinner, R.id.label, productSelectionNames)
        spinner.adapter = adapter
        // Defaults to position 1 when the config has no product and isWarnlageLand is false. For a
        // product, its index in additionalProducts is shifted by 2; for example, index 2
        // (WARNUNG_WARNLAGE_KUESTE) maps to spinner position 4.
        var selectedIndex = 1
        if (this.config?.product != null) {
            selectedIndex = additionalProducts.indexOf(this.config?.product)
            // the first two spinner entries are not products
            selectedIndex = selectedIndex + 2
        } else if (this.config == null || this.config?.isWarnlageLand == true) {
            selectedIndex = 0
        }
        spinner.setSelection(selectedIndex)
        // The listener is attached after setSelection.
        spinner.setOnItemSelectedAction{ position -> this.onProductSelected(products, position) }
    }

    /**
     * The position indexes the same products list the adapter was built from. Both product and
     * isWarnlageLand are copied, so choosing a non-product entry also clears any previous product.
     */
    private fun onProductSelected(products: MutableList<ProductEntry>, position: Int) {
        val selectedProduct = products.get(position)
        this.config?.product = selectedProduct.product
        this.config?.isWarnlageLand = selectedProduct.isWarnlageLand
        this.loadPreviewBitmap()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Code 6 matches the request in onWallpaperToggled. An empty result, as on a cancelled
        // request, counts as a denial.
        if (requestCode == 6) {
            if (grantResults.isNotEmpty() && grantResults.get(0) == 0) {
                this.setWallpaperVisible(true)
            } else {
                // Unchecking fires onWallpaperToggled(false), which clears the backdrop image.
                this.showOwnBackgroundCheckbox.isChecked = false
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun setWallpaperVisible(visible: Boolean) {
        if (visible) {
            val wallpaperManager = WallpaperManager.getInstance(requireContext())
            // Shows the device's current wallpaper behind the preview, approximating how the
            // widget looks on the home screen.
            this.wallpaperBackground.setImageDrawable(wallpaperManager.drawable)
        } else {
            this.wallpaperBackground.setImageDrawable(null as Drawable?)
        }
    }

    private fun onBackPressedClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onFinishClicked(view: View) {
        saveWidgetAndFinish()
    }

    private fun saveWidgetAndFinish() {
        val widget = this.config
        if (widget != null) {
            // This updater is built with INVALID_APPWIDGET_ID. The result intent and the refresh
            // calls below take the id from the config itself.
            val widgetUpdater = ProductWidgetUpdater(this.requireContext(), AppWidgetManager.INVALID_APPWIDGET_ID)
            widgetUpdater.saveConfig(widget)
            val result = Intent()
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.widgetId)
            // RESULT_OK with EXTRA_APPWIDGET_ID tells the launcher the configuration succeeded.
            // finish() only requests closing, so requireContext() still works in the calls that
            // follow.
            this.requireActivity().setResult(Activity.RESULT_OK, result)
            this.requireActivity().finish()
            WidgetRefreshService.Companion.refreshWidget(this.requireContext(), widget.widgetId, widgetUpdater.widgetType, true)
            WidgetRefreshService.Companion.scheduleRepeatingJob(this.requireContext(), widget.widgetId, widgetUpdater.widgetType)
        }
    }

    private fun loadPreviewBitmap() {
        val context: Context = requireContext()
        val config = this.config
        if (config != null) {
            // Shows the loading overlay and hides any earlier error before the request. The result
            // comes back through PreviewLoadCallback.
            this.loadingView.show()
            this.errorView.hide()
            ProductWidgetUpdater.loadWidgetImage(context, config, previewSize, PreviewLoadCallback(context))
        }
    }

    private fun refreshPreview() {
        // Returns early when the fragment has no view, no config or no loaded bitmap yet.
        val view = this.getView() ?: return
        val config = this.config ?: return
        val bitmap = this.previewBitmap ?: return
        this.previewWidgetHolder.removeAllViews()
        // Builds the widget's RemoteViews from the cached bitmap and inflates them into a real
        // view inside the holder, replacing the previous preview.
        val widgetView = ProductWidgetUpdater
            .buildRemoteViews(this.requireContext(), config, bitmap, false)
            .apply(this.requireActivity().getApplicationContext(), this.previewWidgetHolder)
        this.previewWidgetHolder.addView(widgetView)
        // The finish button appears only after a preview has been drawn at least once.
        this.finishWidgetButton.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that onCreate reads back.
        outState.putParcelable("KEY_WIDGET_CONFIG", this.config)
    }

    companion object {
        private val CLASS_NAME: String = ProductWidgetConfigFragment::class.java.getCanonicalName()
        fun getClassName(): String {
            return CLASS_NAME
        }

        fun newInstance(): ProductWidgetConfigFragment {
            return ProductWidgetConfigFragment()
        }
    }

    private lateinit var previewWidgetHolder: FrameLayout
    private lateinit var contentLayout: ConstraintLayout
    private lateinit var wallpaperBackground: ImageView
    private lateinit var finishWidgetButton: Button
    private lateinit var showOwnBackgroundCheckbox: CheckBox
    private lateinit var isEditableSwitch: SwitchMaterial
    private lateinit var showCityOverlaySwitch: SwitchMaterial
    private lateinit var showGpsOverlaySwitch: SwitchMaterial
    private lateinit var loadingView: FloatingLoadingView
    private lateinit var errorView: FloatingErrorView
    /**
     * Given in dp. Converted for the holder size and passed unchanged to the image load and the
     * thumbnail scaling.
     */
    private val previewSize = Size(200, 240)
    /**
     * Thumbnail from the last successful load. refreshPreview reuses it, so editable-flag changes
     * need no reload.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Receives the loader's results and moves them to the UI thread with runOnUiThread before any
     * view is touched.
     */
    private inner class PreviewLoadCallback internal constructor(private val context: Context) : ProductWidgetUpdater.ImageLoadedCallback {
        override fun onBitmapLoaded(bitmap: Bitmap) {
            requireActivity().runOnUiThread { handleBitmap(bitmap, this@PreviewLoadCallback.context) }
        }

        override fun onError(e: Exception?) {
            requireActivity().runOnUiThread { handleError(e) }
        }

        private fun handleBitmap(bitmap: Bitmap, context: Context) {
            this@ProductWidgetConfigFragment.loadingView.hide()
            // Scales the loaded bitmap down to previewSize with ProductWidgetUpdater's
            // createThumbnail extension, then redraws the preview.
            this@ProductWidgetConfigFragment.previewBitmap = with(ProductWidgetUpdater) { bitmap.createThumbnail(context, previewSize) }
            this@ProductWidgetConfigFragment.refreshPreview()
        }

        private fun handleError(e: Exception?) {
            // A cache miss keeps the loading overlay visible instead of showing an error. Any
            // other failure shows the error view, whose retry calls loadPreviewBitmap again.
            if (e is CachedFileLoader.CacheMissException) {
                this@ProductWidgetConfigFragment.loadingView.show()
            } else {
                this@ProductWidgetConfigFragment.loadingView.hide()
                this@ProductWidgetConfigFragment.errorView.show()
            }
        }
    }
}
