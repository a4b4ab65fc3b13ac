package dateutils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates written as in HTTP headers (RFC 1123, GMT), e.g. "Thu, 14 Mar 2024 22:30:00 GMT".
 */
object HttpDateFormat {

    @JvmStatic
    fun format(date: Date): String {
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(date)
    }
}
