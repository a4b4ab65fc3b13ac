/*
 * OkHttp interceptor that overwrites the User-Agent header of each outgoing request with the value
 * given at construction.
 */
package app.http

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgent : String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestWithUserAgent = chain.request()
                .newBuilder()
        		.header("User-Agent", userAgent)
                .build()

		return chain.proceed(requestWithUserAgent)
    }
}
