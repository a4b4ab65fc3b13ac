package i2

import android.content.Context
import j2.ConfigField
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Builds the OkHttp client of the backend services.
 */
object ClientFactory {

    private const val CACHE_SIZE = 20L * 1024 * 1024

    /**
     * Gives the builder an HTTP cache (the state flows read "only-if-cached" first) and timeouts.
     */
    @JvmStatic
    fun configure(builder: OkHttpClient.Builder, context: Context): OkHttpClient.Builder =
        builder
            .cache(Cache(File(context.cacheDir, "http"), CACHE_SIZE))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)

    /**
     * Adds the redirect of each configured base URL: a request to a field's default base goes to
     * the field's current value instead.
     */
    @JvmStatic
    fun build(
        builder: OkHttpClient.Builder,
        context: Context,
        urlConfigs: List<ConfigField>
    ): OkHttpClient.Builder = builder.addInterceptor(BaseUrlInterceptor(urlConfigs))

    /** Rewrites a request URL that starts with a field's default base to its current value. */
    internal class BaseUrlInterceptor(private val urlConfigs: List<ConfigField>) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val url = rewrite(request.url.toString(), urlConfigs)
            if (url == request.url.toString()) return chain.proceed(request)
            val httpUrl = url.toHttpUrlOrNull() ?: return chain.proceed(request)
            return chain.proceed(request.newBuilder().url(httpUrl).build())
        }
    }

    @JvmStatic
    fun rewrite(url: String, urlConfigs: List<ConfigField>): String {
        for (config in urlConfigs) {
            val from = config.defaultValue.trimEnd('/')
            val to = config.value.trimEnd('/')
            if (from == to) continue
            if (url == from || url.startsWith("$from/") || url.startsWith("$from?")) {
                return to + url.substring(from.length)
            }
        }
        return url
    }
}
