/*
 * Edits push-notification settings either for one saved favorite location (`ort` set) or for the
 * current GPS location (`ort` null). `onCreate` takes the config from the arguments or builds it
 * from storage. `onCreateView` fills the switches and sliders from that config and hooks each
 * control to a handler. Each handler changes `pushConfig` in place and calls `syncPushSettings`.
 * That method writes the config to storage, registers with `PushManager`, and puts back the old
 * warn config if registration fails. Syncs run one at a time, at most one per second, and a
 * blocked user change is retried after a one-second delay through `pendingSync`. Back navigation
 * goes through `finishOrConfirm`, which may ask before leaving or hand the config to the target
 * fragment.
 */
package de.weldaro.ixvilin

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import de.weldaro.ixvilin.util.location.LocationState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.SeekBarValueBinding
import app.ui.binding.WarningDetailBinding
import de.weldaro.ixvilin.base.BackHandlingFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.model.FavoritePushConfig
import de.weldaro.ixvilin.net.push.PushManager
import de.weldaro.ixvilin.shared.general.WarningSubscription
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.ContextUtils
import de.weldaro.ixvilin.util.NotificationSettingsManager
import de.weldaro.ixvilin.views.SelectionSeekBar
import app.extensions.collectWhenStarted as collectFlow
import app.extensions.isPlayServicesAvailable
import app.extensions.setEnabledRecursively
import app.permission.LocationPermissionHelper
import info.PushInfoFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.location2.LocationService
import java.time.Duration
import java.time.Instant
import kotlin.coroutines.resume

class PushConfigFragment : BackHandlingFragment(), FadeTransitionMarker {

