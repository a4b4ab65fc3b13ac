/*
 * Holds the user's ordered list of home-screen product tiles as a process-wide singleton and
 * mirrors it into shared preferences. Each product name maps to one int holding its index. The
 * constructor rebuilds the list from those indices, dropping paid products when a purchase is
 * needed, and rewrites the stored indices. Each later edit changes the in-memory list first and
 * then persists it. A second preference file keeps one-time flags, so defaults are added only once
 * per restriction state.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import android.content.SharedPreferences
import c3.SingletonHolder
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

class HomeScreenTiles private constructor(context: Context) {

    companion object : SingletonHolder<HomeScreenTiles, Context>(::HomeScreenTiles) {
        @JvmField
        val singletonHolder: SingletonHolder<HomeScreenTiles, Context> = this

        private const val SHARED_PREF_KEY_HOME_SCREEN_INIT = "SHARED_PREF_KEY_HOME_SCREEN_INIT"
        private const val SHARED_PREF_KEY_HOME_SCREEN_INIT_NOT_RESTRICTED = "SHARED_PREF_KEY_HOME_SCREEN_INIT_NOT_RESTRICTED"
    }

    val tiles: MutableList<Product>
    private val restrictionChecker: BillingManager
    private val tilePrefs: SharedPreferences
    private val homeScreenPrefs: SharedPreferences
    private val restrictedDefaults = listOf(Product.WARNUNG_WARNMONITOR)
    private val unrestrictedDefaults = restrictedDefaults + Product.MELDUNGEN_KARTE

    init {
        tilePrefs = context.getSharedPreferences("SHARED_PREFS_HOME_SCREEN_TILES", Context.MODE_PRIVATE)

        homeScreenPrefs = context.getSharedPreferences("SHARED_PREFS_HOME_SCREEN", Context.MODE_PRIVATE)

        val mRestrictionChecker = BillingManager.getInstance(context)

        restrictionChecker = mRestrictionChecker

        val products = Product.values()

        val productList = arrayOfNulls<Product>(products.size)
        val outOfBounds = ArrayList<Product>()

        for (product in products) {
            val savedPosition = tilePrefs.getInt(product.name, -1)
            // Rebuild example: A saved at 2, B unsaved (-1), C at 0 gives [C, null, A], then tiles
            // [C, A]. If two products share a position, the later one in enum order wins.
            if (savedPosition >= productList.size) {
                // positions outside the array are appended at the end
                outOfBounds.add(product)
            } else if (savedPosition != -1) {
                if (!mRestrictionChecker.needsPurchase() || product.isFree) {
                    productList[savedPosition] = product
                }
            }
        }
        tiles = productList.filterNotNull().toMutableList()
        tiles.addAll(outOfBounds)
        // Rewriting closes the gaps, so the stored indices are 0 to n-1 again.
        persistOrder()
    }

    private fun persistOrder() {
        // Clearing first removes entries for products no longer in the list.
        tilePrefs.edit().clear().apply()
        for (i in tiles.indices) {
            tilePrefs.edit().putInt(tiles[i].name, i).apply()
        }
    }

    fun addTile(product: Product) {
        if (!tiles.contains(product)) {
            tiles.add(product)
            tilePrefs.edit().putInt(product.name, tiles.size - 1).apply()
        }
    }

    fun addDefaultTiles() {
        // Each block runs once per flag; addTile skips products already present, so the shared
        // default is not added twice.
        if (!homeScreenPrefs.getBoolean(SHARED_PREF_KEY_HOME_SCREEN_INIT, false)) {
            restrictedDefaults.forEach { addTile(it) }
            homeScreenPrefs.edit().putBoolean(SHARED_PREF_KEY_HOME_SCREEN_INIT, true).apply()
        }
        if (!homeScreenPrefs.getBoolean(SHARED_PREF_KEY_HOME_SCREEN_INIT_NOT_RESTRICTED, false) && !restrictionChecker.needsPurchase()) {
            unrestrictedDefaults.forEach { addTile(it) }
            homeScreenPrefs.edit().putBoolean(SHARED_PREF_KEY_HOME_SCREEN_INIT_NOT_RESTRICTED, true).apply()
        }
    }

    fun matchesDefaults(restricted: Boolean): Boolean {
        // Order-sensitive list equality, so the same tiles in another order do not match.
        return tiles == if (restricted) restrictedDefaults else unrestrictedDefaults
    }

    fun moveTile(fromPosition: Int, toPosition: Int) {
        // Example: [A, B, C, D] moving 0 to 2 rotates [A, B, C] by -1 into [B, C, A], giving [B,
        // C, A, D]; moving 2 to 0 rotates by 1 and puts C first.
        val movementDirection = if (fromPosition <= toPosition) -1 else 1

        Collections.rotate(tiles.subList(min(fromPosition, toPosition), max(fromPosition, toPosition) + 1), movementDirection)
        persistOrder()
    }

    fun removeRestrictedTiles() {
        if (restrictionChecker.needsPurchase()) {
            val newList = tiles.filter { it.isFree }
            // Persists only when a restricted tile was actually removed.
            if (tiles.size != newList.size) {
                tiles.clear()
                tiles.addAll(newList)
                persistOrder()
            }
        }
    }

    fun removeTile(product: Product) {
        tiles.remove(product)
        tilePrefs.edit().remove(product.name).apply()
        persistOrder()
    }

    fun reset() {
        tilePrefs.edit().clear().apply()
        homeScreenPrefs.edit().clear().apply()
        // The cleared flags make addDefaultTiles add the defaults again.
        tiles.clear()
        addDefaultTiles()
    }
}
