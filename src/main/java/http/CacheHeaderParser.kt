package http

import okhttp3.Response

/**
 * Helpers for parsing cache-related headers from HTTP responses.
 */

/**
 * Extracts the `X-Amz-Meta-Backoff` header (seconds) and returns it as milliseconds.
 */
fun Response.parseBackoff(): Long? {
    val value = header("X-Amz-Meta-Backoff") ?: return null
    // A non-numeric value yields null, not zero; for example, "30" becomes 30000 ms.
    val seconds = value.toLongOrNull() ?: return null
    return seconds * 1000L
}

/**
 * Extracts the `X-Best-Before` header as epoch millis, falling back to `X-Amz-Meta-Best-Before`,
 * `X-MS-Meta-Bestbefore`, `Expires`, or else a positive number of seconds counted from now.
 */
fun Response.parseBestBefore(): Long? {
    // Headers are tried in priority order; a missing or unparsable value falls through to the
    // next.
    val bestBefore = header("X-Best-Before")?.toHttpDate()?.time
    if (bestBefore != null) return bestBefore

    val metaHeader = header("X-Amz-Meta-Best-Before")?.toHttpDate()?.time
    if (metaHeader != null) return metaHeader

    val xmsHeader = header("X-MS-Meta-Bestbefore")?.toHttpDate()?.time
    if (xmsHeader != null) return xmsHeader

    val expiresHeader = header("Expires")?.toHttpDate()?.time
    if (expiresHeader != null) return expiresHeader

    // Zero or negative values disable this fallback and the result is null.
    val defaultFallback = cacheControl.maxAgeSeconds.takeIf { it > 0 }
    return defaultFallback?.let {
        // Adds the seconds as millis to current millis, so 60 adds 60000.
        System.currentTimeMillis() + it * 1000L
    }
}

/**
 * Extracts `X-Next-Refresh`, `X-Amz-Meta-Next-Refresh` or `X-MS-Meta-Nextrefresh` as epoch millis.
 */
fun Response.parseNextRefresh(): Long? {
    val global = header("X-Next-Refresh")?.toHttpDate()?.time
    if (global != null) return global

    val meta = header("X-Amz-Meta-Next-Refresh")?.toHttpDate()?.time
    if (meta != null) return meta

    // Null when none of the three headers is present and parsable.
    return header("X-MS-Meta-Nextrefresh")?.toHttpDate()?.time
}

/**
 * Parses the standard `Date` header to epoch millis.
 */
fun Response.parseDate(): Long? = header("Date")?.toHttpDate()?.time
