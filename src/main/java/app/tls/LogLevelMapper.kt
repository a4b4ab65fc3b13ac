package app.tls

import android.util.Log
import java.util.logging.Level
import java.util.logging.LogRecord

/**
 * Maps the level of a logging record to an Android log priority.
 */
private fun mapLogLevel(record: LogRecord): Int {
    return when {
        // Levels above INFO, such as WARNING and SEVERE, map to WARN. INFO maps to INFO, and
        // CONFIG, FINE and lower map to DEBUG.
        record.level.intValue() > Level.INFO.intValue() -> Log.WARN

        record.level.intValue() == Level.INFO.intValue() -> Log.INFO

        else -> Log.DEBUG
    }
}

fun toAndroidLevel(record: LogRecord): Int {
    return mapLogLevel(record)
}
