package de.weldaro.ixvilin.util

/**
 * Forecast day values stored in fractions of their display unit; 32767 marks a missing value
 * and is shown as "-".
 */
object ValueFormatUtils {

    private const val MISSING_VALUE = 32767

    /** Tenths, e.g. precipitation 5 shown as "0,5" with one decimal. */
    @JvmStatic
    fun createValueDiv10(value: Int, decimals: Int, unit: String): String = divided(value, 10f, decimals, unit)

    /** Sunshine in tenths of a minute as hours: 600 is one hour. */
    @JvmStatic
    fun createValueDiv600(value: Int, decimals: Int, unit: String): String = divided(value, 600f, decimals, unit)

    private fun divided(value: Int, divisor: Float, decimals: Int, unit: String): String =
        if (value == MISSING_VALUE) "-" else ValueFormatter.formatValue(value / divisor, decimals, unit)
}
