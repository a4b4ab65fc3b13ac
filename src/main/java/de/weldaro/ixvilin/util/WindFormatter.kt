/*
 * Names wind units from string resources and formats speeds given in tenths of km/h, the model
 * format, for a chosen WindUnit.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.general.ValueUtil
import de.weldaro.ixvilin.shared.map.WindUnit

/**
 * Formats wind values given in the model format for a [WindUnit] and names the units.
 */
internal object WindFormatter {

    @JvmStatic
    fun getWindUnitName(windUnit: WindUnit, context: Context): String = when (windUnit) {
        WindUnit.KM_PER_H -> context.getString(R.string.wind_unit_kmh)
        WindUnit.M_PER_S -> context.getString(R.string.wind_unit_ms)
        WindUnit.BEAUFORT -> context.getString(R.string.wind_unit_bft)
        WindUnit.KNOTEN -> context.getString(R.string.wind_unit_kn)
    }

    @JvmStatic
    fun formatWindSpeed(windInModelFormat: Int, windUnit: WindUnit): String {
        return when (windUnit) {
            // The model value is already in km/h, only in tenths, so just the scale changes.
            WindUnit.KM_PER_H -> ValueFormatter.createValue(ValueFormatter.tenthsToValue(windInModelFormat), 0, "")
            WindUnit.M_PER_S ->{
                // The conversion runs while the value is still in tenths, so the result is scaled
                // down afterwards like the km/h value; a null from the conversion throws here.
                val windInMs = ValueUtil.kmhToMsKeepMissingValue(windInModelFormat.toFloat())!!
                ValueFormatter.createValue(ValueFormatter.tenthsToValue(windInMs), 0, "")
            }
            WindUnit.KNOTEN ->{
                val windInKnots = ValueUtil.kmhToKnotsKeepMissingValue(windInModelFormat.toFloat())!!
                ValueFormatter.createValue(ValueFormatter.tenthsToValue(windInKnots), 0,"")
            }
            WindUnit.BEAUFORT ->{
                val windInKmh = ValueUtil.divideBy10KeepMissingValue(windInModelFormat.toFloat())
                // The Beaufort level is looked up from whole km/h, so the tenths are divided
                // first, and the resulting level is formatted without tenthsToValue.
                val windInBf = ValueUtil.kmhToBeaufortKeepMissingValue(windInKmh)!!
                ValueFormatter.createValue(windInBf, 0, "")
            }
        }
    }
}
