package mapmodel

import android.content.Context
import app.result.ApiConfig
import de.weldaro.ixvilin.R

/**
 * The tabs of the forest and grassland fire map: "wb" the forest fire danger index, "gl" the
 * grassland fire index, each with its title and data URL.
 */
class MapModel(context: Context) {

    private class Entry(val key: String, val title: String, val url: String)

    private val entries = listOf(
        Entry("wb", context.getString(R.string.naturgefahren_tab_waldbrand), ApiConfig.getWaldbrandUrl(context)),
        Entry("gl", context.getString(R.string.naturgefahren_tab_grasfeuer), ApiConfig.getGrasfeuerUrl(context)),
    )

    val count: Int
        get() = entries.size

    /** The position of the tab with the key; the first for an unknown key. */
    fun indexOf(key: String): Int = entries.indexOfFirst { it.key == key }.coerceAtLeast(0)

    fun keyAt(index: Int): String = entries[index].key

    fun titleAt(index: Int): String = entries[index].title

    fun urlAt(index: Int): String = entries[index].url
}
