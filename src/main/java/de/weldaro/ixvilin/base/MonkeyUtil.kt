package de.weldaro.ixvilin.base

import android.app.ActivityManager

/**
 * Under the monkey test tool the animation must not resume at a remembered time: a reset to "now"
 * is pending once per process until the screen that uses it clears it.
 */
object MonkeyUtil {
    private var resetCleared = false

    @JvmStatic
    fun isResetPending(): Boolean = !resetCleared && ActivityManager.isUserAMonkey()

    @JvmStatic
    fun clearResetPending() {
        resetCleared = true
    }
}
