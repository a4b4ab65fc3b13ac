package h3

import android.content.Context
import app.http.AppVersionInfo
import app.http.UserAgentInterceptor
import okhttp3.Interceptor

/**
 * Interceptors that tell the backend which app and device sends the request.
 */
object DeviceInterceptors {
    /** A User-Agent of the form package;version;Android;sdk. */
    @JvmStatic
    fun create(context: Context): Interceptor =
        UserAgentInterceptor(AppVersionInfo.buildAppInfoString(context))
}
