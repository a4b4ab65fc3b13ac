/*
 * Lists the plants a report can name, each with a title string resource and a flag that sorts it
 * into the wild-plant-or-fruit group or the other group. The flag defaults to true. Only seven
 * entries pass false: the cereals, maize, rapeseed and the agricultural "other" entry.
 */
package de.weldaro.ixvilin.controller.solvotia

import androidx.annotation.StringRes
import de.weldaro.ixvilin.R

/**
 * isWildOrFruit is true unless an entry passes false.
 */
enum class SolvotiaReportPlant(@field:StringRes @param:StringRes val titleResource: Int, val isWildOrFruit: Boolean = true) {
    APFEL(R.string.solvotia_pflanze_apfel),
    BUSCHWINDROESCHEN(R.string.solvotia_pflanze_buschwindroeschen),
    EBERESCHE(R.string.solvotia_pflanze_eberesche),
    EICHE(R.string.solvotia_pflanze_eiche),
    ESCHE(R.string.solvotia_pflanze_esche),
    FICHTE(R.string.solvotia_pflanze_fichte),
    FLIEDER(R.string.solvotia_pflanze_fliede),
    FORSYTHIE(R.string.solvotia_pflanze_forsythie),
    HAFER(R.string.solvotia_pflanze_hafer, false),
    HAENGE_BIRKE(R.string.solvotia_pflanze_haengebirke),
    HASEL(R.string.solvotia_pflanze_hasel),
    KIEFER(R.string.solvotia_pflanze_kiefer),
    KORNELKIRSCHE(R.string.solvotia_pflanze_kornelkirsche),
    LAERCHE(R.string.solvotia_pflanze_laerche),
    LOEWENZAHN(R.string.solvotia_pflanze_loewenzahn),
    MAIS(R.string.solvotia_pflanze_mais, false),
    ROBINIE(R.string.solvotia_pflanze_robinie),
    ROSSKASTANIE(R.string.solvotia_pflanze_rosskastanie),
    ROTBUCHE(R.string.solvotia_pflanze_rotbuche),
    ROTE_JOHANNESBEERE(R.string.solvotia_pflanze_rotejohannesbeere),
    SCHLEHE(R.string.solvotia_pflanze_schlehe),
    SCHWARZE_ERLE(R.string.solvotia_pflanze_schwarzeerle),
    SCHWARZE_HOLUNDER(R.string.solvotia_pflanze_schwarzeholunder),
    SOMMER_LINDE(R.string.solvotia_pflanze_sommerlinde),
    STACHELBEERE(R.string.solvotia_pflanze_stachelbeere),
    SUESSKIRSCHE(R.string.solvotia_pflanze_suesskirsche),
    WINTERGERSTE(R.string.solvotia_pflanze_wintergerste, false),
    WINTERRAPS(R.string.solvotia_pflanze_winterraps, false),
    WINTERROGGEN(R.string.solvotia_pflanze_winterroggen, false),
    WINTERWEIZEN(R.string.solvotia_pflanze_winterweizen, false),
    /**
     * The two "other" entries share one title resource and differ only in the flag, so the
     * displayed title cannot tell them apart.
     */
    OTHER_PFLANZENART_WILDPFLANZEN_OBST(R.string.solvotia_pflanze_other),
    OTHER_PFLANZENART_LANDWIRTSCHAFT(R.string.solvotia_pflanze_other, false),
    WIESEN_FUCHSSCHWANZ(R.string.solvotia_pflanze_wiesenfuchsschwanz),
    /**
     * The title resource named here is solvotia_pflanze_wiesenrispengras, not the one the
     * constant name suggests.
     */
    WIESEN_KNAEUELGRAS(R.string.solvotia_pflanze_wiesenrispengras),
    /**
     * The declaration order is not alphabetical because BIRNE comes after the "other" entries.
     * Anything that relies on entries or ordinal follows this order.
     */
    BIRNE(R.string.solvotia_pflanze_birne);

}
