/*
 * Builds analytics events from app state and hands each to EventTracker with a name, a sample rate
 * and string or boolean values. The tracker is set up by init behind a process-wide flag, and
 * installIfAllowed calls init only after onboarding is completed. The track methods read state
 * from BillingManager, HomeScreenTiles, PlayServicesUtil or the package manager. Products and warn
 * types are turned into fixed labels by productName and warnTypeName, so one product can be
 * reported under a label that depends on whether the user must purchase.
 */
package de.weldaro.ixvilin.insights

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import ch.ubique.android.telmeto.models.EventSampleRate

import de.weldaro.ixvilin.storeReview.InAppTriggerStatus
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.HomeScreenTiles
import de.weldaro.ixvilin.util.Product

import io.sentry.Sentry

import playservices.PlayServicesUtil

import j2.ConfigField
import tracking.EventTracker
import tracking.TrackerConfig

import trackingmodel.EventValue

object Insights {
    /**
     * Process-wide flag, read and written only by init; once it is true, every later init call
     * returns without touching the tracker.
     */
    private var initialized = false

    /** The insights host the event batches are uploaded to: a setting (-DINSIGHTS_URL or ConfigField.set). */
    private val INSIGHTS_URL = ConfigField("INSIGHTS_URL", "https://insights.example")

    /** Once per process: the tracker can be set up only once (the homescreen calls this on each create). */
    fun init(applicationContext: Context) {
        if (initialized) return
        initialized = true
        EventTracker.init(
            applicationContext,
            TrackerConfig("YOUR_APP_ID", INSIGHTS_URL.value, "5.3.0", 28),
            true
        )
    }

    /**
     * Sets up event tracking at app start, but only once the user has given the privacy consent of
     * the first-start onboarding; before that no event is recorded.
     */
    fun installIfAllowed(context: Context) {
        // When onboarding is not completed nothing happens, and a later call, for example on the
        // next start after onboarding, can still initialize.
        if (StorageManager.getInstance(context).isOnboardingCompleted) {
            init(context.applicationContext)
        }
    }

    fun trackPushOpen(warnType: Int, warnLevel: Int) {
        // An unknown warnType makes warnTypeName report to Sentry and return null, and the elvis
        // return drops the event. For example, warnType 3 is sent as "Schnee", while warnType 42
        // sends nothing.
        val typeName = warnTypeName(warnType) ?: return
        EventTracker.trackEvent(
            "pushToAppOpen",
            EventSampleRate.INSTANT,
            values = mapOf(
                "warnType" to typeName,
                "warnLevel" to warnLevel.toString()
            )
        )
    }

    fun trackPlayServices(context: Context) {
        // The availability is sent as the text "true" or "false" in values, not as a boolean
        // value.
        val playservicesAvailable = PlayServicesUtil.isAvailable(context)
        EventTracker.trackEvent(
            "playServices",
            EventSampleRate.WEEKLY,
            values = mapOf("available" to playservicesAvailable.toString())
        )
    }

    fun trackProductOpen(context: Context, product: Product) {
        // A permanent homescreen product counts as on the homescreen without a tile check; any
        // other product must be in the user's tile list.
        val isOnHomescreen = product.isPermanentHomescreenProduct() || HomeScreenTiles.getInstance(context)
            .tiles.contains(product)
        // Only WARNUNG_WARNMONITOR gets a different label in productName depending on this flag.
        val userRestricted = BillingManager.getInstance(context).needsPurchase()

        EventTracker.trackEvent(
            "productOpen",
            EventSampleRate.INSTANT,
            booleanValues = listOf(EventValue.BooleanValue("isOnHomescreen", isOnHomescreen)),
            values = mapOf(
                "product" to productName(product, userRestricted)
            )
        )
    }

    fun trackProductsOnHomescreen(context: Context) {
        val userRestricted = BillingManager.getInstance(context).needsPurchase()
        // A restricted user keeps only the free permanent products; an unrestricted user keeps all
        // of them. `or` evaluates both sides, but the result equals ||.
        val products = Product.permanentHomescreenProducts()
            .filter { it.isFree or !userRestricted }
        // The tile list is appended to the permanent list. A product in both appears twice, which
        // does not matter because configProducts is only queried with contains.
        val homeProducts = HomeScreenTiles.getInstance(context)
        // permanent products plus the ones configured by the user
        val configProducts = products + homeProducts.tiles

        EventTracker.trackEvent(
            "productsOnHomescreen",
            EventSampleRate.WEEKLY,
            booleanValues = buildList {
                // isDefaultConfig comes first, followed by one flag per Product entry, so the
                // event carries Product.entries.size + 1 boolean values.
                add(EventValue.BooleanValue("isDefaultConfig", homeProducts.matchesDefaults(userRestricted)))
                addAll(Product.entries.map {
                    EventValue.BooleanValue(
                        productName(
                            it,
                            userRestricted
                        ), configProducts.contains(it)
                    )
                })
            }
        )
    }

    fun trackInAppTrigger(status: InAppTriggerStatus) {
        // The trigger value is fixed, so only the status distinguishes these events.
        EventTracker.trackEvent(
            "inAppTrigger",
            EventSampleRate.INSTANT,
            values = mapOf(
                "trigger" to "storeReview",
                "triggerStatus" to status.nameForTelmeTo
            )
        )
    }

