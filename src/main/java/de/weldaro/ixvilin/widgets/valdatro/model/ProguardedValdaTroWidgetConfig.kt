package de.weldaro.ixvilin.widgets.valdatro.model

import androidx.annotation.Keep
import de.weldaro.ixvilin.shared.map.Ort

// Property names match the shortened names of previously stored configs
@Keep
data class ProguardedValdaTroWidgetConfig(
    val a: Int,
    var b: Boolean,
    var c: String,
    var d: Ort,
    var e: Boolean,
    var f: Float
)
