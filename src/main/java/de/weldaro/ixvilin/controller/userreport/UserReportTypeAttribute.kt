/*
 * Enumerates every intensity option a user can choose within a report type, each with a title
 * string resource and a severity score from 0 to 5. UserReportType groups these constants per
 * type. getAdditionalAttributes maps each option to the further detail choices in
 * UserReportTypeAdditionalAttribute that a report may add, so the three enums together describe
 * the report form. Within each group, severity never falls in declaration order, but every snow
 * cover and cloud option carries 0.
 */
package de.weldaro.ixvilin.controller.userreport

import de.weldaro.ixvilin.R

enum class UserReportTypeAttribute(val titleResource: Int, val severity: Int) {
    /**
     * 0 is never a valid Android resource id, so NONE's title must not be resolved as a string. No
     * UserReportType array includes NONE, and it gets no additional attributes.
     */
    NONE(0, 0),

    DONNER_UMGEBUNG(R.string.user_report_blitze_donnerumgebung, 2),
    BLITZE_EINZELNE(R.string.user_report_blitze_einzelne, 2),
    BLITZE_HAEUFIG(R.string.user_report_blitze_haeufig, 3),
    BLITZE_EXTREM(R.string.user_report_blitze_extrem, 4),

    REGEN_LEICHT(R.string.user_report_regen_leicht, 1),
    REGEN_MITTEL(R.string.user_report_regen_mittel, 2),
    REGEN_KRAEFTIG(R.string.user_report_regen_kraeftig, 3),
    REGEN_STARK(R.string.user_report_regen_stark, 4),
    REGEN_EXTREM(R.string.user_report_regen_extrem, 5),

    SCHNEEFALL_WENIGE_FLOCKEN(R.string.user_report_schneefall_wenige_flocken, 0),
    SCHNEEFALL_LEICHT(R.string.user_report_schneefall_leicht, 2),
    SCHNEEFALL_MITTEL(R.string.user_report_schneefall_mittel, 3),
    SCHNEEFALL_STARK(R.string.user_report_schneefall_stark, 4),

    /**
     * All snow cover depths share severity 0, so severity cannot tell them apart.
     * UserReportType.getMapIcon distinguishes the deeper ones by icon instead.
     */
    SCHNEEDECKE_SCHNEEMATSCH(R.string.user_report_schneedecke_schneematsch, 0),
    SCHNEEDECKE_BIS_1CM(R.string.user_report_schneedecke_bis1, 0),
    SCHNEEDECKE_BIS_3CM(R.string.user_report_schneedecke_bis3, 0),
    SCHNEEDECKE_BIS_10CM(R.string.user_report_schneedecke_bis10, 0),
    SCHNEEDECKE_BIS_20CM(R.string.user_report_schneedecke_bis20, 0),
    SCHNEEDECKE_BIS_50CM(R.string.user_report_schneedecke_bis50, 0),
    SCHNEEDECKE_UEBER_50CM(R.string.user_report_schneedecke_ueber50, 0),

    HAGEL_UNTER_1CM(R.string.user_report_hagel_unter_1cm, 2),
    HAGEL_1CM(R.string.user_report_hagel_1cm, 3),
    HAGEL_2CM(R.string.user_report_hagel_2cm, 3),
    HAGEL_3CM(R.string.user_report_hagel_3cm, 4),
    HAGEL_5CM(R.string.user_report_hagel_5cm, 5),
    HAGEL_UEBER_7CM(R.string.user_report_hagel_ueber_7cm, 5),

    GLAETTE_REIF(R.string.glatteis_reif, 2),
    GLAETTE_SCHNEE(R.string.glatteis_schnee, 3),
    GLAETTE_UEBERFRIERENDE_NAESSE(R.string.glatteis_ueberfrierende_naesse, 3),
    GLAETTE_GEFRIERENDER_REGEN(R.string.glatteis_gefrierender_regen, 4),

    WIND_SCHWACH(R.string.user_report_wind_schwach, 0),
    WIND_STARK(R.string.user_report_wind_stark, 2),
    WIND_STUERMISCH(R.string.user_report_wind_stuermisch, 3),
    WIND_STURM(R.string.user_report_wind_sturm, 4),
    WIND_ORKAN(R.string.user_report_wind_orkan, 5),

    /**
     * Tornado options start at severity 4, the highest floor of any group, and from F1 upward they
     * sit at the maximum of 5.
     */
    TORNADO_NO_VISIBLE_DAMAGE(R.string.user_report_tornado_nvd, 4),
    TORNADO_F0(R.string.user_report_tornado_f0, 4),
    TORNADO_F1(R.string.user_report_tornado_f1, 5),
    TORNADO_F2(R.string.user_report_tornado_f2, 5),
    TORNADO_F3(R.string.user_report_tornado_f3, 5),
    TORNADO_F4(R.string.user_report_tornado_f4, 5),

