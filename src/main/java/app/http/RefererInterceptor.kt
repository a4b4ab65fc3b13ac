/*
 * OkHttp interceptor that replaces the referer header of each request with a fixed value before
 * passing it on.
 */
package app.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add a header value to intercepted requests 'referer'
 */
class RefererInterceptor(private val referer: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestWithReferer = chain.request()
                .newBuilder()
                .header("referer", referer).build()
        return chain.proceed(requestWithReferer)
    }
}
