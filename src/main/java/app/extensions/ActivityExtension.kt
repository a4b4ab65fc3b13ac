/*
 * Measures the activity's window width in pixels, using window metrics on API 30 and later and
 * display metrics on older versions.
 */
package app.extensions

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets

fun Activity.getWindowWidth(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    val windowMetrics = windowManager.currentWindowMetrics
    val insets = windowMetrics.windowInsets
        .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
    // Insets are taken ignoring visibility, so hidden bars still count; for example, bounds of
    // 1080 with insets of 0 and 126 leave 954.
    windowMetrics.bounds.width() - insets.left - insets.right
} else {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    displayMetrics.widthPixels
}
