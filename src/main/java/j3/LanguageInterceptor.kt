package j3

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app language with every request, so the backend answers texts in that language.
 * The language is fixed when the client is built.
 */
class LanguageInterceptor(private val language: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .header("Accept-Language", language)
            .build()
        return chain.proceed(request)
    }
}
