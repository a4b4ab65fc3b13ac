package loadersetup

import android.content.Context
import app.http.AppVersionInfo
import http.Header

/**
 * Headers every loader request carries unless the request sets them itself.
 */
class LoaderDefaults(val headers: List<Header>) {
    companion object {
        /** The app's User-Agent (package;version;Android;sdk). */
        @JvmStatic
        fun create(context: Context): LoaderDefaults =
            LoaderDefaults(listOf(Header("User-Agent", AppVersionInfo.buildAppInfoString(context))))
    }
}
