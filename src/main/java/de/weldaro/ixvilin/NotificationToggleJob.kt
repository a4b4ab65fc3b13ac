/*
 * Sets the enabled switch and the fragment's notificationsEnabled flag to one value.
 */
package de.weldaro.ixvilin

import app.ui.binding.WarningDetailBinding

suspend fun WarningDetailBinding.NotificationToggleJob(
    owner: PushConfigFragment,
    enabled: Boolean
) {
    enabledSwitch.isChecked = enabled
    owner.pushConfig.notificationsEnabled = enabled
}