    fun trackLauncher(context: Context) {
        val selectorIntent = Intent(Intent.ACTION_MAIN)
        selectorIntent.addCategory(Intent.CATEGORY_HOME)
        // Resolves the activity that handles HOME, limited to default matches. A null result or
        // missing activityInfo is reported as "Unknown".
        val selected = context.packageManager.resolveActivity(
            selectorIntent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        val launcherString = selected?.activityInfo?.packageName ?: "Unknown"

        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetProviders = appWidgetManager.installedProviders
        // True when any widget provider is installed for this context's user, regardless of which
        // app provides it.
        val hasWidgets =
            appWidgetProviders.isNotEmpty()

        EventTracker.trackEvent(
            "usedLauncher",
            EventSampleRate.WEEKLY,
            values = mapOf(
                "launcher" to launcherString,
            ),
            booleanValues = buildList {
                add(EventValue.BooleanValue("hasWidgets", hasWidgets))
            }
        )
    }

    fun trackVersionState(context: Context) {
        // Sends the enum constant name: PROMO_CODE, PURCHASED or FREE.
        EventTracker.trackEvent(
            "versionState",
            EventSampleRate.WEEKLY,
            values = mapOf(
                "state" to Insights.VersionState.resolve(context).name
            ),
        )
    }

    /**
     * The when covers Product with no else branch, so adding a Product entry does not compile
     * until it gets a label here.
     */
    private fun productName(product: Product, userRestricted: Boolean): String {
        return when (product) {
            Product.WEATHER_WARNING -> "Wetterwarnungen"
            Product.MAPS -> "Karten"
            Product.MELDUNGEN_KARTE -> "Wettermeldungen"
            Product.MELDUNGEN_ERFASSEN -> "Wettermeldung eingeben"
            Product.SOLVOTIA_KARTE -> "Pflanzenmeldungen"
            Product.SOLVOTIA_ERFASSEN -> "Pflanzenmeldung eingeben"
            Product.WARNUNG_WARNLAGE_KUESTE -> "Warnlage Küste"
            Product.WARNUNG_WARNLAGE_BINNENSEE -> "Binnensee-Warnungen"
            // The same product is reported as "Warnmonitor" for users who must purchase and as
            // "Gewittermonitor" otherwise.
            Product.WARNUNG_WARNMONITOR -> {
                if (userRestricted) {
                    "Warnmonitor"
                } else {
                    "Gewittermonitor"
                }
            }

            Product.SAMMEL_ALARMIERUNG -> "Gebietswarnung"
            Product.KARTEN_WETTER -> "Wetter"
            Product.KARTEN_ORTE -> "Orte"
            Product.KARTEN_WIND -> "Wind"
            Product.MEASUREMENTS_STATION -> "Wetterstationen"
            Product.TEXT_WETTER_WARNLAGE -> "Wetter- und Warnlage"
            Product.TEXT_KUESTENWETTER -> "Küstenwetter"
            Product.TEXT_SEEWETTER -> "Seewetter"
            Product.TEXT_ALPENWETTER -> "Alpenwetter"
            Product.TEXT_BODENSEEBERICHT -> "Bodenseebericht"
            Product.WASSERSTAND_STURMFLUT -> "Sturmflut"
            Product.WASSERSTAND_HOCHWASSER -> "Hochwasser"
            Product.GESUNDHEIT_THERMISCHESEMPFINDEN -> "Thermisches Empfinden"
            Product.GESUNDHEIT_UV_INDEX -> "UV-Index"
            Product.SAISONAL_LAWINEN -> "Lawinen"
            Product.SAISONAL_WALDBRAND -> "Waldbrand"
            Product.KARTEN_STRASSENWETTER -> "Straßenwetter"
            Product.POLLEN -> "Pollen"
        }
    }

    /**
     * Accepts warn types 0 to 17. Any other value is reported to Sentry as an
     * IllegalStateException without being thrown, and null is returned so the caller can skip the
     * event.
     */
    private fun warnTypeName(warnType: Int): String? {
        return when (warnType) {
            0 -> "Gewitter"
            1 -> "Sturm"
            2 -> "Regen"
            3 -> "Schnee"
            4 -> "Nebel"
            5 -> "Frost"
            6 -> "Glätte/Glatteis"
            7 -> "Tauwetter"
            8 -> "Hitze"
            9 -> "UV"
            10 -> "Hochwasser"
            11 -> "Lawinen"
            12 -> "Sturmflut"
            13 -> "Wasserstand"
            14 -> "Binnensee"
            15 -> "Warnvideo"
            16 -> "Geringfügige Glätte"
            17 -> "Phäno Reminder"
            else -> {
                Sentry.captureException(IllegalStateException("Unknown warnTypeName for warnType $warnType"))
                null
            }
        }
    }

    /**
     * resolve ranks a purchase above a promo code: a user with both is PURCHASED, and a user with
     * neither is FREE.
     */
    enum class VersionState {
        PROMO_CODE,

        PURCHASED,

        FREE;

        companion object {
            fun resolve(context: Context): VersionState {
                val prefs = BillingManager.getInstance(context)
                val purchased = prefs.isPurchased()
                val promo = prefs.hasPromoCode()
                if (purchased) {
                    return PURCHASED
                } else if (promo) {
                    return PROMO_CODE
                } else {
                    return FREE
                }
            }
        }
    }
}
