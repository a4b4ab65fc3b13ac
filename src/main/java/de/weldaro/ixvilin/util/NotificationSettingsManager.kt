/*
 * Holds notification state as StateFlows. One flow says whether the app's notifications are
 * enabled; it is read at construction and again on refreshNotificationsEnabled. The other holds
 * the pollen settings, seeded from StorageManager. The class also checks the POST_NOTIFICATIONS
 * permission, opens the system notification settings page for this app, and reports whether a
 * permission request may be made.
 */
package de.weldaro.ixvilin.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat as ContextDrawableResolver
import androidx.core.app.ActivityCompat as ActivityPermissions
import androidx.core.app.NotificationManagerCompat as NotificationAccess
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.general.PollenSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import c3.SingletonHolder

class NotificationSettingsManager private constructor(context: Context) {
    companion object : SingletonHolder<NotificationSettingsManager, Context>(::NotificationSettingsManager)

    private val storage = StorageManager.getInstance(context)

    private val _notificationsEnabled: MutableStateFlow<Boolean> = MutableStateFlow(checkNotificationsEnabled(context.applicationContext))
    val notificationsEnabled: StateFlow<Boolean> = _notificationsEnabled

    private val _pollenSettings: MutableStateFlow<PollenSettings> = MutableStateFlow(storage.pollenSettings)
    val pollenSettings: StateFlow<PollenSettings?> = _pollenSettings

    private fun checkNotificationsEnabled(context: Context): Boolean = NotificationAccess.from(context).areNotificationsEnabled()

    fun hasNotificationPermission(context: Context): Boolean {
        return ContextDrawableResolver.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    fun openNotificationSettings(context: Context) {
        val intent = Intent().apply {
            // These strings are the values of Settings.ACTION_APP_NOTIFICATION_SETTINGS and
            // Settings.EXTRA_APP_PACKAGE, pointing the settings screen at this app's package.
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        }
        context.startActivity(intent)
    }

    fun refreshNotificationsEnabled(context: Context) {
        _notificationsEnabled.value = checkNotificationsEnabled(context)
    }

    fun updatePollenSettings(subscription: PollenSettings) {
        // Only the in-memory flow changes here; nothing in this class writes the new settings back
        // to storage.
        _pollenSettings.value = subscription
    }

    /**
     * Returns true exactly when the system reports that no rationale should be shown for
     * POST_NOTIFICATIONS.
     */
    fun canRequestNotificationPermission(activity: FragmentActivity) =
        !ActivityPermissions.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
}
