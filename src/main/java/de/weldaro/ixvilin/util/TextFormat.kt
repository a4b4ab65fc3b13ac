package de.weldaro.ixvilin.util

/**
 * Texts of the older map overlays and forecast model; the rules are those of [ValueFormatter].
 */
object TextFormat {

    /** An already converted value, e.g. (21.46, 1, "°") gives "21,5°"; 32767 gives "-". */
    @JvmStatic
    fun format(value: Float, decimals: Int, unit: String): String = ValueFormatter.formatValue(value, decimals, unit)

    /** A raw direction in tenths of a degree as whole degrees; 32767 stays 32767. */
    @JvmStatic
    fun mapWindDirection(tenths: Int): Int = ValueFormatter.toAngleDegrees(tenths)
}
