package de.weldaro.ixvilin.util

import android.util.Log
import io.sentry.Sentry

/**
 * Where failures of background tasks go: to the system log only, or also to Sentry.
 */
object ExceptionLogger {

    private const val TAG = "ExceptionLogger"

    @JvmStatic
    fun logException(e: Exception) {
        Log.w(TAG, e)
    }

    /** Logs the failure and reports it to Sentry. */
    @JvmStatic
    fun alertException(e: Exception) {
        Log.e(TAG, "reported", e)
        Sentry.captureException(e)
    }
}
