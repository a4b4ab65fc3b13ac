/*
 * java.util.logging handler that forwards each record to FilterDefaults.log with an Android
 * priority from toAndroidLevel.
 */
package app.tls

import java.util.logging.Handler
import java.util.logging.LogRecord

object AndroidLogHandler : Handler() {
    override fun flush() = Unit
    override fun close() = Unit
    override fun publish(record: LogRecord) {
        FilterDefaults.log(record.loggerName, toAndroidLevel(record), record.message, record.thrown)
    }
}
