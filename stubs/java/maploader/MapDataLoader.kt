/*
 * Stand-in for the maker's map data loader (maploader.MapDataLoader of the map layer library): the
 * disk-cached loader the native layer managers fetch their files through. It keeps its settings; the layer stand-ins load nothing.
 */
package maploader

import android.content.Context
import cookies.CookieStoreProvider
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import java.io.File

class MapDataLoader(
    context: Context,
    val cacheDirectory: File,
    val cacheSize: Long,
    val referrer: String,
    val cookieStoreProvider: CookieStoreProvider,
) : LoaderInterface()