    companion object {
        /**
         * A null `favoriteId` is stored as -1, a null `ort` puts the screen in GPS mode, and a
         * null `pushConfig` makes `onCreate` load the config from storage.
         */
        fun newInstance(
            favoriteId: Int?,
            ort: Ort?,
            pushConfig: FavoritePushConfig?
        ): PushConfigFragment {
            val fragment = PushConfigFragment()
            val args = Bundle()
            args.putInt("favoriteId", favoriteId ?: -1)
            args.putSerializable("ort", ort)
            args.putSerializable("warnConfig", pushConfig)
            fragment.arguments = args
            return fragment
        }

        /**
         * `canonicalName` can be null in Java, so the constant is nullable.
         */
        val CLASS_NAME: String? = PushConfigFragment::class.java.canonicalName

        /**
         * Reads `pushConfig` and `hasBackgroundLocation()`, so it may run only after `onCreate`
         * has set `pushConfig` and while the fragment is attached. The `viewModels` delegate is
         * lazy, so the factory runs on the first `viewModel` access, which happens in
         * `onCreateView`.
         */
        @JvmStatic
        fun createViewModelFactory(fragment: PushConfigFragment): ViewModelProvider.Factory =
            PushConfigViewModel.Factory(fragment.notificationHelper, fragment.hasBackgroundLocation(), fragment.pushConfig)

        /**
         * Handler for the "keep editing" button: it only closes the dialog, so the fragment stays
         * open.
         */
        @JvmStatic
        fun onDialogDismissClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * -1 means no favorite id was passed. In favorite mode it is the key for the enabled and
     * pollen flags in storage.
     */
    private var favoriteId: Int = -1
    /**
     * Null selects GPS mode everywhere in this class: storage keys, location sections and
     * background-location checks.
     */
    var ort: Ort? = null
    private var binding_: WarningDetailBinding? = null
    /**
     * Throws between `onDestroyView` and the next `onCreateView`, because `binding_` is null then.
     */
    val binding get() = binding_!!
    lateinit var pushConfig: FavoritePushConfig
    /**
     * True only when the config came from storage and not from the arguments. `finishOrConfirm`
     * then asks before discarding a pending sync instead of returning a result.
     */
    private var usingDefaultConfig = false
    /**
     * Set when a user change arrives while a sync is running or within one second of the last one.
     * Cleared when a sync actually starts.
     */
    private var pendingSync = false
    /**
     * Starts at EPOCH so the first sync is never held back by the one-second window.
     */
    private var lastSyncTime: Instant = Instant.EPOCH
    private var syncJob: Job? = null
    /**
     * IO coroutine that runs the GPS-mode registration. It is cancelled before a new one starts.
     */
    private var gpsSyncJob: Job? = null
    /**
     * Indexed by warning type 0..9, not by display order. It is only assigned at the end of
     * `onCreateView`, which `updateMainSlider` and `updateSliders` depend on.
     */
    private lateinit var sliders: Array<SelectionSeekBar?>

    val storage by lazy { StorageManager.getInstance(requireContext()) }
    val locationService by lazy { LocationService.getInstance(requireContext()) }
    private val viewModel: PushConfigViewModel by viewModels { createViewModelFactory(this) }
    private val notificationHelper by lazy { NotificationSettingsManager.getInstance(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key yields -1, the same value `newInstance` uses for a null id.
        favoriteId = requireArguments().getInt("favoriteId", -1)
        ort = requireArguments().getSerializable("ort") as Ort?
        val provided = requireArguments().getSerializable("warnConfig") as FavoritePushConfig?
        if (provided != null) {
            pushConfig = provided
            return
        }
        usingDefaultConfig = true
        // Favorite mode reads the per-favorite flags and the per-`ort` config. GPS mode reads the
        // GPS-specific values.
        pushConfig = if (ort != null) {
            FavoritePushConfig(
                storage.getFavoriteNotificationsEnabled(favoriteId),
                storage.getFavoriteWantsPollen(favoriteId),
                storage.getPushConfig(ort!!)
            )
        } else {
            FavoritePushConfig(
                storage.gpsPushEnabled,
                storage.gpsWantsPollen,
                storage.gpsPushConfig
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        binding_ = WarningDetailBinding.inflate(LayoutInflater.from(context), container, false)
        val b = binding
        setupToolbar(b.toolbar)
        // Without Play Services the "unavailable" header is shown and the bottom settings area
        // starts disabled. Every flow below also ANDs with this value.
        val pushEnabled = context.isPlayServicesAvailable()
        b.headerSection.title.setText(R.string.push_unavailable)
        val headerFixButton = b.headerSection.actionButton
        headerFixButton.visibility = View.GONE
        val headerRoot = b.headerSection.root
        headerRoot.visibility = if (!pushEnabled) View.VISIBLE else View.GONE
        setPushConfigEnabled(pushEnabled)
        b.fourthSection.title.setText(R.string.push_notification_permission_title)
        b.fourthSection.actionButton.text = getString(R.string.push_notification_permission_button)
        b.fourthSection.actionButton.setOnClickListener { onNotificationButtonClick(context) }
        val locationFlow: StateFlow<LocationState> =
            locationService.getLocationState(LocationPermissionHelper.requiredAccuracy())
        // The master-switch row is enabled only if Play Services exist and the view model reports
        // push config as enabled.
        viewLifecycleOwner.collectFlow(viewModel.pushConfigEnabled) { enabled ->
            setAllSwitchEnabled(pushEnabled && enabled)
        }
        viewLifecycleOwner.collectFlow(viewModel.pushEnabledFlow) { enabled ->
            b.seekBar.isEnabled = pushEnabled && enabled
        }
        viewLifecycleOwner.collectFlow(notificationHelper.notificationsEnabled) { granted ->
            b.fourthSection.root.visibility = if (pushEnabled && !granted) View.VISIBLE else View.GONE
        }
        // The bottom area needs all three: notification permission granted, push enabled, and Play
        // Services available.
        viewLifecycleOwner.collectFlow(
            combine(notificationHelper.notificationsEnabled, viewModel.pushEnabledFlow) { granted, enabled ->
                granted && enabled
            }
        ) { enabled ->
            setPushConfigEnabled(pushEnabled && enabled)
        }
        // The background-location prompt appears only in GPS mode when the location is not
        // available in the background.
        viewLifecycleOwner.collectFlow(viewModel.gpsEnabledFlow) { hasLocation ->
            b.thirdSection.root.visibility = if (ort == null && !hasLocation) View.VISIBLE else View.GONE
        }
        b.enabledSwitch.isChecked = pushConfig.notificationsEnabled
        // The listener is attached after setting `isChecked`, so the initial value does not
        // trigger a sync.
        b.enabledSwitch.setOnCheckedChangeListener { button, checked ->
            onPushMasterCheckedChanged(button, checked)
        }
        val weatherLayout = b.panelLayout
        weatherLayout.visibility = if (storage.isWeatherPushEnabled) View.VISIBLE else View.GONE
        b.primaryButton.setOnClickListener { toggleWeatherLayout(b) }
        val floodRoot = b.seekBarSection.root
        floodRoot.visibility = if (storage.isHochwasserPushEnabled) View.VISIBLE else View.GONE
        b.seekBarSection.title.setText(R.string.warnings_flood)
        b.seekBarSection.icon.setImageResource(R.drawable.ic_hochwasser)
        b.seekBarSection.seekBar.setRange(1, 4)
        b.seekBarSection.seekBar.setOnSeekBarChangeListener { item, fromUser ->
            onFloodLevelChanged(b, item, fromUser)
        }
        val floodSeekBar = b.seekBarSection.seekBar
        // `first` throws if the config has no entry with `warnType` 10. The slider item is
        // zero-based, so `warnLevel` 3 becomes item 2.
        val floodConfig = pushConfig.warnConfig.first { it.warnType == 10 }
        floodSeekBar.setItem(floodConfig.warnLevel - 1)
        val sturmflutLayout = b.rowLayout
        // Storm surge is hidden when the storage flag is off. In favorite mode the database
        // decides per `ortId`; in GPS mode it is always shown.
        val hasSturmflutPush = if (storage.isSturmflutPushEnabled) {
            if (ort != null) {
                val db: MetadataDatabase = MetadataManager.getInstance(requireContext()).db
                db.hasSturmflutPush(ort?.ortId ?: "")
            } else {
                true
            }
        } else {
            false
        }
        sturmflutLayout.visibility = if (hasSturmflutPush) View.VISIBLE else View.GONE
        b.soundSection.title.setText(R.string.warnings_storm_surge)
        b.soundSection.icon.setImageResource(R.drawable.ic_sturmflut)
        b.soundSection.seekBar.setOnSeekBarChangeListener { item, fromUser ->
            onStormSurgeLevelChanged(b, item, fromUser)
        }
        val stormSurgeSeekBar = b.soundSection.seekBar
        // Like the flood lookup, this requires an entry with `warnType` 12.
        val stormSurgeConfig = pushConfig.warnConfig.first { it.warnType == 12 }
        stormSurgeSeekBar.setItem(stormSurgeConfig.warnLevel - 1)
        // Products whose push notifications are not offered
        val disabledProducts = ArrayList<String>()
        if (!storage.isWeatherPushEnabled) {
            disabledProducts.add(getString(R.string.product_weather_warnings))
        }
        if (!storage.isHochwasserPushEnabled) {
            disabledProducts.add(getString(R.string.product_flood))
        }
        if (!storage.isSturmflutPushEnabled) {
            disabledProducts.add(getString(R.string.product_storm_surge))
        }
        if (!storage.isAnyPollenSettingEnabled) {
            disabledProducts.add(getString(R.string.product_pollen))
            b.actionsLayout.visibility = View.GONE
        } else {
            b.actionsLayout.visibility = View.VISIBLE
        }
        // The template placeholder gets the joined names, for example "Flood, Pollen" when only
        // those two products are off.
        if (disabledProducts.isEmpty()) {
            b.firstSection.root.visibility = View.GONE
        } else {
            b.firstSection.root.visibility = View.VISIBLE
            val template = getString(R.string.push_products_disabled)
            b.firstSection.title.text = template.replace("{PRODUCTS}", disabledProducts.joinToString(", "))
            b.firstSection.actionButton.visibility = View.GONE
        }
        b.soundSwitch.isChecked = pushConfig.wantsPollen
        b.soundSwitch.setOnCheckedChangeListener { button, checked ->
            onPollenCheckedChanged(button, checked)
        }
        b.secondaryButton.setOnClickListener { openInfoPage(it) }
        val ortValue = ort
        if (ortValue != null) {
            val locationName: TextView = b.labelText
            locationName.text = ortValue.name
        } else {
            b.labelText.text = getString(R.string.current_location)
            val gpsIcon: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.ic_gps_location, context.theme)
            b.labelText.setCompoundDrawablesWithIntrinsicBounds(gpsIcon, null, null, null)
            b.secondSection.title.setText(R.string.push_location_title)
            b.secondSection.actionButton.setText(R.string.push_location_button)
            b.secondSection.actionButton.setOnClickListener { onLocationButtonClick() }
            b.thirdSection.title.setText(R.string.push_background_location_title)
            b.thirdSection.actionButton.setText(R.string.push_background_location_button)
            b.thirdSection.actionButton.setOnClickListener { onBackgroundLocationButtonClick() }
            // In GPS mode, each location-state emission re-checks the location permission and
            // shows or hides the foreground-location prompt.
            viewLifecycleOwner.lifecycleScope.launch {
                locationFlow.collect {
                    val granted = LocationPermissionHelper.hasLocationPermission(requireActivity())
                    b.secondSection.root.visibility = if (pushEnabled && !granted) View.VISIBLE else View.GONE
                }
            }
        }
        binding.errorView.setTitle(R.string.load_error_title)
        binding.errorView.setText(R.string.load_error_text)
        b.errorView.setRetryCallback { onRefreshRequested() }
        b.seekBar.setOnSeekBarChangeListener { item, fromUser -> updateSliders(item, fromUser) }
        // Flood (10) and storm surge (12) have their own pre-information switch. The general
        // switch is checked if any other type has `withVorabInfo` set.
        val warnList = ArrayList<WarningSubscription>()
        for (subscription in pushConfig.warnConfig) {
            if (subscription.warnType == 12 || subscription.warnType == 10) {
                continue
            }
            warnList.add(subscription)
        }
        b.notifySwitch.isChecked = warnList.any { it.withVorabInfo }
        b.notifySwitch.setOnCheckedChangeListener { button, checked ->
            onAllWarningsCheckedChanged(button, checked)
        }
        b.vibrateSwitch.isChecked = pushConfig.warnConfig.find { it.warnType == 10 }
            ?.withVorabInfo == true
        b.vibrateSwitch.setOnCheckedChangeListener { button, checked ->
            onFloodVorabCheckedChanged(button, checked)
        }
        // Filled by type index in the loop below, so every index 0..9 must end up set before
        // `sliders` and the later `!!` use it.
        val bars = arrayOfNulls<SelectionSeekBar>(10)
        val labels = resources.getStringArray(R.array.push_warning_type_labels)
        val icons: TypedArray = resources.obtainTypedArray(R.array.push_warning_type_icons)
        // Display order of the warning types
        val order = intArrayOf(0, 1, 6, 3, 2, 7, 5, 4, 8, 9)
        var i = 0
        while (i < 10) {
            // The display position maps to a type, for example i = 2 gives type 6, so the sliders
            // are added in the order 0,1,6,3,2,7,5,4,8,9.
            val type = order[i]
            val section = SeekBarValueBinding.inflate(
                LayoutInflater.from(context),
                b.optionsLayout,
                false
            )
            section.icon.setImageResource(icons.getResourceId(type, 0))
            section.title.text = labels[type]
            val bar = section.seekBar
            bars[type] = bar
            // `maxLevel` is also the item that means "off" in `onWarnLevelSliderChanged`. For type
            // 4, range 0..1 means item 0 is level 1 and item 1 is off; for type 2, range 1..4
            // means levels 2..4 and then off.
            val maxLevel = if (type == 2) 4 else if (type == 4) 1 else if (type == 5) 2 else if (type == 7) 3 else if (type == 8) 3 else if (type == 9) 1 else 4
            val minLevel = when (type) {
                2 -> 2
                4 -> 1
                5 -> 1
                7 -> 2
                else -> 1
            }
            bar?.setRange(minLevel - 1, maxLevel)
            // `warnConfig` is indexed by position, so the entry at index `type` must belong to
            // that type.
            val level = pushConfig.warnConfig[type].warnLevel - 1
            // Only callbacks with `fromUser` true update the main slider and trigger a sync. Other
            // callbacks just relabel the slider and store the level.
            bars[type]?.setOnSeekBarChangeListener { item, fromUser ->
                onWarnLevelSliderChanged(maxLevel, section, type, item, fromUser)
            }
            bars[type]?.setItem(level)
            when (type) {
                8 -> {
                    val yellow = context.getColor(R.color.warn_level_yellow)
                    val orange = context.getColor(R.color.warn_level_orange)
                    bars[type]?.setItemColors(yellow, yellow, orange, orange)
                    bars[type]?.addSelectedItem(1)
                }
                9 -> {
                    val gray = context.getColor(R.color.warn_level_gray)
                    bars[type]?.setItemColors(gray, gray, gray, gray)
                }
            }
            b.optionsLayout.addView(section.root)
            i++
        }
        // A `TypedArray` must be recycled after use, and all icon ids have been read by this
        // point.
        icons.recycle()
        // Starts at 4 (off) and takes the lowest zero-based level among sliders not set to their
        // off item. For example, levels 3 and 2 with the rest off give item 1; if every slider is
        // off, it stays 4.
        var minWarnLevel = 4
        var index = 0
        while (index < 10) {
            val warnLevel = pushConfig.warnConfig[index].warnLevel - 1
            val bar = bars[index]!!
            if (warnLevel < bar.offsetMax) {
                minWarnLevel = Math.min(minWarnLevel, warnLevel)
                Log.d("getWarnLevel()", "" + pushConfig.warnConfig[index].warnLevel)
                Log.d("alleLevel", "" + minWarnLevel)
            }
            index++
        }
        sliders = bars
        binding.seekBar.setItem(minWarnLevel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding_ = null
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 456 is the notification-permission request sent by `onNotificationButtonClick`.
        if (requestCode == 456) {
            // An empty result array, for example a dismissed request, ends handling here.
            val result = grantResults.getOrNull(0) ?: return
            if (result == PackageManager.PERMISSION_GRANTED) {
                notificationHelper.refreshNotificationsEnabled(requireContext())
                return
            }
            // On denial, the notification settings open only if the permission is still missing
            // and the helper reports it can still be requested.
            if (result == PackageManager.PERMISSION_DENIED) {
                if (!notificationHelper.hasNotificationPermission(requireContext()) &&
                    notificationHelper.canRequestNotificationPermission(requireActivity())
                ) {
                    notificationHelper.openNotificationSettings(requireActivity())
                }
            }
        } else {
            // All other codes are location requests: 987 for fine location and 876 for background
            // location. Location states are refreshed first.
            locationService.refreshStates(requireContext())
            // -1 is `PackageManager.PERMISSION_DENIED`. App settings open only for a denied
            // fine-location request that is marked permanently denied.
            if (grantResults.getOrNull(0) == -1 &&
                !LocationPermissionHelper.hasLocationPermission(requireActivity()) &&
                LocationPermissionHelper.isLocationPermissionPermanentlyDenied(requireActivity()) &&
                requestCode == 987
            ) {
                ContextUtils.openAppSettings(requireActivity())
            } else if (!LocationPermissionHelper.hasBackgroundLocationPermission(requireActivity()) &&
                LocationPermissionHelper.isBackgroundLocationPermissionPermanentlyDenied(requireActivity()) &&
                requestCode == 876
            ) {
                ContextUtils.openAppSettings(requireActivity())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks background location on each resume, so a change made in system settings
        // reaches the view model.
        viewModel.setGpsEnabled(hasBackgroundLocation())
    }

    /**
     * Always consumes back navigation and leaves the decision to `finishOrConfirm`.
     */
    override fun isNavigationEnabled(): Boolean {
        finishOrConfirm()
        return true
    }

    private fun hasBackgroundLocation(): Boolean {
        // True for favorites, below Android Q (which has no separate background permission), or
        // when the background permission is granted.
        return ort != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || LocationPermissionHelper.hasBackgroundLocationPermission(requireContext())
    }

    /**
     * When disabled, a colored overlay dims the area and its children are disabled recursively.
     * When enabled, the overlay is removed by passing null.
     */
    internal fun setPushConfigEnabled(enabled: Boolean) {
        val b = binding
        val overlay = if (enabled) null else ColorDrawable(ContextCompat.getColor(requireContext(), R.color.disabled_overlay))
        val wrapper: LinearLayout = b.bottomLayout
        wrapper.setEnabledRecursively(enabled)
        b.bottomLayout.foreground = overlay
    }

    /**
     * Same pattern as `setPushConfigEnabled`, applied to the master-switch row.
     */
    internal fun setAllSwitchEnabled(enabled: Boolean) {
        val b = binding
        val drawable = if (enabled) null else ColorDrawable(ContextCompat.getColor(requireContext(), R.color.disabled_overlay))
        val wrapper: LinearLayout = b.buttonRowLayout
        wrapper.setEnabledRecursively(enabled)
        b.buttonRowLayout.foreground = drawable
    }

    /**
     * With a sync running or pending: a stored-default config asks first, while a passed-in config
     * returns it to the target. Otherwise the fragment is simply popped, and no result is sent.
     */
    private fun finishOrConfirm(ignoreChanges: Boolean = false) {
        if (!ignoreChanges) {
            if (syncJob?.isActive == true || pendingSync) {
                if (usingDefaultConfig) {
                    showUnsavedDialog()
                    return
                }
                finishWithResult()
                return
            }
        }
        parentFragmentManager.popBackStack()
    }

    /**
     * Pops first, then calls the target directly. `!!` throws if no target fragment was set.
     */
    private fun finishWithResult() {
        val result = Intent()
        result.putExtra("config", pushConfig)
        parentFragmentManager.popBackStack()
        val target = targetFragment!!
        target.onActivityResult(targetRequestCode, Activity.RESULT_OK, result)
    }

    private fun showUnsavedDialog() {
        val dialog: Dialog = MaterialAlertDialogBuilder(requireActivity())
            .setTitle(R.string.unsaved_title)
            .setMessage(R.string.unsaved_message)
            .setPositiveButton(R.string.unsaved_keep_editing) { dialog1, which -> onDialogDismissClick(dialog1, which) }
            .setNegativeButton(R.string.unsaved_discard) { dialog12, which -> onDiscardConfirmed(dialog12, which) }
            .create()
        // Tapping outside does not close the dialog, so the user must choose a button.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * `ignoreChanges` = true skips the sync checks and pops the fragment.
     */
    fun onDiscardConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        finishOrConfirm(true)
    }

    // Retries a sync that was requested while another one was running
    internal fun checkPendingSync() {
        if (!pendingSync) return
        // Nothing is scheduled without a view, because the sync needs `binding` and the view's
        // lifecycle scope.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        owner.lifecycleScope.launch(Dispatchers.Main) {
            // The one-second wait lets the throttle window from `lastSyncTime` pass. The call
            // passes `fromUserChanges` false, so a still-blocked retry does not schedule itself
            // again; `pendingSync` stays true until a sync starts.
            delay(Duration.ofSeconds(1).toMillis())
            syncPushSettings(false)
        }
    }

    private fun syncPushSettings(fromUserChanges: Boolean = true) {
        // Blocks while a sync job is active or the last sync began less than a second ago. Only
        // user changes are queued.
        if ((syncJob?.isActive == true) || lastSyncTime.isAfter(Instant.now().minusSeconds(1))) {
            if (fromUserChanges) {
                pendingSync = true
                checkPendingSync()
            }
            return
        }
        pendingSync = false
        lastSyncTime = Instant.now()
        // Runs on Main because it touches `binding`. The view lifecycle scope cancels it when the
        // view is destroyed.
        syncJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.loadingView.show()
            binding.errorView.hide()
            val ctx = requireContext()
            val ort = ort
            // Favorite path: writes the config and flags, then waits for registration. On failure
            // only the warn config is put back; the enabled and pollen flags stay as written.
            val registered = if (ort != null) {
                val oldConfig = storage.getPushConfig(ort)
                storage.setPushConfig(ort, pushConfig.warnConfig)
                storage.setFavoriteNotificationsEnabled(favoriteId, pushConfig.notificationsEnabled)
                storage.setFavoriteWantsPollen(favoriteId, pushConfig.wantsPollen)
                // Suspends until one of the two callbacks resumes it with true or false. Both
                // callbacks also trigger the retry check.
                suspendCancellableCoroutine<Boolean> { continuation ->
                    PushManager.registerPushWithCallbacks(ctx, {
                        checkPendingSync()
                        continuation.resume(true)
                    }, {
                        storage.setPushConfig(ort, oldConfig)
                        checkPendingSync()
                        continuation.resume(false)
                    })
                }
            } else {
                val oldConfig = storage.gpsPushConfig
                storage.setGpsPushConfig(requireContext(), pushConfig.warnConfig)
                storage.setGpsPushEnabled(pushConfig.notificationsEnabled)
                storage.setGpsWantsPollen(pushConfig.wantsPollen)
                // Any earlier GPS registration job is cancelled before the new one is launched.
                gpsSyncJob?.cancel()
                suspendCancellableCoroutine<Boolean> { continuation ->
                    gpsSyncJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        PushManager.registerPushWithCallbacks(ctx, {
                            checkPendingSync()
                            continuation.resume(true)
                        }, {
                            storage.setGpsPushConfig(ctx, oldConfig)
                            checkPendingSync()
                            continuation.resume(false)
                        })
                    }
                }
            }
            // Loading ends either way; a failed registration shows the error view with its retry.
            binding.loadingView.hide()
            // False comes only from the failure callback. The error view's retry calls
            // `onRefreshRequested`, which goes through the same throttle.
            if (!registered) binding.errorView.show()
        }
    }

    /**
     * Shows or hides the per-type sliders, with a chevron that points up when they are open.
     */
    private fun toggleWeatherLayout(binding: WarningDetailBinding) {
        val layout = binding.optionsLayout
        val wasVisible = layout.visibility == View.VISIBLE
        layout.visibility = if (wasVisible) View.GONE else View.VISIBLE
        val drawable = if (!wasVisible) {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_up)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_down)
        }
        binding.primaryButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }

    private fun onPollenCheckedChanged(button: CompoundButton, checked: Boolean) {
        pushConfig.wantsPollen = checked
        syncPushSettings()
    }

    private fun onNotificationButtonClick(context: Context) {
        // From Android 13 (Tiramisu) notifications need a runtime permission, and the result
        // arrives with code 456. Older versions open the system notification settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 456)
            return
        }
        notificationHelper.openNotificationSettings(context)
    }

