package de.weldaro.ixvilin.util

import android.util.Log

/**
 * Debug trace of the GPS push location updates, written to the system log.
 */
object LogUtils {

    @JvmStatic
    fun logMessage(tag: String, message: String) {
        Log.d(tag, message)
    }
}