    NEBEL_LEICHT(R.string.user_report_nebel_leicht, 2),
    NEBEL_DICHT(R.string.user_report_nebel_dicht, 2),
    NEBEL_EXTREM(R.string.user_report_nebel_dichteschnee, 3),

    BEWOELKUNG_WOLKENLOS(R.string.user_report_bewoelkung_wolkenlos, 0),
    BEWOELKUNG_LEICHT_BEWOELKT(R.string.user_report_bewoelkung_leicht_bewoelkt, 0),
    BEWOELKUNG_WOLKIG(R.string.user_report_bewoelkung_wolkig, 0),
    BEWOELKUNG_BEDECKT(R.string.user_report_bewoelkung_bedeckt, 0);

    /**
     * Picks the detail choices by matching this constant in a when. Options not listed get an
     * empty array; these include NONE, every rain, wind, lightning, fog, cloud and tornado option,
     * and GLAETTE_REIF. For example, GLAETTE_SCHNEE offers snow thickness up to over 50 cm,
     * whereas GLAETTE_GEFRIERENDER_REGEN offers only the two ice thicknesses. A fresh array is
     * built on each call, so callers may modify it without affecting others.
     */
    fun getAdditionalAttributes(): Array<UserReportTypeAdditionalAttribute> {
        return when (this) {
            SCHNEEFALL_WENIGE_FLOCKEN,
            SCHNEEFALL_LEICHT,
            SCHNEEFALL_MITTEL,
            SCHNEEFALL_STARK ->
                arrayOf(UserReportTypeAdditionalAttribute.SCHNEE_SCHMILZT,
                        UserReportTypeAdditionalAttribute.SCHNEE_BLEIBT_LIEGEN)
            SCHNEEDECKE_SCHNEEMATSCH,
            SCHNEEDECKE_BIS_1CM,
            SCHNEEDECKE_BIS_3CM,
            SCHNEEDECKE_BIS_10CM,
            SCHNEEDECKE_BIS_20CM,
            SCHNEEDECKE_BIS_50CM,
            SCHNEEDECKE_UEBER_50CM ->
                arrayOf(UserReportTypeAdditionalAttribute.SCHNEEDECKE_SCHNEEVERWEHUNGEN_LEICHT,
                        UserReportTypeAdditionalAttribute.SCHNEEDECKE_SCHNEEVERWEHUNGEN_STARK,
                        UserReportTypeAdditionalAttribute.SCHNEEDECKE_FLECKWEISE,
                        UserReportTypeAdditionalAttribute.SCHNEEDECKE_GESCHLOSSENE_SCHNEEDECKE)
            HAGEL_UNTER_1CM,
            HAGEL_1CM,
            HAGEL_2CM,
            HAGEL_3CM,
            HAGEL_5CM,
            HAGEL_UEBER_7CM ->
                arrayOf(UserReportTypeAdditionalAttribute.HAGEL_SCHADEN_PFLANZEN,
                        UserReportTypeAdditionalAttribute.HAGEL_SCHADEN_DACHFENSTER,
                        UserReportTypeAdditionalAttribute.HAGEL_SCHADEN_VEREINZELT,
                        UserReportTypeAdditionalAttribute.HAGEL_SCHADEN_ZERSTOERERISCH)
            // Glaze from snow gets snow depth choices, while the two ice-forming cases below get
            // ice thickness choices, so the thickness unit follows how the glaze formed.
            GLAETTE_SCHNEE ->
                arrayOf(UserReportTypeAdditionalAttribute.GLAETTE_DICKE_SNOW_BIS_5CM,
                        UserReportTypeAdditionalAttribute.GLAETTE_DICKE_SNOW_BIS_20CM,
                        UserReportTypeAdditionalAttribute.GLAETTE_DICKE_SNOW_BIS_50CM,
                        UserReportTypeAdditionalAttribute.GLAETTE_DICKE_SNOW_UEBER_50CM)
            GLAETTE_GEFRIERENDER_REGEN,
            GLAETTE_UEBERFRIERENDE_NAESSE ->
                arrayOf(UserReportTypeAdditionalAttribute.GLAETTE_DICKE_ICE_BIS_1CM,
                        UserReportTypeAdditionalAttribute.GLAETTE_DICKE_ICE_UEBER_1CM)
            else -> arrayOf()
        }
    }
}
