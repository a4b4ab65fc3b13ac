/*
 * Keeps two switches, the user's push choice and whether GPS is granted, as state flows, and
 * combines them with the settings manager's notificationsEnabled flow into one flag. The flag is
 * true only when all three are true. The setters change the switches, and the combined flag
 * follows them. Factory passes its stored arguments to the constructor.
 */
package de.weldaro.ixvilin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.weldaro.ixvilin.base.ViewModelFactory
import de.weldaro.ixvilin.model.FavoritePushConfig
import de.weldaro.ixvilin.util.NotificationSettingsManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class PushConfigViewModel(
    pushHelper: NotificationSettingsManager,
    isBackgroundAndForegroundGpsEnabled: Boolean,
    pushConfig: FavoritePushConfig
) : ViewModel() {
    private val pushEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(pushConfig.notificationsEnabled)
    val pushEnabledFlow: StateFlow<Boolean> = pushEnabledState.asStateFlow()
    private val gpsEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(isBackgroundAndForegroundGpsEnabled)
    val gpsEnabledFlow: StateFlow<Boolean> = gpsEnabledState
    /**
     * This starts as false until the first combined value arrives. The upstream stops 5 seconds
     * after the last collector leaves. For example, GPS true, notifications true and push false
     * give false.
     */
    val pushConfigEnabled: StateFlow<Boolean> = combine(
        pushHelper.notificationsEnabled,
        pushEnabledFlow,
        gpsEnabledFlow
    ) { notificationsEnabled, pushEnabled, gpsEnabled -> gpsEnabled && notificationsEnabled && pushEnabled }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )

    fun setPushEnabled(checked: Boolean) {
        // StateFlow drops a value equal to the current one, so setting the same value does not
        // trigger a new combine.
        pushEnabledState.value = checked
    }

    fun setGpsEnabled(granted: Boolean) {
        gpsEnabledState.value = granted
    }

    class Factory(
        private val pushHelper: NotificationSettingsManager,
        private val isBackgroundAndForegroundGpsEnabled: Boolean,
        private val pushConfig: FavoritePushConfig
    ) : ViewModelFactory<PushConfigViewModel>() {
        override fun createViewModel(): PushConfigViewModel {
            return PushConfigViewModel(pushHelper, isBackgroundAndForegroundGpsEnabled, pushConfig)
        }
    }
}
