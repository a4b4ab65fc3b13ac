/*
 * Enum of eight categories, each bound at construction to the string resource id that
 * getTitleResourceId returns. The declaration order sets each constant's ordinal() and its
 * position in values().
 */
package de.weldaro.ixvilin.util;

import de.weldaro.ixvilin.R;

/**
 * Categories for Titles of warning products
 */
public enum ProductCategory {
    NUTZERMELDUNGEN(R.string.cat_nutzermeldungen),
    WEITERE_WARNPRODUKTE(R.string.cat_weitere_warnprodukte),
    TEXT_PROGNOSEN(R.string.cat_text_prognosen),
    WASSER_STAND(R.string.cat_kartenprodukte),
    GESUNDHEIT(R.string.cat_gesundheit),
    SAISONALE_GEFAHREN(R.string.cat_saisonale_gefahren),
    KARTEN(R.string.cat_karten),
    MEASUREMENTS(R.string.cat_messwerte);

    private final int titleResourceId;

    ProductCategory(int titleResId) {
        titleResourceId = titleResId;
    }

    public int getTitleResourceId() {
        return titleResourceId;
    }
}
