package de.weldaro.ixvilin.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * Formats the model's measured and forecast values. The model stores most values as whole
 * tenths (215 = 21.5) and marks a missing value with 32767, which stays 32767 through every
 * conversion and is shown as "-". Numbers are written the German way, with a decimal comma.
 */
object ValueFormatter {

    private const val MISSING_VALUE = 32767

    private const val MISSING_TEXT = "-"

    /** 215 gives 21.5; the missing marker stays 32767. */
    @JvmStatic
    fun tenthsToValue(tenths: Int): Float =
        if (tenths == MISSING_VALUE) MISSING_VALUE.toFloat() else tenths / 10f

    @JvmStatic
    fun tenthsToValue(tenths: Float): Float =
        if (tenths == MISSING_VALUE.toFloat()) tenths else tenths / 10f

    /** A model value as shown, e.g. a humidity of 873 tenths gives 87.3. */
    @JvmStatic
    fun toDisplayValue(tenths: Int): Float = tenthsToValue(tenths)

    /**
     * The value with the given number of decimals and the unit appended, e.g. (21.46, 1, "°")
     * gives "21,5°". A value that rounds to zero never shows a minus sign ("-0°").
     */
    @JvmStatic
    fun formatValue(value: Float, decimals: Int, unit: String): String {
        if (value == MISSING_VALUE.toFloat() || value.isNaN()) {
            return MISSING_TEXT
        }
        var text = String.format(Locale.GERMAN, "%." + decimals + "f", value)
        if (text.startsWith("-") && text.trim('-', '0', ',') == "") {
            text = text.substring(1)
        }
        return text + unit
    }

    /** A model value in tenths, e.g. (215, 0, "°") gives "22°". */
    @JvmStatic
    fun formatValue(tenths: Int, decimals: Int, unit: String): String =
        formatValue(tenthsToValue(tenths), decimals, unit)

    @JvmStatic
    fun formatTenths(tenths: Int, decimals: Int, unit: String): String =
        formatValue(tenthsToValue(tenths), decimals, unit)

    @JvmStatic
    fun createValue(value: Float, decimals: Int, unit: String): String = formatValue(value, decimals, unit)

    /** A whole value taken as it is, e.g. (42, 1, "") gives "42,0". */
    @JvmStatic
    fun formatInt(value: Int, decimals: Int, unit: String): String =
        if (value == MISSING_VALUE) MISSING_TEXT else formatValue(value.toFloat(), decimals, unit)

    /** Axis labels: German digits with at most one decimal, "12,5", "13". */
    @JvmStatic
    fun getNumberFormat(): NumberFormat {
        val format = NumberFormat.getNumberInstance(Locale.GERMAN)
        format.maximumFractionDigits = 1
        format.isGroupingUsed = false
        return format
    }

    /**
     * Coordinates shared with a report are cut to two decimals (about one kilometre), so the
     * exact position of the reporter is not published.
     */
    @JvmStatic
    fun roundLatLon(latitude: Double, longitude: Double): DoubleArray =
        doubleArrayOf(round(latitude, 2), round(longitude, 2))

    private fun round(value: Double, decimals: Int): Double =
        BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toDouble()

    /** A direction in tenths of a degree as whole degrees; the missing marker stays 32767. */
    @JvmStatic
    fun toAngleDegrees(tenths: Int): Int = if (tenths == MISSING_VALUE) MISSING_VALUE else tenths / 10

    /** A direction in tenths of a degree as whole degrees within 0..359, for rotating an arrow. */
    @JvmStatic
    fun correctDegree(tenths: Int): Int {
        if (tenths == MISSING_VALUE) {
            return 0
        }
        return ((tenths / 10) % 360 + 360) % 360
    }

    /** A direction in tenths of a degree as a rotation angle in degrees within 0..360. */
    @JvmStatic
    fun toWindDirectionAngle(tenths: Int): Float = correctDegree(tenths).toFloat()

    /**
     * The warning's number as read out in a notification. Level 1 is an advance notice; a higher
     * level N is warning N - 1 (level 3 is warning 2).
     */
    @JvmStatic
    fun toCodeString(warnType: Int, warnLevel: Int): String = (warnLevel - 1).toString()
}
