/*
 * Builds the notification settings screen and keeps its push switches in sync with stored
 * preferences. onCreateView inflates the binding, then checks Play Services and notification
 * permission to decide which hint box shows and whether the push section is greyed out under a red
 * overlay. Each switch starts from its StorageManager value and, on change, writes the new value
 * back and calls PushManager.registerPush. The permission hint's button starts the
 * POST_NOTIFICATIONS request, and its result either re-enables the section or opens the system
 * settings. The remaining rows push other fragments or open the system notification page.
 */
package app.home

import android.Manifest
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import app.extensions.setEnabledRecursively
import app.extensions.isPlayServicesAvailable
import androidx.core.content.ContextCompat as ContextDrawableResolver
import app.station.FavoriteListFragment
import app.ui.binding.PushSettingsBinding
import de.weldaro.ixvilin.InlandLakeFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.net.push.NotificationFactory
import de.weldaro.ixvilin.net.push.PushManager
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.util.NotificationSettingsManager
import de.weldaro.ixvilin.util.ViewUtils

class PushSettingsFragment : BaseFragment(), FadeTransitionMarker {
    /**
     * Set in onCreateView and only read through getBinding(), so every access after inflation goes
     * through one non-null check.
     */
    private var _binding: PushSettingsBinding? = null

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is created; the callback gets whether the user granted the permission.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        handlePermissionResult(isGranted)
    }

    /**
     * Lazy so requireContext() runs on first use after attachment; building these helpers at
     * construction would throw because no context exists yet.
     */
    private val storageManager: StorageManager by lazy {
        obtainStorageManager()
    }
    private val permissionHelper: NotificationSettingsManager by lazy {
        obtainPermissionHelper()
    }
    private val reminderHelper: BillingManager by lazy {
        obtainWarnHelper()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = PushSettingsBinding.inflate(layoutInflater, container, false)

        val binding = getBinding()
        setupToolbar(binding.toolbar)
        binding.toolbar.setTitle(R.string.title_settings_benachrichtigungen)
        binding.toolbar.setInfoText(
            InfoTexteUtil.getInfoText(
                InfoTexteUtil.InfoTextName.BENACHRICHTIGUNGEN, context),
            false
        )

        // Check Google Play Services availability
        val isPlayServicesAvailable = requireContext().isPlayServicesAvailable()

        // Configure Google Play Services message
        binding.playServicesHint.message.setText(R.string.benachrichtigung_push_no_play_services_message)
        // The Play Services hint only informs, so its action button is hidden and only the message
        // is shown.
        binding.playServicesHint.button.setVisibility(View.GONE)

        // Configure push notification section
        binding.permissionHint.message.setText(R.string.benachrichtigung_push_allow_message_title)
        // The permission hint's button is the one entry point for the runtime permission request
        // below.
        binding.permissionHint.button.setText(R.string.benachrichtigungen_zulassen)

        // Set click listener for button
        binding.permissionHint.button.setOnClickListener { requestNotificationPermission() }

        // There are three outcomes. With Play Services and permission, neither hint shows and the
        // section stays enabled. With Play Services but no permission, the permission hint shows
        // and the section is disabled. Without Play Services, the Play Services hint shows and the
        // section is disabled, and the permission hint keeps its layout visibility.
        if (isPlayServicesAvailable) {
            // Google Play Services available - hide warning box
            binding.playServicesHint.root.setVisibility(View.GONE)

            // Check if notifications are enabled
            if (permissionHelper.hasNotificationPermission(requireContext())) {
                // Permission granted - hide that warning too
                binding.permissionHint.root.setVisibility(View.GONE)
            } else {
                // Permission not granted - show message and disable push settings
                binding.permissionHint.root.setVisibility(View.VISIBLE)
                showPushDisabledState()
            }
        } else {
            // Google Play Services not available - show warning and disable push settings
            binding.playServicesHint.root.setVisibility(View.VISIBLE)
            showPushDisabledState()
        }

        // Enable Warnvideos switch
        binding.warnvideoSwitch.setChecked(storageManager.isWarnvideoPushEnabled())
        // The listener is attached after setChecked, so restoring the stored value does not fire a
        // write and a re-registration.
        binding.warnvideoSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            applyWarnvideoPush(buttonView, isChecked)
        }

        // Show/hide Phaeno reminder section based on purchase status
        val needsPurchase = reminderHelper.needsPurchase()
        // The reminder row shows only when no purchase is needed; for example, needsPurchase()
        // returning true gives GONE.
        binding.phaenoReminder.setVisibility(if (needsPurchase) View.GONE else View.VISIBLE)

        // Enable Solvotia switch
        binding.phaenoReminderSwitch.setChecked(storageManager.isPhaenoReminderPushEnabled())
        // Same pattern as the warnvideo switch: the stored state is set first, then the listener
        // is attached. The weather, Hochwasser and Sturmflut switches repeat it.
        binding.phaenoReminderSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            applyPhaenoPush(buttonView, isChecked)
        }

        // Wetter Warnungen push switch
        binding.weatherSwitch.setChecked(storageManager.isWeatherPushEnabled())
        binding.weatherSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            applyWeatherPush(buttonView, isChecked)
        }

        // Hochwasser Warnungen push switch
        binding.hochwasserSwitch.setChecked(storageManager.isHochwasserPushEnabled())
        binding.hochwasserSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            applyHochwasserPush(buttonView, isChecked)
        }

        // Sturmflut Warnungen push switch
        binding.sturmflutSwitch.setChecked(storageManager.isSturmflutPushEnabled())
        binding.sturmflutSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            applySturmflutPush(buttonView, isChecked)
        }

        // Pollen notification control
        val pollenEnabled = storageManager.isAnyPollenSettingEnabled()
        // The single pollenEnabled flag picks both colour and text, so the link's look and wording
        // always change together.
        val linkColor = if (pollenEnabled) R.color.infocardColorInfo else R.color.abc_primary_text_material_light
        val linkText = if (pollenEnabled) R.string.benachrichtigungen_right_link_anpassen else R.string.benachrichtigungen_right_link_einschalten
        // Resolves the colour resource id to a colour int through the ContextCompat alias before
        // applying it.
        binding.pollenLink.setTextColor(ContextDrawableResolver.getColor(requireContext(), linkColor))
        binding.pollenLink.setText(linkText)
        // The listener sits on the whole pollenSettings row, not just the link text.
        binding.pollenSettings.setOnClickListener { ignored: View? ->
            openPhaenoSettings()
        }

        // Opens the system notification settings of the app
        binding.notificationSettingsButton.setOnClickListener { v: View ->
            openAppNotificationSettings(v)
        }
        // Opens the station favorites list
        binding.favoritesButton.setOnClickListener { ignored: View? ->
            openFavorites()
        }

        ViewUtils.removeFromParent(binding.placeholderView)

        binding.generalSettingsButton.setOnClickListener { ignored: View? ->
            openGeneralSettings()
        }

        return getBinding().root
    }

    private fun getBinding(): PushSettingsBinding {
        // Throws NullPointerException if called before onCreateView has assigned _binding.
        return _binding!!
    }

    private fun openPhaenoSettings() {
        pushFragment(PollenSettingsFragment.create(), PollenSettingsFragment.tag)
    }

    /**
     * Shows the push settings disabled state with grayed out menu items and overlay
     */
    private fun showPushDisabledState() {
        // This is undone only by showPushEnabledState; both the disabled flag and the overlay must
        // be reverted there.
        val binding = getBinding()
        // Disable and gray out all menu items recursively
        binding.pushSettings.setEnabledRecursively(false)

        // Add an overlay to the menu items
        val redOverlay = ColorDrawable(
            ContextDrawableResolver.getColor(requireContext(), R.color.overlay_push_notifications_red)
        )
        // The foreground drawable is drawn over the children, so the red tint covers the whole
        // section without changing each item.
        binding.pushSettings.setForeground(redOverlay)
    }

    /**
     * Shows the push settings enabled state with normal menu items
     */
    private fun showPushEnabledState() {
        // This reverses both steps of showPushDisabledState and also hides the permission hint,
        // but leaves the Play Services hint as it is.
        val binding = getBinding()

        // Enable and restore normal appearance of menu items
        binding.pushSettings.setEnabledRecursively(true)

        // Remove overlay
        binding.pushSettings.setForeground(null)

        // Hide the notification permission box
        binding.permissionHint.root.setVisibility(View.GONE)
    }

    /**
     * Opens notification settings for this app
     */
    private fun openAppNotificationSettings(v: View) {
        // The channel is created before the settings page opens, so the order of these two steps
        // matters.
        NotificationFactory.createNotificationChannel(v.context, "channel_push")

        // Uses the platform's app-level notification settings screen, with the app's own package
        // name as the target.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, v.context.packageName)
        startActivity(intent)
    }

    private fun openFavorites() {
        // Open the station favorites list
        pushFragment(
            FavoriteListFragment.newInstance(false),
            FavoriteListFragment.TAG
        )
    }

    private fun openGeneralSettings() {
        pushFragment(InlandLakeFragment.newInstance(), InlandLakeFragment.TAG)
    }

    private fun applyWarnvideoPush(buttonView: CompoundButton, isChecked: Boolean) {
        storageManager.setWarnvideoPushEnabled(isChecked)
        // The value is persisted before re-registering, so the store already holds the new state
        // when registerPush runs. Every switch handler uses this same pair of calls.
        PushManager.registerPush(requireContext(), true)
    }


    private fun applyPhaenoPush(buttonView: CompoundButton, isChecked: Boolean) {
        storageManager.setPhaenoReminderPushEnabled(isChecked)
        PushManager.registerPush(requireContext(), true)
    }

    private fun applyWeatherPush(buttonView: CompoundButton, isChecked: Boolean) {
        storageManager.setWeatherPushEnabled(isChecked)
        PushManager.registerPush(requireContext(), true)
    }

    private fun applyHochwasserPush(buttonView: CompoundButton, isChecked: Boolean) {
        storageManager.setHochwasserPushEnabled(isChecked)
        PushManager.registerPush(requireContext(), true)
    }

    private fun applySturmflutPush(buttonView: CompoundButton, isChecked: Boolean) {
        storageManager.setSturmflutPushEnabled(isChecked)
        PushManager.registerPush(requireContext(), true)
    }

    private fun obtainWarnHelper(): BillingManager {
        // getInstance is passed the fragment's context, which is why it must only run once the
        // fragment is attached (see the lazy field).
        return BillingManager.getInstance(requireContext())
    }

    private fun obtainPermissionHelper(): NotificationSettingsManager {
        return NotificationSettingsManager.getInstance(requireContext())
    }

    /**
     * Handles the result of the notification permission request
     */
    private fun handlePermissionResult(isGranted: Boolean) {
        // A grant refreshes the helper's cached state before the section is re-enabled, so later
        // permission checks see the new state.
        if (isGranted) {
            // Permission granted - refresh helper and update UI
            permissionHelper.refreshNotificationsEnabled(requireContext())
            showPushEnabledState()
        } else {
            // Permission denied - open the notification settings if possible
            if (!permissionHelper.hasNotificationPermission(requireContext()) &&
                permissionHelper.canRequestNotificationPermission(requireActivity())) {
                val activity = requireActivity()
                permissionHelper.openNotificationSettings(activity)
            }
        }
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is the runtime notification permission; the launcher's callback
        // routes the answer to handlePermissionResult.
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun obtainStorageManager(): StorageManager {
        return StorageManager.getInstance(requireContext())
    }

    companion object {
        @JvmField
        val TAG: String = PushSettingsFragment::class.java.canonicalName

        fun create(): PushSettingsFragment {
            return PushSettingsFragment()
        }

        @JvmStatic
        fun newInstance(): PushSettingsFragment {
            // Delegates to create(), so both factories return a new instance with no arguments.
            return create()
        }
    }
}
