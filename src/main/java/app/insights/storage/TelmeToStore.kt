/*
 * Stores usage and error telemetry values in a private SharedPreferences file. Each property
 * getter reads straight from the preferences and each setter writes straight back, so nothing is
 * held in memory and separate instances over the same context see each other's writes. Per-event
 * send timestamps use one key per event, made by appending the event key to a shared prefix.
 */
package app.insights.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class TelmeToStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Reads 0 until a value is first written; androidx edit without commit = true applies the
     * change asynchronously, while later reads through the same preferences object already see it.
     */
    var appOpenCount: Int
        get() = prefs.getInt(KEY_APP_OPEN_COUNT, 0)
        set(value) {
            prefs.edit { putInt(KEY_APP_OPEN_COUNT, value) }
        }

    /**
     * Like the start and stop timestamps below, 0 is returned both for a stored 0 and for a value
     * that was never written.
     */
    var foregroundDuration: Long
        get() = prefs.getLong(KEY_FOREGROUND_DURATION, 0L)
        set(value) {
            prefs.edit { putLong(KEY_FOREGROUND_DURATION, value) }
        }

    var lastAppStart: Long
        get() = prefs.getLong(KEY_LAST_APP_START, 0L)
        set(value) {
            prefs.edit { putLong(KEY_LAST_APP_START, value) }
        }

    var lastAppStop: Long
        get() = prefs.getLong(KEY_LAST_APP_STOP, 0L)
        set(value) {
            prefs.edit { putLong(KEY_LAST_APP_STOP, value) }
        }

    /**
     * Writing null through putString leaves the key with no value, so the getter returns null
     * again.
     */
    var lastErrorCode: String?
        get() = prefs.getString(KEY_LAST_ERROR_CODE, null)
        set(value) {
            prefs.edit { putString(KEY_LAST_ERROR_CODE, value) }
        }

    /**
     * Returns null when nothing is stored; a stored value of exactly -1 is also read back as null.
     * A null value removes the entry so the getter reports null again instead of a stale
     * timestamp.
     */
    var lastErrorTimestamp: Long?
        get() {
            // -1 marks that no error timestamp is stored
            val timestamp = prefs.getLong(KEY_LAST_ERROR_TIMESTAMP, -1)
            return if (timestamp != -1L) timestamp else null
        }
        set(value) {
            prefs.edit {
                if (value != null) putLong(KEY_LAST_ERROR_TIMESTAMP, value)
                else remove(KEY_LAST_ERROR_TIMESTAMP)
            }
        }

    /**
     * Example: eventKey "open" reads the key KEY_LAST_EVENT_SEND_TIMESTAMP_open and returns 0 if
     * no time was ever recorded for that event.
     */
    fun getLastEventSendTimestamp(eventKey: String): Long {
        return prefs.getLong("$KEY_LAST_EVENT_SEND_TIMESTAMP_PREFIX$eventKey", 0L)
    }

    fun setLastEventSendTimestamp(eventKey: String, timestamp: Long) {
        prefs.edit { putLong("$KEY_LAST_EVENT_SEND_TIMESTAMP_PREFIX$eventKey", timestamp) }
    }

    /**
     * These strings are the persisted keys; renaming one makes values already stored under the old
     * key unreadable.
     */
    companion object {
        private const val PREF_NAME = "ch.ubique.android.telmeto"
        private const val KEY_APP_OPEN_COUNT = "KEY_APP_OPEN_COUNT"
        private const val KEY_FOREGROUND_DURATION = "KEY_FOREGROUND_DURATION"
        private const val KEY_LAST_APP_START = "KEY_LAST_APP_START"
        private const val KEY_LAST_APP_STOP = "KEY_LAST_APP_STOP"
        private const val KEY_LAST_ERROR_CODE = "KEY_LAST_ERROR_CODE"
        private const val KEY_LAST_ERROR_TIMESTAMP = "KEY_LAST_ERROR_TIMESTAMP"
        private const val KEY_LAST_EVENT_SEND_TIMESTAMP_PREFIX = "KEY_LAST_EVENT_SEND_TIMESTAMP_"
    }
}
