package cache

import okhttp3.Response

/**
 * Cache times of an HTTP response, in epoch milliseconds (or milliseconds for [age]), read from
 * its headers; null where the header is missing or unreadable.
 */

/** The `Date` header. */
fun Response.date(): Long? = headers.getDate("Date")?.time

/** The `Expires` header. */
fun Response.expires(): Long? = headers.getDate("Expires")?.time

/**
 * When the `Cache-Control: max-age` runs out: the response date (or, without one, the time it was
 * received) plus max-age.
 */
fun Response.maxAge(): Long? {
    val seconds = cacheControl.maxAgeSeconds
    if (seconds < 0) return null
    return (date() ?: receivedResponseAtMillis) + seconds * 1000L
}

/** The `Age` header (seconds) as milliseconds. */
fun Response.age(): Long? = header("Age")?.trim()?.toLongOrNull()?.times(1000L)