    private fun openInfoPage(view: View?) {
        pushFragment(PushInfoFragment.newInstance(), PushInfoFragment.TAG)
    }

    fun onLocationButtonClick() {
        requireActivity().requestPermissions(arrayOf("android.permission.ACCESS_FINE_LOCATION"), 987)
    }

    fun onBackgroundLocationButtonClick() {
        requireActivity().requestPermissions(arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION"), 876)
    }

    fun onRefreshRequested() {
        syncPushSettings()
    }

    fun onPushMasterCheckedChanged(button: CompoundButton, checked: Boolean) {
        pushConfig.notificationsEnabled = checked
        viewModel.setPushEnabled(checked)
        syncPushSettings()
    }

    // Pre-information switch for all warning types except flood (10) and storm surge (12)
    private fun onAllWarningsCheckedChanged(button: CompoundButton, checked: Boolean) {
        // Builds a new list that changes only `withVorabInfo` and replaces the whole list.
        pushConfig.warnConfig = pushConfig.warnConfig.map {
            if (it.warnType != 12 && it.warnType != 10) it.copy(withVorabInfo = checked) else it
        }.toCollection(ArrayList())
        syncPushSettings()
    }

    private fun onFloodVorabCheckedChanged(button: CompoundButton, checked: Boolean) {
        // Same as above, but only the flood entry (type 10) is changed.
        pushConfig.warnConfig = pushConfig.warnConfig.map {
            if (it.warnType == 10) it.copy(withVorabInfo = checked) else it
        }.toCollection(ArrayList())
        syncPushSettings()
    }

    fun onWarnLevelSliderChanged(
        maxLevel: Int,
        section: SeekBarValueBinding,
        type: Int,
        item: Int,
        fromUser: Boolean
    ) {
        // Returns early when the fragment is not attached, since `getString` would need a context.
        if (!isAdded) return
        // The item equal to `maxLevel` is "off". For example, with `maxLevel` 3, item 1 shows
        // level 2 and item 3 shows off.
        if (item < maxLevel) {
            section.value.text = getString(R.string.warn_level_from, (item + 1).toString())
        } else {
            section.value.text = getString(R.string.warn_level_off)
        }
        val warnConfig = pushConfig.warnConfig
        // Stores item + 1, so "off" becomes `maxLevel` + 1 (for example 4 when `maxLevel` is 3).
        // The list is changed in place, by type index.
        warnConfig[type] = pushConfig.warnConfig[type].copy(warnLevel = item + 1)
        if (fromUser) {
            updateMainSlider()
            syncPushSettings()
        }
    }

    // Sets the overall slider to the lowest level selected on any single slider
    private fun updateMainSlider() {
        // 4 is the main slider's off item. `requireNotNull` throws if any slot in `sliders` is
        // empty.
        var minLevel = 4
        for (bar in sliders) {
            val slider = requireNotNull(bar)
            if (slider.currentItem < slider.offsetMax) {
                minLevel = Math.min(minLevel, slider.currentItem)
            }
        }
        // Only moves the main slider when its value differs from the computed minimum.
        if (minLevel != binding.seekBar.currentItem) {
            binding.seekBar.setItem(minLevel)
        }
    }

    private fun updateSliders(curItem: Int, fromUser: Boolean) {
        if (!isAdded) return
        // On the main slider item 4 is "off" and items 0..3 show levels 1..4.
        if (curItem < 4) {
            binding.statusText.text = getString(R.string.warn_level_from, (curItem + 1).toString())
        } else {
            binding.statusText.text = getString(R.string.warn_level_off)
        }
        if (!fromUser) return
        // A user move sets every per-type slider to the same item, followed by a single sync.
        for (bar in sliders) {
            requireNotNull(bar).setItem(curItem)
        }
        syncPushSettings()
    }

    fun onFloodLevelChanged(binding: WarningDetailBinding, item: Int, fromUser: Boolean) {
        if (!isAdded) return
        // Its range was set to 1..4 in `onCreateView`, so item 4 is off and items 1..3 show levels
        // 2..4.
        if (item < 4) {
            binding.seekBarSection.value.text = getString(R.string.warn_level_from, (item + 1).toString())
        } else {
            binding.seekBarSection.value.text = getString(R.string.warn_level_off)
        }
        // `indexOfFirst` returns -1 without a flood entry, and indexing with -1 would throw.
        val idx = pushConfig.warnConfig.indexOfFirst { it.warnType == 10 }
        val warnConfig = pushConfig.warnConfig
        warnConfig[idx] = pushConfig.warnConfig[idx].copy(warnLevel = item + 1)
        if (fromUser) syncPushSettings()
    }

    private fun onStormSurgeLevelChanged(binding: WarningDetailBinding, item: Int, fromUser: Boolean) {
        if (!isAdded) return
        if (item < 4) {
            binding.soundSection.value.text = getString(R.string.warn_level_from, (item + 1).toString())
        } else {
            binding.soundSection.value.text = getString(R.string.warn_level_off)
        }
        // Looks up the storm-surge entry (type 12) by search, not by index, and writes the new
        // level the same way as the flood handler.
        val idx = pushConfig.warnConfig.indexOfFirst { it.warnType == 12 }
        val warnConfig = pushConfig.warnConfig
        warnConfig[idx] = pushConfig.warnConfig[idx].copy(warnLevel = item + 1)
        if (fromUser) syncPushSettings()
    }
}
