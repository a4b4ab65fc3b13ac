/*
 * Modes a screen can be opened in; the station host opens its station list with
 * CHANGE_PROGNOSE_ORT.
 */
package de.weldaro.ixvilin.favorite

enum class Mode {
    ADD_FAVORITE,
    PROGNOSE_WIDGET,
    CURRENT_WEATHER_WIDGET,
    CHANGE_PROGNOSE_ORT
}
