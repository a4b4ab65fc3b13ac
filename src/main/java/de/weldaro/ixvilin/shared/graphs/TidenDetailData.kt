/*
 * Carries the tide detail that TidenGraphRenderer.setData receives: three Float levels, an astro
 * start and timestep with a Float series, forecast and computation lists, and a mos start, end and
 * timed points. Moshi generates its JSON adapter.
 */
package de.weldaro.ixvilin.shared.graphs

import com.squareup.moshi.JsonClass
import de.weldaro.ixvilin.shared.map.AstroTidenBerechnung

@JsonClass(generateAdapter = true)
data class TidenDetailData(val sknUebPnp: Float, val mhw: Float, val mnw: Float, val astroStart: Long, val astroTimestep: Long
                      ,val astroData : java.util.ArrayList<Float>, val wissenschaftlerVorhersage:java.util.ArrayList<WissenschaftlerVorhersage>,
                           val astroHwNwBerechnung : java.util.ArrayList<AstroTidenBerechnung>,
                           val mosStart: Long, val mosEnd: Long, val mosData: java.util.ArrayList<TimeData>)
: java.io.Serializable
