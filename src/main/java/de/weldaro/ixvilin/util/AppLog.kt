package de.weldaro.ixvilin.util

import android.util.Log

/**
 * Debug trace of the GPS push location updates, written to the system log.
 */
object AppLog {

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
