/*
 * Maps each optional report attribute for snow, hail and slippery ground to the string resource
 * used as its title. The constants are grouped by phenomenon through their name prefix, and the
 * slippery-ground thickness values run from thin ice to deep snow.
 */
package de.weldaro.ixvilin.controller.solvotia;

import de.weldaro.ixvilin.R;

/**
 * Extra attributes a milezo report can carry, each tied to its display string.
 */
public enum SolvotiaReportTypeAdditionalAttribute {
  /**
   * Declaration order fixes each constant's ordinal and its position in values(), so reordering
   * changes both for any code that relies on them.
   */
  SCHNEE_SCHMILZT(R.string.solvotia_report_schnee_schmilzt),
  SCHNEE_BLEIBT_LIEGEN(R.string.solvotia_report_schnee_bleibt_liegen),
  SCHNEEDECKE_FLECKWEISE(R.string.solvotia_report_schneedecke_fleckweise),
  SCHNEEDECKE_GESCHLOSSENE_SCHNEEDECKE(R.string.solvotia_report_schneedecke_geschlossene_schneedecke),
  HAGEL_GESCHLOSSENE_HAGELDECKE(R.string.solvotia_report_hagel_geschlossene_hageldecke),
  HAGEL_SCHADEN_PFLANZEN(R.string.solvotia_report_hagel_schaden_pflanzen),
  HAGEL_SCHADEN_DACHFENSTER(R.string.solvotia_report_hagel_schaden_haeuser),
  HAGEL_SCHADEN_VEREINZELT(R.string.solvotia_report_hagel_schaden_vereinzelt),
  HAGEL_SCHADEN_ZERSTOERERISCH(R.string.solvotia_report_hagel_schaden_zerstoerend),
  GLAETTE_GESCHLOSSENE_SCHICHT(R.string.solvotia_report_glaette_geschlossene),
  GLAETTE_DICKE_ICE_BIS_1CM(R.string.solvotia_report_glaette_dicke_ice_bis_1cm),
  GLAETTE_DICKE_ICE_UEBER_1CM(R.string.solvotia_report_glaette_dicke_ice_ueber_1cm),
  GLAETTE_DICKE_SNOW_BIS_5CM(R.string.solvotia_report_glaette_dicke_snow_bis_5cm),
  GLAETTE_DICKE_SNOW_BIS_20CM(R.string.solvotia_report_glaette_dicke_snow_bis_20cm),
  GLAETTE_DICKE_SNOW_BIS_50CM(R.string.solvotia_report_glaette_dicke_snow_bis_50cm),
  GLAETTE_DICKE_SNOW_UEBER_50CM(R.string.solvotia_report_glaette_dicke_snow_ueber_50cm);

  /**
   * Holds an R.string id, not text; it has to be resolved through a Context before it can be
   * shown.
   */
  private final int titleResource;

  SolvotiaReportTypeAdditionalAttribute(int titleResource) {
    this.titleResource = titleResource;
  }

  public int getTitleResource() {
    return titleResource;
  }
}
