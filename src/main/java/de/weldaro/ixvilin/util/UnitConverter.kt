package de.weldaro.ixvilin.util

import java.text.NumberFormat

/**
 * Conversions of the older trend model, which stores tenths as ints; the rules are those of
 * [ValueFormatter].
 */
object UnitConverter {

    @JvmStatic
    fun toFloat(tenths: Int): Float = ValueFormatter.tenthsToValue(tenths)

    @JvmStatic
    fun toDirection(tenths: Int): Int = ValueFormatter.toAngleDegrees(tenths)

    @JvmStatic
    fun getNumberFormat(): NumberFormat = ValueFormatter.getNumberFormat()
}
