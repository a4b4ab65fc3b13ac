/*
 * Application entry point that, on each process start, loads the native library, starts shared
 * services, crash reporting, the file cache and loaders, then runs one-time data migrations.
 * runMigrations compares a stored version code with 5425 and, when they differ, calls every
 * migration in a fixed order. Each migration guards itself with its own boolean flag in the same
 * preferences and sets it only after its work, so a completed migration is skipped on later
 * upgrades. previousVersionCode carries the stored code from runMigrations to isUpgradeFrom for
 * the rest of the process.
 */
package de.weldaro.ixvilin.base

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.renderscript.RenderScript
import app.loader.BaseLoader2
import app.loader.CachedFileLoader
import de.weldaro.ixvilin.animationen.ZipSectionImagerHolder
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.gpspush.GpsPushHandler
import de.weldaro.ixvilin.insights.Insights
import de.weldaro.ixvilin.net.push.PushManager
import de.weldaro.ixvilin.shared.general.PushGroupType
import de.weldaro.ixvilin.shared.general.WarningSubscription
import de.weldaro.ixvilin.util.NewBadgesManager
import de.weldaro.ixvilin.widgets.common.WidgetRefreshService
import io.sentry.Hint
import io.sentry.SentryEvent
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import j2.ConfigField
import io.sentry.protocol.App
import io.sentry.protocol.Device
import loadersetup.LoaderDefaults
import sharedlib.SharedLibrarySetup
import startup.StartupServices
import app.widget.config.WidgetStorage
import kotlin.math.min

class DwdApplication : AppLifecycleTracker() {

