/*
 * When enabled, this hides the fourth section while push is on and shows it while push is off.
 */
package de.weldaro.ixvilin

import android.view.View
import app.ui.binding.WarningDetailBinding

suspend fun WarningDetailBinding.JUnlockVisibilityJob(
    enabled: Boolean,
    isPushEnabled: Boolean
) {
    if (!enabled) return
    fourthSection.root.visibility = if (isPushEnabled) View.GONE else View.VISIBLE
}
