/*
 * Defines the kinds of user weather reports, each tying a title, a default icon, a header string
 * and the ordered set of intensity options a user may pick for it. getMapIcon turns a stored
 * option name into the drawable shown on the map, and it overrides the default icon only for snow
 * cover and cloud reports. The option arrays refer to UserReportTypeAttribute, which holds each
 * option's label, its severity and its further detail choices.
 */
package de.weldaro.ixvilin.controller.userreport

import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute.*

enum class UserReportType(val titleResource: Int, val iconResource: Int, val headerResource: Int, val userReportTypeAttributes: Array<UserReportTypeAttribute>) {
    BLITZE(R.string.warning_blitz, R.drawable.mychoice, R.string.meinschnapschuss_hinweis_blitz, arrayOf(DONNER_UMGEBUNG, BLITZE_EINZELNE, BLITZE_HAEUFIG, BLITZE_EXTREM)),
    WIND(R.string.warning_wind, R.drawable.wwe_9p, R.string.meinschnapschuss_hinweis_wind, arrayOf(WIND_SCHWACH, WIND_STARK, WIND_STUERMISCH, WIND_STURM, WIND_ORKAN)),
    HAGEL(R.string.warning_hagel, R.drawable.ic_drops, R.string.meinschnapschuss_hinweis_hagel, arrayOf(HAGEL_UNTER_1CM, HAGEL_1CM, HAGEL_2CM, HAGEL_3CM, HAGEL_5CM, HAGEL_UEBER_7CM)),
    REGEN(R.string.warning_regen, R.drawable.wwe_62, R.string.meinschnapschuss_hinweis_regen, arrayOf(REGEN_LEICHT, REGEN_MITTEL, REGEN_KRAEFTIG, REGEN_STARK, REGEN_EXTREM)),
    GLAETTE(R.string.warning_glaette, R.drawable.glatteis, R.string.meinschnapschuss_hinweis_glaette, arrayOf(GLAETTE_REIF, GLAETTE_SCHNEE, GLAETTE_UEBERFRIERENDE_NAESSE, GLAETTE_GEFRIERENDER_REGEN)),
    SCHNEEFALL(R.string.warning_schneefall, R.drawable.wwe_64, R.string.meinschnapschuss_hinweis_schneefall, arrayOf(SCHNEEFALL_WENIGE_FLOCKEN, SCHNEEFALL_LEICHT, SCHNEEFALL_MITTEL, SCHNEEFALL_STARK)),
    SCHNEEDECKE(R.string.warning_schneedecke, R.drawable.wwe_72, R.string.meinschnapschuss_hinweis_schneedecke, arrayOf(SCHNEEDECKE_SCHNEEMATSCH, SCHNEEDECKE_BIS_1CM, SCHNEEDECKE_BIS_3CM, SCHNEEDECKE_BIS_10CM, SCHNEEDECKE_BIS_20CM, SCHNEEDECKE_BIS_50CM, SCHNEEDECKE_UEBER_50CM)),
    BEWOELKUNG(R.string.warning_bewoelkung, R.drawable.wwe_8p, R.string.meinschnapschuss_hinweis_bewoelkung, arrayOf(BEWOELKUNG_WOLKENLOS, BEWOELKUNG_LEICHT_BEWOELKT, BEWOELKUNG_WOLKIG, BEWOELKUNG_BEDECKT)),
    NEBEL(R.string.warning_nebel, R.drawable.nebel, R.string.meinschnapschuss_hinweis_nebel, arrayOf(NEBEL_LEICHT, NEBEL_DICHT, NEBEL_EXTREM)),
    TORNADO(R.string.warning_tornado, R.drawable.tornadoicon, R.string.meinschnapschuss_hint_tornado, arrayOf(TORNADO_NO_VISIBLE_DAMAGE, TORNADO_F0, TORNADO_F1, TORNADO_F2, TORNADO_F3, TORNADO_F4));

    // auspraegung must be the exact name of a UserReportTypeAttribute constant. A null value
    // throws on the !! unwrap, and an unknown name makes valueOf throw IllegalArgumentException.
    // The name is parsed even for types that then ignore it, so a bad value fails for every report
    // type.
    fun getMapIcon(auspraegung: String?): Int {
        val attribute = UserReportTypeAttribute.valueOf(auspraegung!!)
        return when (this) {
            // For example, SCHNEEDECKE with "SCHNEEDECKE_BIS_50CM" yields schneedecke_much, while
            // "SCHNEEDECKE_BIS_10CM" falls through to the default icon.
            SCHNEEDECKE -> {
                when (attribute) {
                    SCHNEEDECKE_BIS_20CM -> R.drawable.schneedecke_several
                    SCHNEEDECKE_BIS_50CM, SCHNEEDECKE_UEBER_50CM -> R.drawable.schneedecke_much
                    else -> iconResource
                }
            }
            BEWOELKUNG -> {
                when (attribute) {
                    BEWOELKUNG_WOLKENLOS -> R.drawable.transparent
                    BEWOELKUNG_LEICHT_BEWOELKT -> R.drawable.cloud_sun
                    BEWOELKUNG_WOLKIG -> R.drawable.cloud_small
                    else -> iconResource
                }
            }
            else -> iconResource
        }
    }
}
