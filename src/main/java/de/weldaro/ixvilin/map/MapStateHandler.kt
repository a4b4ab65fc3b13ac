/*
 * Persists the map camera (zoom, x, y) and a last-pause timestamp per map Group in
 * SharedPreferences, one file per group, with a separate file when fromSettings is true. saveState
 * writes all four keys, loadState reads them with defaults, and clearState empties the file so the
 * next load returns those defaults.
 */
package de.weldaro.ixvilin.map

import mapstate.MapState

import android.content.Context

object MapStateHandler {

    /**
     * @param fromSettings if true, a different SharedPreferences filename is used.
     */
    @JvmStatic
    fun loadState(context: Context, group: Group, fromSettings: Boolean): MapState {
        // Example: COAST with fromSettings uses file map_preferences_COASTgeo, and without it
        // map_preferences_COAST.
        val name = "map_preferences_" + group.name
        val sp =
            context.getSharedPreferences(if (fromSettings) "${name}geo" else name, Context.MODE_PRIVATE)
        val lastAppPause = sp.getLong("lastAppPause", -1)
        val zoom = sp.getFloat("zoom", 1f)
        val x = sp.getFloat("x", 0f)
        val y = sp.getFloat("y", 0f)
        // With nothing saved, the result is lastAppPause -1, zoom 1 and x, y 0. saveState always
        // stores the current time, so -1 only appears when no save has occurred since the file was
        // created or cleared.
        return MapState(lastAppPause, zoom, x, y)
    }

    /**
     * Clear state, use default settings
     */
    @JvmStatic
    fun clearState(context: Context, group: Group, fromSettings: Boolean) {
        val name = "map_preferences_" + group.name
        val sp =
            context.getSharedPreferences(if (fromSettings) "${name}geo" else name, Context.MODE_PRIVATE)
        sp.edit().clear().apply()
    }

    /**
     * @param fromSettings if true, a different SharedPreferences filename is used.
     */
    @JvmStatic
    fun saveState(context: Context, zoom: Float, x: Float, y: Float, group: Group, fromSettings: Boolean) {
        // KARTEN_AUSSICHTEN is never stored here, so loadState for it returns the defaults unless
        // something else writes its file.
        if (group == Group.KARTEN_AUSSICHTEN)
            return
        val name = "map_preferences_" + group.name
        val sp =
            context.getSharedPreferences(if (fromSettings) "${name}geo" else name, Context.MODE_PRIVATE)
        sp.edit()
            .putFloat("zoom", zoom)
            .putFloat("x", x)
            .putFloat("y", y)
            .putLong("lastAppPause", System.currentTimeMillis()).apply()
    }

    enum class Group {
        NORMAL,
        COAST,
        TIDEN,
        AVALANCHES,
        KARTEN_AUSSICHTEN,
        HOMESCREEN_TILES
    }

}
