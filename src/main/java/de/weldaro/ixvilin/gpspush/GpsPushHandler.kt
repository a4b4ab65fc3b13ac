/*
 * Receives location-based weather warning and pollen push payloads and turns the entry that
 * matches the device's current region into a local notification. Warning payloads are expanded
 * into one GpsWarning per region id and kept as a JSON list in private shared preferences.
 * updatePushNotifications then loads the last known location on an AppScope coroutine, maps it to
 * the nearest place and its region, drops expired entries and picks the highest level for that
 * region. Before posting, it checks the choice against the stored last-shown and user-cancelled
 * warnings. Pollen payloads keep no state: each message maps severities to region lists, and the
 * highest severity listing the device's region is posted.
 */
package de.weldaro.ixvilin.gpspush

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.media.AudioManager
import android.media.RingtoneManager
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import app.milezo.color.PhaenologyColors
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.gpspush.modern.BackgroundLocationJobService
import de.weldaro.ixvilin.gpspush.modern.BackgroundLocationJobServiceStarter
import de.weldaro.ixvilin.gpspush.pollen.PollenGpsWarning
import de.weldaro.ixvilin.gpspush.pollen.PollenLoadSeverity
import de.weldaro.ixvilin.gpspush.pollen.PollenPushEvent
import de.weldaro.ixvilin.net.push.NotificationFactory
import de.weldaro.ixvilin.net.push.NotificationTimer
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.util.LogUtils
import de.weldaro.ixvilin.util.NotificationSettingsManager
import de.weldaro.ixvilin.util.ReportDialogFragment
import de.weldaro.ixvilin.util.StringUtils2
import de.weldaro.ixvilin.util.WarningWidgetHelper
import app.extensions.getLastLocationDebug
import failure.LoadException
import geo.OrtMath
import java.io.Serializable
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Arrays
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch
import app.location2.LocationService
import app.permission.LocationPermissionHelper
import scopes.AppScope
import androidx.core.app.NotificationCompat

/**
 * Handles location based warning and pollen push messages and shows them as local notifications
 * for the warning region at the device location.
 */
object GpsPushHandler {
    /**
     * Fixed id for the warning notification, so each post replaces the previous one.
     * cancelNotification removes it by this id.
     */
    const val NOTIFICATION_GPS: Int = 47
    /**
     * Separate id for the pollen notification, so it can sit next to the warning notification and
     * is not removed by cancelNotification.
     */
    const val NOTIFICATION_GPS_POLLEN: Int = 50

    /**
     * Serves as the channel id, the group key and the INTENT_EXTRA_NOTIFICATION_GROUP value in the
     * content intent.
     */
    const val NOTIFICATION_CHANNEL_GPS: String = "channel_gps"

    /**
     * Preferences file that holds every piece of state this object keeps between calls.
     */
    private const val PREF_NAME_GPS_PUSH = "gpspush"
    /**
     * JSON array of GpsWarning with one entry per region id. It defaults to an empty array when
     * absent.
     */
    private const val PREF_KEY_ACTIVE_WARNINGS = "activeWarnings"
    private const val PREF_KEY_ENABLED = "enabled"
    /**
     * Single GpsWarning as JSON. Storing null writes Gson's "null" text, which reads back as null.
     */
    private const val PREF_KEY_LAST_SHOWN_WARNING = "lastShownWarning"
    private const val PREF_KEY_LAST_USER_CANCELLED_WARNING = "lastUserCancelledWarning"

    /**
     * Meters, because it is compared with Location.distanceTo. It allows up to 15 km between the
     * device and the nearest commune.
     */
    private const val THRESHOLD_DISTANCE_MAX = 15000
    /**
     * Passed to StringUtils2.split for every payload or registration string that carries several
     * region ids.
     */
    private const val PUSH_REGION_ID_LENGTH = 3