    /**
     * Stays -1 on a fresh install and whenever the stored code already equals 5425; otherwise it
     * holds the code found before this start's migrations.
     */
    private var previousVersionCode = -1

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Widget refresh schedules are rebuilt on every configuration change, such as a locale or
        // orientation change.
        WidgetRefreshService.scheduleAll(this)
    }

    override fun onCreate() {
        super.onCreate()

        try {
            System.loadLibrary("dwd_shared")
        } catch (e: UnsatisfiedLinkError) {
            // Without the native library the app still starts; only the native parts are missing.
        }

        SharedLibrarySetup.init()
        StartupServices.init()

        Insights.installIfAllowed(this)

        // Sentry is set up by configureSentry; events pass through filterSentryEvent.
        SentryAndroid.init(this) { options -> SentryOptionsConfigurator().configure(options) }

        val defaultCacheDir = cacheDir
        // The loader gets the directory before it is created on disk; mkdirs runs only when the
        // path is not yet a directory.
        CachedFileLoader.setCacheDir(defaultCacheDir)
        if (!defaultCacheDir.isDirectory) defaultCacheDir.mkdirs()
        // The cache is capped at 128 MiB (128 shl 20 = 134217728 bytes) or half of the usable
        // space plus what is already cached, whichever is smaller. For example, 200 MiB usable
        // with 40 MiB cached gives 120 MiB.
        CachedFileLoader.setMaxCacheSize(
            min(
                128L shl 20,
                (defaultCacheDir.usableSpace + CachedFileLoader.getCacheSize()) / 2
            )
        )

        BaseLoader2.setDefaults(LoaderDefaults.create(this))

        // The RenderScript context is kept in a static field and is not released here.
        ZipSectionImagerHolder.rs = RenderScript.create(this)

        runMigrations()
    }

    private fun runMigrations() {
        val sharedPrefs = getSharedPreferences("version_preferences", Context.MODE_PRIVATE)

        val currentVersionCode = sharedPrefs.getInt("version_code", -1)
        // 5425 is the code written at the end of this method, so a match means migrations and
        // badges already ran.
        if (currentVersionCode == 5425) return

        previousVersionCode = currentVersionCode

        // These calls also run on a fresh install (stored -1), since only the per-migration flags
        // decide what is skipped.
        migratePushSubscriptions(sharedPrefs)
        migrateWindTypeNames(sharedPrefs)
        migrateFavorites(sharedPrefs)
        migrateGpsPushConfig(sharedPrefs)
        migrateSettings4020(sharedPrefs)
        migratePushConfigSlipperiness(sharedPrefs)
        resetWeatherLegalAccepted(sharedPrefs)
        migrateGeringfuegigeGlaetteGroups(sharedPrefs)
        migratePushConfigHeatLevel(sharedPrefs)

        if (currentVersionCode != -1) {
            // Update badges are added only when an earlier code was stored, so a fresh install
            // gets none.
            NewBadgesManager.getInstance(this).addBadgesForUpdate(currentVersionCode)
        }

        // Written only after every migration returns; if one throws, the old code stays and any
        // migration without its flag runs again on the next start.
        sharedPrefs.edit().putInt("version_code", 5425).apply()
    }

    private fun migratePushSubscriptions(sharedPrefs: SharedPreferences) {
        val migrationKey = "KEY_MIGRATION_3000"
        val migrationDone = sharedPrefs.getBoolean(migrationKey, false)
        if (migrationDone) return

        val storageManager = StorageManager.getInstance(applicationContext)
        // Favorites are migrated first so that the list read next reflects that migration.
        storageManager.checkAndExecuteFavoriteMigration(applicationContext)
        storageManager.favorites.forEach { favorite ->
            val ort = favorite.component2()
            val pushConfig = storageManager.getPushConfig(ort)
            // Raise level 2 subscriptions of type 8 to level 3
            for (i in pushConfig.indices) {
                val warningSubscription = pushConfig[i]
                val (type, level, regionId, enabled, regionName, minVonValid, maxBisValid, actualWarningCellUuid) = warningSubscription
                if (type == 8) {
                    if (level == 2) {
                        // The config is edited in place and written back whole. For example, [type
                        // 5 level 2, type 8 level 2, type 8 level 2] becomes [type 5 level 2, type
                        // 8 level 3, type 8 level 2].
                        pushConfig[i] = WarningSubscription(
                            type, 3,
                            regionId, enabled, regionName, minVonValid, maxBisValid, actualWarningCellUuid
                        )

                        storageManager.setPushConfig(ort, pushConfig)
                    }
                    // Only the first subscription of this type is checked
                    break
                }
            }
        }
        // Set even when no favorite had a matching subscription.
        sharedPrefs.edit().putBoolean(migrationKey, true).apply()
    }

    private fun migrateWindTypeNames(sharedPrefs: SharedPreferences) {
        val migrationKey = "KEY_MIGRATION_3100"
        val migrationDone = sharedPrefs.getBoolean(migrationKey, false)
        if (migrationDone) return

        val storageManager = StorageManager.getInstance(applicationContext)
        val ownUserReportsJson = storageManager.allOwnUserReportsJson
        ownUserReportsJson?.let {
            // Plain substring replacement over the whole JSON text renames every occurrence,
            // including inside other values. None of the new names contains an old one, so the
            // order of the three calls does not change the result.
            val migratedJson = it
                .replace("WIND_LEICHT", "WIND_STUERMISCH")
                .replace("WIND_MITTEL", "WIND_STURM")
                .replace("WIND_SCHWER", "WIND_ORKAN")
            storageManager.persistAllOwnUserReportsJson(migratedJson)
        }

        // With no stored reports (null JSON) nothing is written, but the flag is still set.
        sharedPrefs.edit().putBoolean(migrationKey, true).apply()
    }

    private fun migrateFavorites(sharedPrefs: SharedPreferences) {
        val migrationKey = "KEY_MIGRATION_3700"
        val migrationDone = sharedPrefs.getBoolean(migrationKey, false)
        if (migrationDone) return

        val storageManager = StorageManager.getInstance(applicationContext)
        storageManager.checkAndExecuteFavoriteMigration(applicationContext)

        sharedPrefs.edit().putBoolean(migrationKey, true).apply()
    }

    private fun migrateGpsPushConfig(sharedPrefs: SharedPreferences) {
        val migrationKey = "KEY_MIGRATION_4000"
        val migrationDone = sharedPrefs.getBoolean(migrationKey, false)
        if (migrationDone) return

        // Only users with GPS push off get an explicit disabled GPS push config; the flag is set
        // either way.
        if (!GpsPushHandler.isPushEnabled(this)) {
            val storageManager = StorageManager.getInstance(this)
            storageManager.setDisabledGpsPushConfig(this)
        }

        sharedPrefs.edit().putBoolean(migrationKey, true).apply()
    }

    private fun migrateSettings4020(sharedPrefs: SharedPreferences) {
        val migrationKey = "KEY_MIGRATION_4020"
        val migrationDone = sharedPrefs.getBoolean(migrationKey, false)
        if (migrationDone) return

        WidgetStorage.getInstance(this).migrateAllWidgets(this)
        sharedPrefs.edit().putBoolean(migrationKey, true).apply()
    }

    private fun migratePushConfigSlipperiness(sharedPrefs: SharedPreferences) {
        val migrationKey = "KEY_MIGRATION_4030"
        val migrationDone = sharedPrefs.getBoolean(migrationKey, false)
        if (migrationDone) return

        val storageManager = StorageManager.getInstance(this)
        storageManager.migratePushConfigSlipperinessLevel4030()

        sharedPrefs.edit().putBoolean(migrationKey, true).apply()
    }

    private fun resetWeatherLegalAccepted(sharedPrefs: SharedPreferences) {
        val migrationKey = "KEY_MIGRATION_4100"
        val migrationDone = sharedPrefs.getBoolean(migrationKey, false)
        if (migrationDone) return

        val storageManager = StorageManager.getInstance(this)
        storageManager.changeUserReportWeatherLegalAccepted(false)

        sharedPrefs.edit().putBoolean(migrationKey, true).apply()
    }

    private fun migrateGeringfuegigeGlaetteGroups(sharedPrefs: SharedPreferences) {
        val migrationKey = "KEY_MIGRATION_5100"
        val migrationDone = sharedPrefs.getBoolean(migrationKey, false)
        if (migrationDone) return

        // Delete old push config groups for geringfuegige Glaette
        val storageManager = StorageManager.getInstance(this)
        storageManager.getAllPushGroups(PushGroupType.GERINGFUEGIGE_GLAETTE).forEach {
            storageManager.deletePushGroup(it.groupId)
        }
        // Runs once after the deletions, even when no group was found.
        storageManager.invalidateLastConfigChange()

        // Update home screen tiles
        val homeScreenPrefs =
            getSharedPreferences(SHARED_PREFS_HOME_SCREEN_TILES, Context.MODE_PRIVATE)
        // Each home screen tile key maps to its Int position; -1 means this tile was never stored,
        // and then no positions change.
        val oldOrdinalPosition = homeScreenPrefs.getInt("WARNUNG_GERINGFUEGIGE_GLAETTE", -1)
        if (oldOrdinalPosition != -1) {
            val allSettingsPairs = homeScreenPrefs.all
            // toMap copies the entries, so the loop reads a snapshot while the editor collects the
            // changes.
            val allSettings = allSettingsPairs.toMap()
            val editPrefs = homeScreenPrefs.edit()
            allSettings.forEach { kv ->
                val warningId = kv.key
                val position = kv.value
                if (position is Int) {
                    // Positions above the removed tile shift down by one to close its slot. For
                    // example, A=0, WARNUNG_GERINGFUEGIGE_GLAETTE=2, B=3, C=5 become A=0, B=2,
                    // C=4. The removed key itself equals the old position, so it is not shifted,
                    // and non-Int values are skipped.
                    if (position > oldOrdinalPosition) {
                        editPrefs.putInt(warningId, position - 1)
                    }
                }
            }
            editPrefs.remove("WARNUNG_GERINGFUEGIGE_GLAETTE")
            editPrefs.apply()
        }

        sharedPrefs.edit().putBoolean(migrationKey, true).apply()
    }

    private fun migratePushConfigHeatLevel(sharedPrefs: SharedPreferences) {
        val migrationKey = "KEY_MIGRATION_5200"
        val migrationDone = sharedPrefs.getBoolean(migrationKey, false)
        if (migrationDone) return

        val storageManager = StorageManager.getInstance(this)
        storageManager.migratePushConfigHeatLevel5200()
        // Push is registered again after the heat level change and before the flag is set, so if
        // this step throws, both steps repeat on the next start.
        PushManager.registerPush(this, true)

        sharedPrefs.edit().putBoolean(migrationKey, true).apply()
    }

    fun isUpgradeFrom(firstVersion: Int): Boolean {
        // True only when an older code was stored. For example, a previous 5100 gives true for
        // isUpgradeFrom(5200) and false for isUpgradeFrom(5100). A fresh install, or a start where
        // 5425 was already stored, always gives false.
        return previousVersionCode != -1 && previousVersionCode < firstVersion
    }

    companion object {
        private const val SHARED_PREFS_HOME_SCREEN_TILES = "SHARED_PREFS_HOME_SCREEN_TILES"

        /**
         * The crash reports' address (DSN) is a setting; empty, the default here, leaves Sentry
         * disabled, so no report is sent anywhere.
         */
        private val SENTRY_DSN = ConfigField("SENTRY_DSN", "")

        @JvmStatic
        fun configureSentry(options: SentryAndroidOptions) {
            options.apply {
                dsn = SENTRY_DSN.value
                // Session tracking, attached stack traces, performance traces (a sample rate of
                // 0.0 samples none) and user interaction tracing are all turned off.
                isEnableAutoSessionTracking = false
                isAttachStacktrace = false
                tracesSampleRate = 0.0
                environment = "prod"
                isEnableUserInteractionTracing = false
                beforeSend = SentryEventProcessor()
            }
        }

        /** Clears selected user, app and device fields on every event. */
        @JvmStatic
        fun filterSentryEvent(event: SentryEvent, hint: Hint): SentryEvent {
            // Each safe call skips a missing user or context. The same event is returned and never
            // null, so this step never drops an event.
            event.user?.ipAddress = null
            (event.contexts.get("app") as App?)?.deviceAppHash = null
            (event.contexts.get("device") as Device?)?.id = null
            return event
        }
    }
}
