package de.weldaro.ixvilin.widgets.longtermforecast.model

import androidx.annotation.Keep
import de.weldaro.ixvilin.shared.map.Ort

/**
 * Long term forecast widget config with fixed short field names, kept from renaming by the shrinker.
 */
@Keep
data class ProguardedLongtermForecastWidgetConfig(
    val a: Int,
    var b: Boolean,
    var c: String,
    var d: Ort,
    var e: Boolean,
    var f: Float,
)