    /**
     * Cancels only NOTIFICATION_GPS and leaves the pollen notification in place.
     */
    private fun cancelNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_GPS)
        Log.i("GpsPush", "cancelNotification")
    }

    @JvmStatic
    fun clearGpsPush(context: Context) {
        Log.i("GpsPush", "clearGpsPush")
        storeActiveWarnings(context, ArrayList())
        setLastShownWarning(context, null)
        setLastUserCancelledWarning(context, null)
        GpsPushRegistrationManager.clearLastRegisteredQuadrant(context)
    }

    /**
     * Builds and posts the pollen notification. The place must be non-null: handlePollenLocation
     * returns earlier when the place has no region, and the debug caller always passes a location.
     */
    private fun generateNotification(context: Context, pollenWarning: PollenGpsWarning, place: Ort?) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return

        val resultIntent = Intent(context, MainActivity::class.java)
        resultIntent.action = "ACTION_SHOW_LAUNCHER"
        resultIntent.putExtra("INTENT_EXTRA_NOTIFICATION_GROUP", NOTIFICATION_CHANNEL_GPS)
        resultIntent.putExtra("INTENT_EXTRA_IS_POLLEN", true)
        resultIntent.putExtra("INTENT_EXTRA_PLACE_ID", place!!.ortId)
        // A random request code gives every posted notification its own PendingIntent instead of
        // one shared entry updated by FLAG_UPDATE_CURRENT.
        val resultPendingIntent = PendingIntent.getActivity(
            context, UUID.randomUUID().hashCode(),
            resultIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Picks the title resource by event. Both titles are formatted with the place name.
        val titleRes = when (pollenWarning.event) {
            PollenPushEvent.MORNING -> R.string.pollen_gps_push_heute
            PollenPushEvent.EVENING -> R.string.pollen_gps_push_morgen
        }
        val title = context.getString(titleRes, place.name)

        // Tomorrow is taken from the device's current date and feeds only the weekday in the
        // EVENING text.
        val tomorrow = LocalDate.now().plusDays(1)

        val storageManager = StorageManager.getInstance(context)
        // The weekday name uses a Locale built from a string resource, so its language follows the
        // app resources, not the device locale.
        val weekday = tomorrow.dayOfWeek.getDisplayName(
            TextStyle.FULL,
            Locale(context.getString(R.string.de_region_key))
        )

        val text = when (pollenWarning.event) {
            PollenPushEvent.MORNING -> context.getString(
                R.string.pollen_gps_push_text_heute,
                context.getString(pollenWarning.severity.notificationRes)
            )

            PollenPushEvent.EVENING -> context.getString(
                R.string.pollen_gps_push_text,
                weekday,
                context.getString(pollenWarning.severity.notificationRes)
            )
        }

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE)
        // Vibration requires a ringer mode other than silent plus the user's vibration setting;
        // vibrate mode counts as not silent. Without an AudioManager the result is false.
        val isVibrate = (audioManager as? AudioManager)
                ?.let { it.ringerMode != AudioManager.RINGER_MODE_SILENT }
                ?.let { isNotSilent ->
                    isNotSilent &&
                            storageManager.isNotificationVibrationEnabled
                }
                ?: false
        val soundUrl = storageManager.notificationRingtone

        // The color comes from the severity's color resource and is used for both the accent and
        // the LED.
        val warningColor = context.getColor(pollenWarning.severity.color)

        // Makes sure the channel exists before the builder refers to it by id.
        NotificationFactory.createNotificationChannel(context, NOTIFICATION_CHANNEL_GPS)

        // With auto-cancel off, tapping the notification opens the app but leaves the notification
        // visible.
        val normalNotificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_GPS)
            .setGroup(NOTIFICATION_CHANNEL_GPS)
            .setDefaults(if (isVibrate) NotificationCompat.DEFAULT_VIBRATE else 0)
            .setAutoCancel(false)
            .setSound(soundUrl)
            .setColor(warningColor)
            .setLights(warningColor, 1000, 3000)
            .setSmallIcon(R.drawable.ic_pollen_map_nature_icon)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(resultPendingIntent)

        val notificationStyle = NotificationCompat.BigTextStyle()
            .setBigContentTitle(title).bigText(text)
        normalNotificationBuilder.setStyle(notificationStyle)

        val notification = normalNotificationBuilder.build()

        // On a SecurityException the same builder is rebuilt with only the sound replaced, so
        // title, text, color and intent stay the same.
        try {
            notificationManager.notify(NOTIFICATION_GPS_POLLEN, notification)
        } catch (e: SecurityException) {
            // Show the notification with the system default sound instead.
            val fallbackNotification = normalNotificationBuilder
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build()
            notificationManager.notify(NOTIFICATION_GPS_POLLEN, fallbackNotification)
        }
    }

    /**
     * Returns a mutable list that callers edit and store back. A parse error yields an empty list,
     * and the next store then overwrites the bad data.
     */
    private fun getActiveWarnings(context: Context): ArrayList<GpsWarning> {
        val warningsJson = getPrefs(context).getString(PREF_KEY_ACTIVE_WARNINGS, "[]")
        return try {
            val warnings = Gson().fromJson(warningsJson, Array<GpsWarning>::class.java)
            ArrayList(Arrays.asList(*warnings))
        } catch (e: JsonParseException) {
            ArrayList()
        }
    }

    /**
     * Returns null for a missing or empty value and for any exception while parsing.
     */
    private fun getLastShownWarning(context: Context): GpsWarning? {
        val warningJson = getPrefs(context).getString(PREF_KEY_LAST_SHOWN_WARNING, "")
        if (warningJson == null || warningJson.isEmpty()) {
            return null
        }
        try {
            return Gson().fromJson(
                warningJson,
                GpsWarning::class.java
            )
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Read the same way as getLastShownWarning, but from the user-cancelled key.
     */
    private fun getLastUserCancelledWarning(context: Context): GpsWarning? {
        val warningJson = getPrefs(context).getString(PREF_KEY_LAST_USER_CANCELLED_WARNING, "")
        if (warningJson == null || warningJson.isEmpty()) {
            return null
        }
        try {
            return Gson().fromJson(
                warningJson,
                GpsWarning::class.java
            )
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Both read and write paths use this private file, so changes made through it are visible to
     * every method here.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            PREF_NAME_GPS_PUSH,
            Context.MODE_PRIVATE
        )
    }

    /**
     * A region exists only for a non-null place that is in Germany. Null here makes warning
     * updates cancel the notification and pollen handling return.
     */
    private fun getWarnregionByPlace(place: Ort?): String? {
        return if (place != null && place.isInGermany) place.pushId else null
    }

    @JvmStatic
    fun handleNewRegistration(context: Context, warnings: Array<WarningEntryGraph>) {
        if (!NotificationSettingsManager.getInstance(context)
                .hasNotificationPermission(context)
        ) {
            return
        }

        Log.i("GpsPush", "handleNewRegistration")
        val activeWarnings = ArrayList<GpsWarning>()
        // Destructuring is by component position in WarningEntryGraph: the 1st, 2nd and 3rd give
        // type, level and headline, and the 11th, 12th and 13th give validFrom, validTo and
        // region. Reordering that class's properties changes what lands here.
        for ((type, level, headline, _, _, _, _, _, _, _, validFrom, validTo, region) in warnings) {
            // One entry per region id, so a warning that covers several regions is stored several
            // times with different region values.
            for (regionId in StringUtils2.split(region, PUSH_REGION_ID_LENGTH)) {
                val warning = GpsWarning(
                    regionId,
                    headline,
                    type,
                    level,
                    validFrom,
                    validTo
                )
                activeWarnings.add(warning)
            }
        }
        // Stored before the update so that updatePushNotifications reads the new list.
        storeActiveWarnings(context, activeWarnings)
        updatePushNotifications(context)
    }

    /**
     * The legacy GoogleApiClient tracker (gpspush/legacy) is switched off: location updates come
     * from modern/BackgroundLocationJobService, and the legacy receivers drop any still registered.
     */
    @JvmStatic
    fun useHorribleBackgroundLocationTracker(): Boolean = false

    /**
     * Defaults to true when the user never changed the setting.
     */
    @JvmStatic
    fun isPushEnabled(context: Context): Boolean {
        return getPrefs(context).getBoolean(PREF_KEY_ENABLED, true)
    }

    /**
     * Removes in place every warning whose end time is already past. A warning whose end equals
     * the current millisecond stays.
     */
    private fun removeDeprecatedWarnings(warnings: MutableList<GpsWarning>) {
        val currentTime = System.currentTimeMillis()
        val iterator = warnings.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().to < currentTime) {
                iterator.remove()
            }
        }
    }

    /**
     * Written with commit(), so the value is persisted before this returns. The other writers use
     * apply().
     */
    private fun setLastShownWarning(context: Context, warning: GpsWarning?) {
        val warningJson = Gson().toJson(warning)
        getPrefs(context).edit().putString(PREF_KEY_LAST_SHOWN_WARNING, warningJson).commit()
    }

    @JvmStatic
    fun setLastUserCancelledWarning(context: Context, warning: GpsWarning?) {
        val warningJson = Gson().toJson(warning)
        getPrefs(context).edit().putString(PREF_KEY_LAST_USER_CANCELLED_WARNING, warningJson)
            .apply()
    }

    @JvmStatic
    fun setPushEnabled(context: Context, enabled: Boolean) {
        val isWeatherAvailable = StorageManager.getInstance(context).isWeatherOnSiteEnabled
        if (enabled == isPushEnabled(context)) {
            return
        } else if (enabled && !isWeatherAvailable) {
            return
        }
        getPrefs(context)
            .edit()
            .putBoolean(PREF_KEY_ENABLED, enabled)
            .apply()
        if (enabled) {
            // The background location job is scheduled only when location permission is held.
            // Without it, push stays enabled but no job is scheduled here.
            if (LocationPermissionHelper.hasLocationPermission(context, true)) {
                BackgroundLocationJobServiceStarter.scheduleIfNeeded(context)
            }
        } else {
            // Disabling unregisters from push, stops the background job and clears the stored list
            // and both markers, so a later enable starts fresh.
            GpsPushRegistrationManager.unregister(context)
            BackgroundLocationJobService.unschedule(context)
            storeActiveWarnings(context, ArrayList())
            setLastShownWarning(context, null)
            setLastUserCancelledWarning(context, null)
        }
    }

    /**
     * Uses apply(). The in-memory preferences change at once, so a read right after this call
     * already sees the new list.
     */
    private fun storeActiveWarnings(context: Context, activeWarnings: MutableList<GpsWarning>) {
        val warningsJson = Gson().toJson(activeWarnings.toTypedArray())
        getPrefs(context).edit().putString(PREF_KEY_ACTIVE_WARNINGS, warningsJson).apply()
    }

    /**
     * Fetches the last location asynchronously and hands it to PollenLocationUpdater. When loading
     * fails with LoadException, null is passed instead of dropping the event.
     */
    private fun updatePollenPushNotifications(
        context: Context,
        pollenPushEvent: PollenPushEvent,
        pointMap: Map<PollenLoadSeverity, List<String>>
    ) {
        // shows the highest severity whose region list contains the region at the given location
        val showPollenPush = PollenLocationUpdater(context, pointMap, pollenPushEvent)

        // The coroutine is launched on the app-wide scope, so this method returns before any
        // notification is posted.
        AppScope.get().launch {
            try {
                val location: Location? = LocationService.getInstance(context).getLastLocationDebug(
                    context
                )
                showPollenPush.invoke(location)
            } catch (e: LoadException) {
                showPollenPush.invoke(null)
            }
        }
    }

    /** Shows the highest severity whose region list contains the region at the location. */
    @JvmStatic
    fun handlePollenLocation(
        context: Context,
        pointMap: Map<PollenLoadSeverity, List<String>>,
        pollenPushEvent: PollenPushEvent,
        location: Location?
    ) {
        // Posts nothing when the location is null, when the place has no region, or when no
        // severity list contains the region.
        val place = getNearestOrtForStandortWarnung(context, location)
        val region = getWarnregionByPlace(place) ?: return

        // Keeps only the severities whose region list contains the device's region.
        val severities = pointMap.filterValues { list -> list.contains(region) }

        // The maximum follows PollenLoadSeverity's own ordering. A region listed under both MEDIUM
        // and HIGH leaves two keys, and the larger one by compareTo is shown.
        val maxSeverity = severities.keys.maxOrNull() ?: return

        generateNotification(
            context,
            PollenGpsWarning(
                pollenPushEvent,
                maxSeverity
            ), place
        )
    }

    @JvmStatic
    fun updatePushNotifications(context: Context) {
        Log.i("GpsPush", "updatePushNotifications")
        LogUtils.logMessage("GpsPush", "updatePushNotifications")
        AppScope.get().launch {
            try {
                val location: Location? = LocationService.getInstance(context).getLastLocationDebug(
                    context
                )
                updatePushNotificationsBasedOnLocation(context, location)
            } catch (e: LoadException) {
                updatePushNotificationsBasedOnLocation(context, null)
            }
        }
    }

    /**
     * Decides whether the warning notification is cancelled, left alone, posted or re-posted
     * quietly. Example: stored entries for region R at levels 2 and 3, both still valid, and a
     * device in R. Level 3 is chosen. If it equals the last shown warning, nothing happens;
     * otherwise it is recorded as shown and posted.
     */
    private fun updatePushNotificationsBasedOnLocation(context: Context, location: Location?) {
        val place = getNearestOrtForStandortWarnung(context, location)
        val region = getWarnregionByPlace(place)
        Log.i("GpsPush", "region: $region")
        if (region == null) {
            // location unknown or not in Germany
            cancelNotification(context)
            return
        }
        val activeWarnings = getActiveWarnings(context)
        val lastWarningCount = activeWarnings.size
        // Preferences are rewritten only when at least one expired entry was actually removed.
        removeDeprecatedWarnings(activeWarnings)
        if (lastWarningCount != activeWarnings.size) {
            // update list of active warnings
            storeActiveWarnings(context, activeWarnings)
        }
        Log.i("GpsPush", "" + activeWarnings.size + " warnings active somewhere")

        var relevantWarning: GpsWarning? = null
        // The strict less-than keeps the first stored entry among warnings of equal level for the
        // region.
        for (warning in activeWarnings) {
            if (region == warning.region && (relevantWarning == null || relevantWarning.level < warning.level)) {
                relevantWarning = warning
            }
        }
        if (relevantWarning == null) {
            cancelNotification(context)
            return
        }
        val lastShownWarning = getLastShownWarning(context)
        // equals compares every field including region. Only an identical warning counts as
        // already shown.
        if (relevantWarning == lastShownWarning) {
            // the relevant warning has been already shown, do not show again
            Log.i("GpsPush", "warning has been already shown")
            return
        }
        // The warning is recorded as shown before the cancel check. A user-cancelled warning
        // therefore returns early at the equality check on the next update.
        setLastShownWarning(context, relevantWarning)
        // isSameWarning ignores region, so a cancelled warning stays suppressed after the device
        // moves into another region that has the same warning.
        if (relevantWarning.isSameWarning(getLastUserCancelledWarning(context))) {
            // this warning has been user cancelled: do not show
            Log.i("GpsPush", "user cancelled warning notification")
            cancelNotification(context)
            return
        }

        if (place != null) ReportDialogFragment.clearDataForId(context, place.ortId)

        // Same warning content but a different region, such as after moving, sets only-alert-once.
        // Re-posting over the visible notification then does not sound or vibrate again.
        val silentUpdate = relevantWarning.isSameWarning(lastShownWarning)
        generateNotification(context, relevantWarning, silentUpdate, place)
    }

    /**
     * Cancels the warning notification. The last shown warning is remembered as user-cancelled
     * only while it has not yet expired.
     */
    fun cancelNotificationAndDontShowAgain(context: Context) {
        cancelNotification(context)
        val lastShownWarning = getLastShownWarning(context)
        if (lastShownWarning != null && System.currentTimeMillis() < lastShownWarning.to) {
            setLastUserCancelledWarning(context, lastShownWarning)
        }
        Log.i("GpsPush", "cancelNotificationAndDontShowAgain")
    }

    /**
     * Posts a fixed warning that is valid for half an hour, at fixed coordinates. It goes straight
     * to the builder and leaves the stored list and markers untouched.
     */
    fun generateDebugNotification(context: Context) {
        val d = GpsWarning(
            "Test",
            "Debug GPS Warnung",
            2,
            3,
            System.currentTimeMillis(),
            System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR / 2
        )
        val location = Location("")
        location.latitude = 48.51
        location.longitude = 9.85
        generateNotification(context, d, false, getNearestOrtForStandortWarnung(context, location))
    }

    /**
     * Posts a fixed EVENING, VERY_HIGH pollen notification at the same fixed coordinates, without
     * reading any push payload.
     */
    fun generateDebugPollenNotification(context: Context) {
        val d = PollenGpsWarning(
            PollenPushEvent.EVENING,
            PollenLoadSeverity.VERY_HIGH
        )
        val location = Location("")
        location.latitude = 48.51
        location.longitude = 9.85
        generateNotification(context, d, getNearestOrtForStandortWarnung(context, location))
    }

    /**
     * This method returns the nearest [Ort] object based on the given [Location].
     * Depending on the distance of the given [Location] and the nearest [Ort]-object one of the following
     * [Ort]-objects is returned:
     *
     *
     * a) null, if there is no valid [Location] given.
     *
     *
     * b) an Ort-object at the given location, if the nearest one is farther away than [THRESHOLD_DISTANCE_MAX].
     *
     *
     * c) the nearest Ort-object based on the database.
     *
     * @param location the [Location] representing the location for which the nearest [Ort] should be found.
     * @return an [Ort]-object
     */
    fun getNearestOrtForStandortWarnung(context: Context, location: Location?): Ort? {
        if (location == null) {
            return null
        }

        // The nearest commune is looked up in the metadata database using float coordinates.
        val ort =
            MetadataManager.getInstance(context).db.getNearestCommune(
                location.latitude.toFloat(),
                location.longitude.toFloat()
            )
        val dbLocation = Location("")
        dbLocation.latitude = ort.lat.toDouble()
        dbLocation.longitude = ort.lon.toDouble()
        // If the commune is more than 15,000 m away, for example 20 km, a placeholder Ort is
        // returned instead. Its id and name strings are empty and it sits at the device's own
        // coordinates.
        if (location.distanceTo(dbLocation) > THRESHOLD_DISTANCE_MAX) {
            Log.i("GpsPush", "THRESHOLD_DISTANCE_MAX")
            return Ort(
                "",
                "",
                "",
                location.latitude.toFloat(),
                location.longitude.toFloat(),
                OrtMath.longitudeToX(location.longitude),
                OrtMath.latitudeToY(location.latitude),
                "",
                false
            )
        }
        Log.i("GpsPush", "nearest: " + ort.ortId + " " + ort.name)
        return ort
    }

    /**
     * Appends the warnings from a push payload to the stored list and refreshes the notification.
     * Nothing happens while push is disabled.
     */
    fun handleNewPushMessage(context: Context, extras: Map<String, String>) {
        if (!isPushEnabled(context)) {
            return
        }
        Log.i("GpsPush", "handleNewPushMessage")
        val warnContent = extras["msg"]
        val regionIds = StringUtils2.split(
            extras["points"],
            PUSH_REGION_ID_LENGTH
        )
        // A missing numeric field throws IllegalArgumentException and a non-numeric one throws
        // NumberFormatException. Both are thrown before the empty region check.
        val type = extras["warnType"]?.toInt() ?: throw IllegalArgumentException("Required value was null.")
        val level = extras["warnLevel"]?.toInt() ?: throw IllegalArgumentException("Required value was null.")
        val validFrom = extras["validFrom"]?.toLong() ?: throw IllegalArgumentException("Required value was null.")
        val validTo = extras["validTo"]?.toLong() ?: throw IllegalArgumentException("Required value was null.")
        // A payload with no region ids stores nothing and triggers no update.
        if (regionIds.size == 0) {
            return
        }
        // Entries are appended without checking for duplicates, so receiving the same message
        // twice stores equal entries twice.
        val activeWarnings = getActiveWarnings(context)
        for (regionId in regionIds) {
            val warning = GpsWarning(
                regionId,
                warnContent,
                type,
                level,
                validFrom,
                validTo
            )
            activeWarnings.add(warning)
        }
        storeActiveWarnings(context, activeWarnings)
        updatePushNotifications(context)
    }

    /**
     * Ignored when push is disabled or when pollenPushEvent is not exactly the name of a
     * PollenPushEvent constant. Because of that check, valueOf below cannot throw.
     */
    fun handlePollenPushMessage(context: Context, extras: Map<String, String>) {
        if (!isPushEnabled(context)) {
            return
        }

        Log.i("GpsPush", "handleNewPushMessage")
        val pollenPushEventValue = extras["pollenPushEvent"]
        if (pollenPushEventValue == null || !PollenPushEvent.entries.map { it.name }
                .contains(pollenPushEventValue)) {
            return
        }

        val pollenPushEvent = PollenPushEvent.valueOf(pollenPushEventValue)
        // A missing severity key counts as an empty string, which yields no region ids for that
        // severity.
        val low = extras["LOW"] ?: ""
        val lowRegionIds = StringUtils2.split(low, PUSH_REGION_ID_LENGTH)
        val medium = extras["MEDIUM"] ?: ""
        val mediumRegionIds = StringUtils2.split(medium, PUSH_REGION_ID_LENGTH)
        val high = extras["HIGH"] ?: ""
        val highRegionIds = StringUtils2.split(high, PUSH_REGION_ID_LENGTH)
        val veryHigh = extras["VERY_HIGH"] ?: ""
        val veryHighRegionIds = StringUtils2.split(veryHigh, PUSH_REGION_ID_LENGTH)
        val allRegionIds = listOf(
            lowRegionIds,
            mediumRegionIds,
            highRegionIds,
            veryHighRegionIds
        )
        if (allRegionIds.isEmpty()) {
            return
        }
        // only notify if at least one severity has affected regions
        for (affectedIds in allRegionIds) {
            if (affectedIds.size == 0) {
                continue
            }
            updatePollenPushNotifications(
                context, pollenPushEvent, mapOf(
                    PollenLoadSeverity.LOW to lowRegionIds,
                    PollenLoadSeverity.MEDIUM to mediumRegionIds,
                    PollenLoadSeverity.HIGH to highRegionIds,
                    PollenLoadSeverity.VERY_HIGH to veryHighRegionIds
                )
            )
            return
        }
    }

    /**
     * Only the exact string "true" counts. A missing key or any other value gives false.
     */
    fun isClearGpsPush(extras: Map<String, String>): Boolean {
        return "true" == extras["clearBN"]
    }

    fun isGpsPush(extras: Map<String, String>): Boolean {
        return "true" == extras["isBN"]
    }

    /**
     * A payload counts as pollen when it has an event key and lacks the msg key that warning
     * payloads carry.
     */
    fun isPollenGpsPush(extras: Map<String, String>): Boolean {
        return extras.containsKey("pollenPushEvent") && !extras.containsKey("msg")
    }

    /**
     * Builds and posts the warning notification, then schedules a "refresh" alarm one second after
     * the warning ends. The extra second lets removeDeprecatedWarnings, which keeps entries ending
     * exactly now, drop it. The place must be non-null: updatePushNotificationsBasedOnLocation
     * only gets here when a region was found.
     */
    private fun generateNotification(
        context: Context,
        warning: GpsWarning,
        silentUpdate: Boolean,
        place: Ort?
    ) {
        Log.i("GpsPush", "generateNotification for " + Gson().toJson(warning))
        LogUtils.logMessage("GpsPush", "generateNotification for " + Gson().toJson(warning))

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return

        val resultIntent = Intent(context, MainActivity::class.java)
        resultIntent.action = "ACTION_SHOW_LAUNCHER"
        resultIntent.putExtra("INTENT_EXTRA_NOTIFICATION_GROUP", NOTIFICATION_CHANNEL_GPS)
        resultIntent.putExtra("INTENT_EXTRA_PLACE_ID", place!!.ortId)
        val resultPendingIntent = PendingIntent.getActivity(
            context, UUID.randomUUID().hashCode(),
            resultIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The title is built from the warning type, the level and the place name.
        val warnDescription = NotificationFactory.getWarnDescription(
            context,
            warning.type,
            warning.level,
            place.name
        )

        val storageManager = StorageManager.getInstance(context)
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE)
        val isVibrate = (audioManager as? AudioManager)
                ?.let { it.ringerMode != AudioManager.RINGER_MODE_SILENT }
                ?.let { isNotSilent ->
                    isNotSilent &&
                            storageManager.isNotificationVibrationEnabled
                }
                ?: false
        val soundUrl = storageManager.notificationRingtone

        // The accent and LED color come from the warning level.
        val warningColor = PhaenologyColors.getCategoryColor(
            warning.level,
            context
        )

        // The small icon depends on the warning type.
        val warnSpecialIcon =
            WarningWidgetHelper.getSpecialIconRes(
                warning.type,
                context.resources
            )

        NotificationFactory.createNotificationChannel(context, NOTIFICATION_CHANNEL_GPS)

        // setWhen shows the warning's start time rather than the posting time. The delete intent
        // carries this warning to NotificationCancelledReceiver when the user dismisses the
        // notification.
        val normalNotificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_GPS)
            .setGroup(NOTIFICATION_CHANNEL_GPS)
            .setDefaults(if (isVibrate) NotificationCompat.DEFAULT_VIBRATE else 0)
            .setAutoCancel(false)
            .setSound(soundUrl)
            .setColor(warningColor)
            .setLights(warningColor, 1000, 3000)
            .setSmallIcon(warnSpecialIcon)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setWhen(warning.from)
            .setContentTitle(warnDescription)
            .setContentText(place.name)
            .setOnlyAlertOnce(silentUpdate)
            .setContentIntent(resultPendingIntent)
            .setDeleteIntent(NotificationCancelledReceiver.newPendingIntent(context, warning))

        // The expanded view shows the headline from the payload, with the place name as summary.
        val notificationStyle = NotificationCompat.BigTextStyle()
            .setBigContentTitle(warnDescription).bigText(warning.headline)
            .setSummaryText(place.name)
        normalNotificationBuilder.setStyle(notificationStyle)

        val notification = normalNotificationBuilder.build()

        // On a SecurityException the same builder is posted again with the default notification
        // sound, keeping all other settings.
        try {
            notificationManager.notify(NOTIFICATION_GPS, notification)
        } catch (e: SecurityException) {
            // Show the notification with the system default sound instead.
            val fallbackNotification = normalNotificationBuilder
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build()
            notificationManager.notify(NOTIFICATION_GPS, fallbackNotification)
        }

        // refresh the notifications once the warning has expired
        NotificationTimer.scheduleAlarm(
            context, warning.to + 1000,
            NotificationTimer.createNotificationIntent(
                context,
                "refresh",
                NOTIFICATION_GPS,
                NOTIFICATION_CHANNEL_GPS
            )
        )
    }

    /**
     * Plain holder that Gson reads and writes. Default values let Gson create instances, and each
     * instance stands for one warning in one region.
     */
    class GpsWarning(
        var region: String? = null, // region id
        var headline: String? = null, // warning text
        var type: Int = 0, // warning type
        var level: Int = 0, // warning level
        var from: Long = 0, // start time
        // end time, expired warnings are removed from the stored list
        var to: Long = 0
    ) : Serializable {

        /**
         * Compares everything except region. It is used to recognise the same warning after the
         * device changes region.
         */
        fun isSameWarning(other: GpsWarning?) =
            other != null &&
                    type == other.type &&
                    level == other.level &&
                    from == other.from &&
                    to == other.to &&
                    headline == other.headline

        /**
         * Also compares region, so it decides whether the exact stored last-shown warning is being
         * shown again.
         */
        override fun equals(other: Any?): Boolean =
            other is GpsWarning &&
                    type == other.type &&
                    level == other.level &&
                    from == other.from &&
                    to == other.to &&
                    headline == other.headline &&
                    region == other.region
    }
}
