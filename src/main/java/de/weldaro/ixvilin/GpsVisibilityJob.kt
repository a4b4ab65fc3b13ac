/*
 * When enabled, this hides the header section while push is on and shows it while push is off.
 */
package de.weldaro.ixvilin

import android.view.View
import app.ui.binding.WarningDetailBinding

suspend fun WarningDetailBinding.GpsVisibilityJob(
    enabled: Boolean,
    isPushEnabled: Boolean
) {
    // When disabled, the current visibility is left untouched.
    if (!enabled) return
    headerSection.root.visibility = if (isPushEnabled) View.GONE else View.VISIBLE
}
