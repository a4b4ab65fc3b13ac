package de.weldaro.ixvilin.util

import android.content.Context
import android.view.accessibility.AccessibilityManager

/**
 * Screens show their warning and forecast texts spelled out when a screen reader is on.
 */
object ForecastTextUtils {

    /** True while a screen reader (touch exploration, e.g. TalkBack) is on. */
    @JvmStatic
    fun isAccessibilityEnabled(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            ?: return false
        return manager.isEnabled && manager.isTouchExplorationEnabled
    }
}
