/*
 * Stand-in for the maker's cookie store provider (cookies.CookieStoreProvider of the map layer
 * library): one cookie store per process, handed to the map data loader.
 */
package cookies

import android.content.Context
import java.net.CookieManager

class CookieStoreProvider private constructor() {
    val cookieManager = CookieManager()

    companion object {
        private var instance: CookieStoreProvider? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CookieStoreProvider {
            return instance ?: CookieStoreProvider().also { instance = it }
        }
    }
}
