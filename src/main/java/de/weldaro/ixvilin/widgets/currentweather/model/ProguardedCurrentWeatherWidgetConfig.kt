package de.weldaro.ixvilin.widgets.currentweather.model

import androidx.annotation.Keep
import de.weldaro.ixvilin.shared.map.Ort

/**
 * Current weather widget config in its older serialized form.
 * The property names are part of that form and must stay as they are.
 */
@Keep
data class ProguardedCurrentWeatherWidgetConfig (
    val a: Int,
    var b: Boolean,
    var c: String,
    var d: Ort,
    var e: Boolean,
    var f: Float,
)
