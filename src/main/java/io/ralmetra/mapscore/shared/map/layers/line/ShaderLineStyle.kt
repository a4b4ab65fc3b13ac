/*
 * Holds the drawing parameters of one line as flat Float fields, with each colour split into R, G,
 * B and A values. Even lineCap, numDashValue and dotted are Floats, and it has four separate dash
 * fields.
 */
package io.ralmetra.mapscore.shared.map.layers.line

data class ShaderLineStyle(
    val width: Float,
    val colorR: Float,
    val colorG: Float,
    val colorB: Float,
    val colorA: Float,
    val gapColorR: Float,
    val gapColorG: Float,
    val gapColorB: Float,
    val gapColorA: Float,
    val widthAsPixel: Float,
    val opacity: Float,
    val blur: Float,
    val lineCap: Float,

    val numDashValue: Float,
    val dashValue0: Float,
    val dashValue1: Float,
    val dashValue2: Float,
    val dashValue3: Float,

    val offset: Float,

    val dotted: Float,
    val dottedSkew: Float,
)
