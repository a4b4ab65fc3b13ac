/*
 * A HashMap from string keys to WidgetCurrentModel entries, with no added behavior.
 */
package de.weldaro.ixvilin.model

class WidgetCurrentWeatherModel : HashMap<String, WidgetCurrentModel>() {

    private val serialVersionUID: Long = 1
}
