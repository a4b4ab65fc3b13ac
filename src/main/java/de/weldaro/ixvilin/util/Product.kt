/*
 * Catalogues every product of the app with its category, its string and drawable resource ids, a
 * free flag and optional title and search-tag data. The companion derives lists from the entries.
 * permanentHomescreenProducts() names the two fixed homescreen products, all() drops those two,
 * and getAvailableProducts() further drops the free ones. The remaining companion functions only
 * forward to these, and every call builds a new list from the entries.
 */
package de.weldaro.ixvilin.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.weldaro.ixvilin.R

/**
 * No entry passes tags, so every product's tags list is empty. Free entries pass 0 as description
 * and tile id, so callers cannot expect a real resource there. With 27 entries, all() yields 25
 * and getAvailableProducts() yields 19.
 */
enum class Product(val productCategory: ProductCategory,
                   @StringRes val titleResourceId: Int,
                   @StringRes val descriptionResourceId: Int,
                   @DrawableRes val tileResourceId: Int,
                   @DrawableRes val iconResourceId: Int,
                   val isFree: Boolean,
                   @StringRes val purchasedTitleResourceId: Int? = null,
                   /** String resources of the search words the homescreen search matches besides the title. */
                   val tags: List<Int> = emptyList()) {
    /** The two products the homescreen always shows (warnings card and maps card); never a chosen tile. */
    WEATHER_WARNING(ProductCategory.WEITERE_WARNPRODUKTE, R.string.product_warning_radar, 0, 0, R.drawable.ic_warning_triangle, true),
    /**
     * MAPS has isFree false but is permanent, so all() excludes it and it never appears in
     * getAvailableProducts() either.
     */
    MAPS(ProductCategory.KARTEN, R.string.product_maps, R.string.prepurchase_info_maps, R.drawable.produkte_maps, R.drawable.ic_windpfeil_karte, false),

    /**
     * all() and getAvailableProducts() keep declaration order, so moving an entry here also moves
     * it in every list built from them.
     */
    MELDUNGEN_KARTE(ProductCategory.NUTZERMELDUNGEN, R.string.homescreen_title_meldungskarte, R.string.prepurchase_info_meldungen, R.drawable.produkte_meldungen, R.drawable.ic_meldungskarte, false),
    MELDUNGEN_ERFASSEN(ProductCategory.NUTZERMELDUNGEN, R.string.homescreen_title_meldungerfassen, R.string.prepurchase_info_meldung_eingeben, R.drawable.produkte_meldung_erfassen, R.drawable.ic_meldungserfassung, false),
    SOLVOTIA_KARTE(ProductCategory.NUTZERMELDUNGEN, R.string.homescreen_title_pflanzenkarte, R.string.prepurchase_info_pflanzenmeldungen, R.drawable.produkte_pflanzenmeldungen, R.drawable.ic_pollen_map_nature_icon, false),
    SOLVOTIA_ERFASSEN(ProductCategory.NUTZERMELDUNGEN, R.string.homescreen_title_pflanzenmeldung_erfassen, R.string.prepurchase_info_pflanzenmeldung_eingeben, R.drawable.produkte_pflanzenmeldung_erfassen, R.drawable.ic_pollen_map_nature_icon, false),

    /**
     * The free entries here and below (WARNLAGE_KUESTE, WARNLAGE_BINNENSEE, WARNMONITOR,
     * STURMFLUT, HOCHWASSER, LAWINEN) are in all() but filtered out of getAvailableProducts().
     */
    WARNUNG_WARNLAGE_KUESTE(ProductCategory.WEITERE_WARNPRODUKTE, R.string.title_warnlage_coast, 0, 0, R.drawable.ic_warnlage_kueste, true),
    WARNUNG_WARNLAGE_BINNENSEE(ProductCategory.WEITERE_WARNPRODUKTE, R.string.title_warnlage_binnenseen, 0, 0, R.drawable.ic_warnlage_binnenseen, true),

    /**
     * This is the only entry that sets purchasedTitleResourceId, so it is the only product whose
     * getTitleResourceId result depends on the isPurchased argument.
     */
    WARNUNG_WARNMONITOR(ProductCategory.WEITERE_WARNPRODUKTE, R.string.warnmonitor_title_long, 0, 0, R.drawable.ic_warnmonitor, true, R.string.warnmonitor_title_purchased),
    SAMMEL_ALARMIERUNG(ProductCategory.WEITERE_WARNPRODUKTE, R.string.title_sammelalarmierung, R.string.prepurchase_info_sammelalarmierung, R.drawable.produkte_sammelalarmierung, R.drawable.ic_sammelalarmierung, false),

    KARTEN_WETTER(ProductCategory.KARTEN, R.string.tile_title_animation_weather, R.string.prepurchase_info_wetter, R.drawable.produkte_wetter, R.drawable.ic_wetter, false),
    KARTEN_ORTE(ProductCategory.KARTEN, R.string.tile_title_animation_orte, R.string.prepurchase_info_orte, R.drawable.produkte_orte, R.drawable.ic_ort_haus, false),
    KARTEN_WIND(ProductCategory.KARTEN, R.string.tile_title_animation_wind, R.string.prepurchase_info_wind, R.drawable.produkte_wind, R.drawable.ic_wind_richtung_indicator, false),
    KARTEN_STRASSENWETTER(ProductCategory.KARTEN, R.string.map_title_roadweather, R.string.prepurchase_info_strassenwetter, R.drawable.produkte_strassenwetter, R.drawable.ic_strassenwetter, false),

    MEASUREMENTS_STATION(ProductCategory.MEASUREMENTS, R.string.product_measurement_stations, R.string.prepurchase_info_messwerte, R.drawable.produkte_messwerte, R.drawable.ic_station, false),

    TEXT_WETTER_WARNLAGE(ProductCategory.TEXT_PROGNOSEN, R.string.title_textprognose, R.string.prepurchase_info_wetter_und_warnlage, R.drawable.produkte_wetter_und_warnlage, R.drawable.ic_wetter_warnlage, false),
    TEXT_KUESTENWETTER(ProductCategory.TEXT_PROGNOSEN, R.string.textprognose_coastwetter, R.string.prepurchase_info_kuestenwetter, R.drawable.produkte_kuestenwetter, R.drawable.ic_kuestenwetter, false),
    TEXT_SEEWETTER(ProductCategory.TEXT_PROGNOSEN, R.string.textprognose_seewetter, R.string.prepurchase_info_seewetter, R.drawable.produkte_seewetter, R.drawable.ic_seewetter, false),
    TEXT_ALPENWETTER(ProductCategory.TEXT_PROGNOSEN, R.string.textprognose_alpen, R.string.prepurchase_info_alpenwetter, R.drawable.produkte_alpenwetter, R.drawable.ic_alpenwetter, false),
    TEXT_BODENSEEBERICHT(ProductCategory.TEXT_PROGNOSEN, R.string.textprognose_bodenseebericht, R.string.prepurchase_info_bodenseebericht, R.drawable.produkte_bodensee, R.drawable.ic_bodensee, false),

    WASSERSTAND_STURMFLUT(ProductCategory.WASSER_STAND, R.string.title_warnungen_tab_sturmflut, 0, 0, R.drawable.ic_sturmflut, true),
    WASSERSTAND_HOCHWASSER(ProductCategory.WASSER_STAND, R.string.title_warnungen_tab_hochwasser, 0, 0, R.drawable.ic_hochwasser, true),

    GESUNDHEIT_THERMISCHESEMPFINDEN(ProductCategory.GESUNDHEIT, R.string.station_warnings_tbi, R.string.prepurchase_info_thermisches_empfinden, R.drawable.produkte_thermisches_empfinden, R.drawable.ic_thermisches_empfinden, false),
    GESUNDHEIT_UV_INDEX(ProductCategory.GESUNDHEIT, R.string.title_karten_gefahren_uv, R.string.prepurchase_info_uv_index, R.drawable.produkte_uv_index, R.drawable.ic_uv_index, false),
    POLLEN(ProductCategory.GESUNDHEIT, R.string.product_pollen, R.string.prepurchase_info_pollen, R.drawable.produkte_pollen, R.drawable.ic_pollen_type_max, false),

    SAISONAL_LAWINEN(ProductCategory.SAISONALE_GEFAHREN, R.string.title_warnungen_tab_lawinen, 0, 0, R.drawable.ic_lawinen, true),
    SAISONAL_WALDBRAND(ProductCategory.SAISONALE_GEFAHREN, R.string.title_tile_waldbrand, R.string.prepurchase_info_waldbrand, R.drawable.produkte_waldbrand, R.drawable.ic_waldbrand, false);

    /**
     * Checks membership in a two-element list built afresh on each call, so only WEATHER_WARNING
     * and MAPS return true.
     */
    fun isPermanentHomescreenProduct(): Boolean = this in permanentHomescreenProducts()

    @StringRes
    fun getTitleResourceId(isPurchased: Boolean): Int {
        return if (isPurchased || purchasedTitleResourceId == null) {
            titleResourceId
        } else {
            purchasedTitleResourceId
        }
    }

    companion object {
        /** The products the homescreen shows whatever tiles the user chose. */
        @JvmStatic
        fun permanentHomescreenProducts(): List<Product> = listOf(WEATHER_WARNING, MAPS)

        /** Every product that can be listed, chosen as tile or opened from the product list, in declaration order. */
        @JvmStatic
        fun all(): List<Product> = entries.filter { !it.isPermanentHomescreenProduct() }

        /**
         * Returns the same contents as all(), with the permanent products excluded, as a new list.
         */
        @JvmStatic
        fun getAllProducts(): List<Product> = all()

        /**
         * Another alias of all(). Any change to what all() returns applies to this function and
         * getAllProducts() alike.
         */
        @JvmStatic
        fun allProducts(): List<Product> = all()

        /** The products sold with the purchase (those with purchase info and a tile), in the order of all(). */
        @JvmStatic
        fun getAvailableProducts(): List<Product> = all().filter { !it.isFree }

        /**
         * Same contents as getAvailableProducts(): non-permanent entries with isFree false, in
         * declaration order.
         */
        @JvmStatic
        fun getProducts(): List<Product> = getAvailableProducts()
    }
}
