package de.weldaro.ixvilin.util

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Short trace of the billing events (purchase results, acknowledgements) of this install, kept in
 * the preferences so that the imprint's debug info of the paid version can show it.
 */
object BillingLog {

    private const val PREFS_NAME = "billing_log"
    private const val KEY_LOG = "log"
    private const val MAX_LINES = 20

    @JvmStatic
    fun add(context: Context, message: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val time = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY).format(Date())
        val lines = (prefs.getString(KEY_LOG, null)?.split("\n") ?: emptyList()) + "$time $message"
        prefs.edit().putString(KEY_LOG, lines.takeLast(MAX_LINES).joinToString("\n")).apply()
    }

    /** The logged lines, oldest first, one a line; null when nothing was logged or no context. */
    @JvmStatic
    fun getLogs(context: Context?): String? {
        return context?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)?.getString(KEY_LOG, null)
    }
}
