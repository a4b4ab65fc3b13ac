package de.weldaro.ixvilin.shared.general

import de.weldaro.ixvilin.shared.graphs.WissenschaftlerVorhersage
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The unit conversions and value texts behind ValueUtil's static functions.
 *
 * Values come in the model's form: 32767 (Short.MAX_VALUE) marks a missing value. The
 * "KeepMissingValue" conversions pass null and 32767 through unchanged and convert everything
 * else. Texts use the German decimal comma.
 */
object ValueUtilRules {
    const val MISSING_VALUE = 32767f

    private const val KMH_PER_KNOT = 1.852f
    private const val KMH_PER_MS = 3.6f

    /** Lower bounds in km/h of Beaufort 1 to 12. */
    private val BEAUFORT_LOWER_BOUNDS_KMH = floatArrayOf(
        1f, 6f, 12f, 20f, 29f, 39f, 50f, 62f, 75f, 89f, 103f, 118f
    )

    private fun isMissing(value: Float?) = value == null || value == MISSING_VALUE

    fun kmhToKnots(value: Int): Int = (value / KMH_PER_KNOT).roundToInt()

    fun kmhToKnotsKeepMissingValue(value: Float?): Float? =
        if (isMissing(value)) value else value!! / KMH_PER_KNOT

    fun kmhToMsKeepMissingValue(value: Float?): Float? =
        if (isMissing(value)) value else value!! / KMH_PER_MS

    /** The Beaufort number (0-12) of a wind speed in km/h. */
    fun kmhToBeaufortKeepMissingValue(value: Float?): Float? {
        if (isMissing(value)) return value
        return BEAUFORT_LOWER_BOUNDS_KMH.count { value!! >= it }.toFloat()
    }

    fun divideBy10KeepMissingValue(value: Float?): Float? =
        if (isMissing(value)) value else value!! / 10f

    /** Tenths as text with scale decimals and the unit, e.g. (123, 1, "°") gives "12,3°". */
    fun createValueDivideBy10(value: Int?, scale: Int, unit: String?): String? {
        if (value == null || value == MISSING_VALUE.toInt()) return null
        return createValueFloat(value / 10f, scale, unit)
    }

    fun createValueFloat(value: Float?, scale: Int, unit: String?): String? {
        if (isMissing(value)) return null
        val number = String.format(Locale.GERMANY, "%.${scale.coerceAtLeast(0)}f", value)
        // "-0" and "-0,0" read as zero
        val text = if (number.trimStart('-').all { it == '0' || it == ',' }) number.trimStart('-') else number
        return text + (unit ?: "")
    }

    fun createValueInt(value: Int?, unit: String?): String? {
        if (value == null || value == MISSING_VALUE.toInt()) return null
        return value.toString() + (unit ?: "")
    }

    /**
     * The scientists' expected deviation in metres, signed, e.g. "+0,5 m" or "+0,5 bis +1,0 m".
     */
    fun wissenschaftlerAbweichung(value: WissenschaftlerVorhersage): String? {
        val from = String.format(Locale.GERMANY, "%+.1f", value.abweichungVon)
        if (value.abweichungVon == value.abweichungBis) return "$from m"
        val to = String.format(Locale.GERMANY, "%+.1f", value.abweichungBis)
        return "$from bis $to m"
    }
}
