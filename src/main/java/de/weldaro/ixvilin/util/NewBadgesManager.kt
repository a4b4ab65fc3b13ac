/*
 * Tracks which products should show a "new" badge, storing badge entries as a Gson JSON list in
 * private shared preferences and publishing the current product set through a StateFlow. On
 * construction, stored entries older than 14 days are dropped. Every later change goes through
 * saveBadges, which updates the flow and the stored JSON together. addBadgesForUpdate badges
 * products tied to versions newer than the previously installed one, and removeBadge clears a
 * single product.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.edit
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import c3.SingletonHolder

class NewBadgesManager private constructor(context: Context) {
    companion object : SingletonHolder<NewBadgesManager, Context>(::NewBadgesManager) {
        private const val PREFS_NAME_NEW_BADGES = "PREFS_NAME_NEW_BADGES"
        private const val PREF_KEY_NEW_BADGES = "PREF_KEY_NEW_BADGES"
    }

    private val prefs = context.getSharedPreferences(PREFS_NAME_NEW_BADGES, Context.MODE_PRIVATE)

    private val _products = MutableStateFlow<Set<Product>>(emptySet())
    val products: StateFlow<Set<Product>> = _products.asStateFlow()

    private val gson = GsonBuilder().create()
    private val maxAgeMillis: Long = Duration.ofDays(14L).toMillis()

    /**
     * Pairs of version threshold and product; addBadgesForUpdate badges a product when its version
     * falls inside the update window.
     */
    private val versionProducts = listOf<Pair<Int, Product>>(
        Pair(4100, Product.SOLVOTIA_KARTE),
        Pair(4100, Product.SOLVOTIA_ERFASSEN),
        Pair(4200, Product.MEASUREMENTS_STATION),
        Pair(5200, Product.POLLEN),
    )

    init {
        val storedBadges = loadBadges()
        val cleanedList = storedBadges
            // remove stored entries that are older than a certain age (currently 14 days)
            .filter { it.timeStamp > System.currentTimeMillis() - maxAgeMillis }

        // Preferences are rewritten only when the age filter actually dropped an entry.
        if (storedBadges.size != cleanedList.size) {
            saveBadges(cleanedList)
        }
        _products.value = cleanedList.map { it.product }.toSet()
    }

    private fun loadBadges(): List<NewBadge> {
        val json = prefs.getString(PREF_KEY_NEW_BADGES, null)
            ?: return emptyList()
        val type = NewBadgeListType().type
        return gson.fromJson<List<NewBadge>>(json, type)
    }

    private fun saveBadges(newBadges: List<NewBadge>) {
        _products.value = newBadges.map { it.product }.toSet()
        prefs.edit {
            putString(PREF_KEY_NEW_BADGES, gson.toJson(newBadges))
        }
    }

    fun removeBadge(product: Product) {
        // The in-memory set is checked first, so removing a product that has no badge neither
        // reads nor writes preferences.
        if (_products.value.contains(product)) {
            val currentBadges = loadBadges()
            val updatedBadges = currentBadges.filter { it.product != product }
            saveBadges(updatedBadges)
        }
    }

    fun addBadgesForUpdate(prevInstalledVersion: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        val productsToAdd = versionProducts
            .filter { (version, _) -> version > prevInstalledVersion && version <= 5425 }
            .map { (_, product) -> product }

        if (productsToAdd.isNotEmpty()) {
            // Existing entries for the same products are dropped before the new ones are added, so
            // re-adding a product resets its timestamp instead of creating a duplicate.
            val currentBadges = loadBadges().filter {
                !productsToAdd.contains(it.product)
            }
            val newNewBadges = productsToAdd.map {
                NewBadge(currentTimeMillis, it)
            }
            val currentNewBadgesWithUpdate = currentBadges + newNewBadges
            saveBadges(currentNewBadgesWithUpdate)
        }

    }

    @Keep
    private class NewBadge(val timeStamp: Long, val product: Product)

    /**
     * Subclassing TypeToken captures the generic List<NewBadge> type, which Gson needs to
     * deserialize the list elements.
     */
    private class NewBadgeListType : TypeToken<List<NewBadge>>()
}
