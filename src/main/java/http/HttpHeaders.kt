/*
 * OkHttp helpers for flattening headers, spotting conditional requests, parsing Content-Length and
 * deciding whether a response has a body.
 */
package http

import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response

/**
 * Emits one pair per value, so a header repeated twice yields two pairs.
 */
fun Headers.toHeaderPairs(): List<HeaderPair> {
    return toMultimap().flatMap { (key, values) ->
        values.map { value -> HeaderPair(key, value) }
    }
}

fun Request.expectNotModified(): Boolean {
    return header("If-None-Match") != null || header("If-Modified-Since") != null
}

/**
 * A missing or non-numeric Content-Length yields -1, which hasBody treats as unknown.
 */
fun Response.contentLength(): Long {
    return header("Content-Length")?.let {
        parseLongOrDefault(it, -1L)
    } ?: -1L
}

fun Request.isGetOrHead(): Boolean {
    val method = method
    return method == "GET" || method == "HEAD"
}

fun Headers.toSortedHeaderPairs(): Iterable<HeaderPair> {
    return names().sortedWith(String.CASE_INSENSITIVE_ORDER).flatMap { name ->
        values(name).sorted().map { value -> HeaderPair(name, value) }
    }
}

fun Response.hasBody(): Boolean {
    if (request.method == "HEAD") return false

    val code = code
    val noBody = code >= 100 && code < 200 || code == 204 || code == 304
    // For 1xx, 204 or 304, a body is assumed only if Content-Length parses or Transfer-Encoding is
    // chunked.
    if (noBody) {
        return contentLength() != -1L || "chunked".equals(header("Transfer-Encoding"), ignoreCase = true)
    }

    return true
}

private fun parseLongOrDefault(value: String, default: Long): Long {
    return try {
        value.toLong()
    } catch (e: NumberFormatException) {
        default
    }
}

fun Request.withHeader(name: String, value: String): Request {
    return newBuilder().header(name, value).build()
}
