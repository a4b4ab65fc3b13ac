/*
 * Actions a widget tap can trigger, each pairing a display string resource with an intent action
 * string.
 */
package de.weldaro.ixvilin.widgets.common.model

import androidx.annotation.Keep

import de.weldaro.ixvilin.R

@Keep
enum class WidgetClickAction(
    val displayStringRes: Int,
    val intentAction: String,
) {
    OPEN_WEATHER_TAB(R.string.widget_custom_clickaction_weather_tab, "ACTION_SHOW_STATION_WEATHER_TAB"),
    OPEN_HOMESCREEN(R.string.action_openhomescreen, "ACTION_SHOW_LAUNCHER"),
    OPEN_WARNINGS(R.string.widget_settings_action_open_warnings, "ACTION_SHOW_STATION_WARNINGS"),
    /**
     * Uses the same display string as OPEN_WARNINGS, so both show one label but carry different
     * intent actions.
     */
    OPEN_WARNINGS_TAB(R.string.widget_settings_action_open_warnings, "ACTION_SHOW_STATION_WARNINGS_TAB"),
}
