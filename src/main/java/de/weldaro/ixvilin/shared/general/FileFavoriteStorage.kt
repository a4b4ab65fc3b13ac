/*
 * Keeps the favourites, per-place push configs, push groups, lake push registrations and the GPS
 * and pollen settings as one serialized State object in a single file. The file is read once at
 * construction, and from then on the in-memory State is what answers every call. Each mutation
 * runs through change, which applies it under the instance lock and rewrites the whole file. Each
 * read runs through look under the same lock and hands out fresh lists. The registration builders
 * combine the stored state with the feature flags the caller passes in, and use the level rules in
 * the companion to decide which warn types count as switched on.
 */
package de.weldaro.ixvilin.shared.general

import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.PushgroupOrt
import de.weldaro.ixvilin.shared.map.PushgroupOrtType
import de.weldaro.ixvilin.shared.map.WeatherStation
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.ArrayList

/**
 * The favourites and push settings behind FavoriteStorage, kept in one file at the path given to
 * FavoriteStorage.openWithPath. Every change is written at once (to a temporary file, then moved
 * over the old one). A file that cannot be read (missing or of another format) starts an empty
 * storage.
 *
 * Warn types: 0-9 weather warnings, 10 flood (Hochwasser), 12 storm surge (Sturmflut); a config
 * holds them in that order. Levels are one-based as PushConfigFragment sets them: a type is
 * switched off at the level one above its highest selectable one (OFF_LEVEL), and a default config
 * subscribes every type from its lowest selectable level on, with advance information.
 */
class FileFavoriteStorage(path: String) : FavoriteStorage() {

    /**
     * Holds all stored data as one object graph, so a single writeObject saves everything and a
     * single readObject restores it. Push configs are keyed by the place's ortId. Group types and
     * group configs are keyed by groupId. Lake registrations map a region id to its name.
     */
    private class State : Serializable {
        val favorites = ArrayList<Favorite>()
        val pushConfigs = HashMap<String, ArrayList<WarningSubscription>>()
        val weatherStationFavorites = ArrayList<String>()
        val pushGroups = ArrayList<PushGroup>()
        val pushGroupTypes = HashMap<Int, PushGroupType>()
        val pushGroupConfigs = HashMap<Int, ArrayList<PushGroupWarningSubscription>>()
        /**
         * Starts with every warn type subscribed at its default level and no place attached, which
         * is the same list resetGpsPushConfig restores.
         */
        var gpsPushConfig: ArrayList<WarningSubscription> = defaultConfig(null)
        var gpsPushEnabled = false
        var gpsWantsPollen = false
        var hasDeferredLocation = false
        var activeGpsWarnings = ""
        var lastRegisteredQuadrant = ""
        var lastShownWarnings = ""
        var lastUserCancelledWarning = ""
        /**
         * All four pollen kinds start switched on in the settings, while the subscription starts
         * with no level for any kind and no points.
         */
        var pollenSettings = PollenSettings(true, true, true, true)
        var pollenSubscription = PollenSubscription(null, null, null, null, ArrayList(), null)
        val binnenseeRegistrations = HashMap<Long, String>()

        companion object {
            // The fixed id lets a stored file still load after fields are added here; fields
            // absent from the file are then left at the JVM default (null, false, 0) rather than
            // at the initializers above.
            private const val serialVersionUID = 1L
        }
    }

    private val file = File(path)
    /**
     * The state is loaded only here; afterwards the file is only written and never read back.
     */
    private val state: State = read()

    /**
     * Any failure, including a file holding some other object (the cast fails), yields an empty
     * State, and the next change overwrites that file.
     */
    private fun read(): State = try {
        FileInputStream(file).use { ObjectInputStream(it).readObject() as State }
    } catch (e: Exception) {
        State()
    }

    /**
     * Every mutation goes through here, so each one is applied and then persisted by rewriting the
     * complete State under the instance lock.
     */
    @Synchronized
    private fun <T> change(block: State.() -> T): T {
        // The block runs before the write so the saved file already contains its effect; the
        // block's result is returned only after the write.
        val result = state.block()
        file.parentFile?.mkdirs()
        // The temporary file sits next to the target, so the mkdirs above covers both, and a
        // failed write leaves the previous file untouched.
        val tmp = File(file.path + ".tmp")
        ObjectOutputStream(FileOutputStream(tmp)).use { it.writeObject(state) }
        // The result of renameTo depends on the platform and it can return false, for example when
        // the target exists; in that case the temporary file is copied over the target and then
        // deleted.
        if (!tmp.renameTo(file)) {
            tmp.copyTo(file, overwrite = true)
            tmp.delete()
        }
        return result
    }

    /**
     * Reads take the same lock as change, so they never see a mutation that is only half applied;
     * the lock is reentrant, so a look inside another look or change is allowed.
     */
    @Synchronized
    private fun <T> look(block: State.() -> T): T = state.block()

    override fun addFavorite(favorite: Favorite, pushconfig: ArrayList<WarningSubscription>): Int = change {
        // The new id is one above the highest existing id: ids [1, 4] give 5, and an empty list
        // gives 1.
        val id = (favorites.maxOfOrNull { it.id } ?: 0) + 1
        favorites.add(favorite.copy(id = id))
        // Configs are keyed by place, so adding a second favourite for the same place replaces the
        // config both favourites share.
        pushConfigs[favorite.ort.ortId] = ArrayList(pushconfig)
        id
    }

    override fun addOrtToPushGroup(groupId: Int, ort: PushgroupOrt) = change {
        // An ort whose pushId is already in the group leaves the group unchanged; an unknown
        // groupId changes nothing, but the file is still rewritten.
        replaceGroup(groupId) { g -> if (g.orte.any { it.pushId == ort.pushId }) g else g.copy(orte = ArrayList(g.orte + ort)) }
    }

    /**
     * Groups are replaced with an updated copy at the same index rather than changed in place.
     */
    private fun State.replaceGroup(groupId: Int, update: (PushGroup) -> PushGroup) {
        val index = pushGroups.indexOfFirst { it.groupId == groupId }
        if (index >= 0) pushGroups[index] = update(pushGroups[index])
    }

    override fun addWeatherStationFavorite(id: String) = change {
        if (id !in weatherStationFavorites) weatherStationFavorites.add(id)
    }

    override fun createPushGroup(
        pushGroupType: PushGroupType,
        name: String,
        orte: ArrayList<PushgroupOrt>,
        pushconfig: ArrayList<PushGroupWarningSubscription>
    ): PushGroup = change {
        // The group id is one above the highest existing id, the same scheme as favourite ids.
        val id = (pushGroups.maxOfOrNull { it.groupId } ?: 0) + 1
        val group = PushGroup(id, ArrayList(orte), name)
        pushGroups.add(group)
        pushGroupTypes[id] = pushGroupType
        pushGroupConfigs[id] = ArrayList(pushconfig)
        group
    }

    override fun defaultPushConfig(ort: Ort): ArrayList<WarningSubscription> = defaultConfig(ort)

    /** The ten weather warn types, one per slider of a group's level page (GroupPushConfigFragment). */
    override fun defaultPushGroupPushConfig(): ArrayList<PushGroupWarningSubscription> =
        ArrayList((0 until NUM_WARNING_TYPES).map { PushGroupWarningSubscription(it, defaultLevel(it), true) })

    override fun deletePushGroup(groupId: Int) = change {
        pushGroups.removeAll { it.groupId == groupId }
        pushGroupTypes.remove(groupId)
        pushGroupConfigs.remove(groupId)
        // The trailing Unit makes Unit the block's result, and so the method's, instead of the
        // Boolean returned by remove.
        Unit
    }

    override fun getActiveGpsWarnings(): String = look { activeGpsWarnings }

    /** All groups for null, else the groups of that type. */
    override fun getAllPushGroups(pushGroupType: PushGroupType?): ArrayList<PushGroup> = look {
        // A group with no stored type never matches a non-null type filter.
        ArrayList(pushGroups.filter { pushGroupType == null || pushGroupTypes[it.groupId] == pushGroupType })
    }

    override fun getFavoriteNotificationsEnabled(favoriteId: Int): Boolean =
        look { favorites.firstOrNull { it.id == favoriteId }?.notificationsEnabled ?: false }

    override fun getFavoriteWantsPollen(favoriteId: Int): Boolean =
        look { favorites.firstOrNull { it.id == favoriteId }?.wantsPollen ?: false }

    override fun getFavorites(): ArrayList<Favorite> = look { ArrayList(favorites) }

    override fun getGpsPushConfig(): ArrayList<WarningSubscription> = look { ArrayList(gpsPushConfig) }

    override fun getGpsPushEnabled(): Boolean = look { gpsPushEnabled }

    override fun getGpsPushRegistration(
        pushToken: String,
        deviceId: String,
        osType: String,
        quadrant: String,
        wetterWarningsEnabled: Boolean,
        hochwasserWarningsEnabled: Boolean,
        sturmflutWarningsEnabled: Boolean,
        fullVersionEnabled: Boolean,
        languageCodeUpperCase: String
    ): GpsPushRegistration = look {
        // The config is filtered by the enabled warning kinds, and pollen is requested only when
        // both the full version and the GPS pollen flag are on.
        GpsPushRegistration(
            pushToken, deviceId, osType, quadrant,
            filterTypes(gpsPushConfig, wetterWarningsEnabled, hochwasserWarningsEnabled, sturmflutWarningsEnabled),
            languageCodeUpperCase,
            fullVersionEnabled && gpsWantsPollen,
        )
    }

    override fun getGpsWantsPollen(): Boolean = look { gpsWantsPollen }

    override fun getLastRegisteredQuadrant(): String = look { lastRegisteredQuadrant }

    override fun getLastShownWarning(): String = look { lastShownWarnings }

    override fun getLastUserCancelledWarning(): String = look { lastUserCancelledWarning }

    override fun getPollenSettings(): PollenSettings = look { pollenSettings }

    override fun getPollenSubscription(): PollenSubscription = look { pollenSubscription }

    /** The stored config of the place, or its default config when none is stored. */
    override fun getPushConfig(ort: Ort): ArrayList<WarningSubscription> =
        look { pushConfigs[ort.ortId]?.let { ArrayList(it) } } ?: defaultConfig(ort)

    /**
     * Unlike the other getters, an unknown groupId throws instead of falling back to a default.
     */
    override fun getPushGroup(groupId: Int): PushGroup =
        look { pushGroups.firstOrNull { it.groupId == groupId } } ?: throw NoSuchElementException("No push group $groupId")

    override fun getPushGroupPushConfig(groupId: Int): ArrayList<PushGroupWarningSubscription> =
        look { pushGroupConfigs[groupId]?.let { ArrayList(it) } } ?: defaultPushGroupPushConfig()

    /**
     * The subscriptions of every favourite with notifications on, filtered by the enabled warning
     * kinds, one per lake chosen for push (warn type 14, the lake's id as its region), the push
     * groups, and the pollen subscription (its kinds switched on) when the full version is on and a
     * favourite wants pollen.
     */
    override fun getPushRegistration(
        pushToken: String,
        deviceId: String,
        osType: String,
        wetterWarningsEnabled: Boolean,
        hochwasserWarningsEnabled: Boolean,
        sturmflutWarningsEnabled: Boolean,
        warnvideosEnabled: Boolean,
        phaenoReminderEnabled: Boolean,
        fullVersionEnabled: Boolean,
        languageCodeUpperCase: String
    ): PushRegistration = look {
        // A favourite with no stored config contributes its default config, so switching
        // notifications on subscribes every type until a config is saved.
        val subscriptions = ArrayList<WarningSubscription>()
        favorites.filter { it.notificationsEnabled }.forEach { fav ->
            subscriptions.addAll(filterTypes(pushConfigs[fav.ort.ortId] ?: defaultConfig(fav.ort),
                wetterWarningsEnabled, hochwasserWarningsEnabled, sturmflutWarningsEnabled))
        }
        // Each registered lake adds one entry at level 1 with no ortId and a zero position,
        // carrying the lake's region id as a string.
        binnenseeRegistrations.forEach { (id, name) ->
            subscriptions.add(WarningSubscription(WARN_TYPE_BINNENSEE, 1, name, false, null, 0f, 0f, id.toString()))
        }
        val groups = ArrayList(pushGroups.map { group ->
            fun ids(type: PushgroupOrtType) =
                ArrayList(group.orte.filter { it.type == type }.mapNotNull { it.pushId.toIntOrNull() })
            PushGroupSubscription(
                group.groupId, group.name, pushGroupConfigs[group.groupId] ?: defaultPushGroupPushConfig(),
                ids(PushgroupOrtType.BUNDESLAND), ids(PushgroupOrtType.REGIERUNGSBEZIRK), ids(PushgroupOrtType.LANDKREIS),
                ArrayList(group.orte.filter { it.type == PushgroupOrtType.GEMEINDE }.map { PushGroupGemeinde(it.pushId) }),
            )
        })
        // The pollen points are the push ids of the favourites that have both notifications and
        // pollen on.
        val pollenPoints = ArrayList(favorites.filter { it.notificationsEnabled && it.wantsPollen }.map { it.ort.pushId })
        // A kind switched off in the pollen settings leaves the registration; one switched on whose level was
        // never moved goes at the level its row shows (2).
        val on = getSubscribedPollen()
        // For example, with hasel null and HASEL on, erle 3 and ERLE off, the registration carries
        // hasel 2 and erle null; the result stays null without the full version or with no pollen
        // point.
        val pollen = if (fullVersionEnabled && pollenPoints.isNotEmpty()) pollenSubscription.run {
            copy((hasel ?: 2).takeIf { PollenType.HASEL in on }, (erle ?: 2).takeIf { PollenType.ERLE in on },
                (birke ?: 2).takeIf { PollenType.BIRKE in on }, (graeser ?: 2).takeIf { PollenType.GRAESER in on }, pollenPoints)
        } else null
        PushRegistration(pushToken, deviceId, osType, subscriptions, groups, warnvideosEnabled,
            phaenoReminderEnabled, languageCodeUpperCase, pollen)
    }

    /** The pollen kinds switched on in the pollen settings. */
    override fun getSubscribedPollen(): ArrayList<PollenType> = look {
        // The list follows a fixed order, HASEL, ERLE, BIRKE, GRAESER, whatever order the settings
        // were changed in.
        val s = pollenSettings
        ArrayList(listOfNotNull(
            PollenType.HASEL.takeIf { s.haselEnabled },
            PollenType.ERLE.takeIf { s.erleEnabled },
            PollenType.BIRKE.takeIf { s.birkeEnabled },
            PollenType.GRAESER.takeIf { s.graeserEnabled },
        ))
    }

    /**
     * Only the id list is copied under the lock; the metadata query runs outside it.
     */
    override fun getWeatherStationFavorites(metaDB: MetadataDatabase): ArrayList<WeatherStation> =
        metaDB.getWeatherStations(look { ArrayList(weatherStationFavorites) })

    /** True when at least one warn type of the config is not switched off. */
    override fun hasActivatedWarnings(pushconfig: ArrayList<WarningSubscription>): Boolean = pushconfig.any { isActivated(it) }

    override fun hasActiveNotifications(
        favorite: Favorite,
        pushconfig: ArrayList<WarningSubscription>,
        pollenSubscription: PollenSubscription,
        usesFavoriteWarnings: Boolean,
        usesFavoriteHochwasserWarnings: Boolean,
        usesFavoriteSturmflutWarnings: Boolean
    ): Boolean {
        // This method reads only its arguments and none of the stored state.
        if (!favorite.notificationsEnabled) return false
        val warnings = filterTypes(pushconfig, usesFavoriteWarnings, usesFavoriteHochwasserWarnings, usesFavoriteSturmflutWarnings)
        // Pollen counts when the favourite wants it and at least one kind has a level; whether the
        // kinds are switched on in the pollen settings is not checked here.
        val pollen = favorite.wantsPollen && listOf(pollenSubscription.hasel, pollenSubscription.erle,
            pollenSubscription.birke, pollenSubscription.graeser).any { it != null }
        return warnings.any { isActivated(it) } || pollen
    }

    override fun hasDeferredLocation(): Boolean = look { hasDeferredLocation }

    /**
     * Favourites count only when favoritesEnabled is true, while GPS push, any push group (even
     * one without orte) or any lake registration counts on its own.
     */
    override fun hasSubscriptions(favoritesEnabled: Boolean): Boolean = look {
        (favoritesEnabled && favorites.any { it.notificationsEnabled }) || gpsPushEnabled ||
            pushGroups.isNotEmpty() || binnenseeRegistrations.isNotEmpty()
    }

    override fun isPushRegisteredForBinnensee(regionId: Long): Boolean = look { regionId in binnenseeRegistrations }

    /** Replaces each favourite whose place id the metadata database has migrated. */
    override fun migrate(db: MetadataDatabase) = change {
        // Each favourite is checked on its own, with a one-element id list, and keeps its position
        // and id.
        for (i in favorites.indices) {
            val fav = favorites[i]
            if (db.isMigrationNeeded(arrayListOf(fav.ort.ortId))) {
                val ort = db.migrate(fav.ort.ortId)
                // The stored config moves to the new ortId, replacing any config already stored
                // under that id.
                pushConfigs.remove(fav.ort.ortId)?.let { pushConfigs[ort.ortId] = it }
                favorites[i] = fav.copy(ort = ort)
            }
        }
    }

    /**
     * The heat and slipperiness level migrations concern configs stored by earlier native
     * versions; this storage holds none of those, so there is nothing to change.
     */
    override fun migrateHeatLevel5200() {}

    override fun migrateSlipperinessLevel4030() {}

    override fun moveFavorite(favorite: Favorite, oldPosition: Int, newPosition: Int) = change {
        move(favorites, oldPosition, newPosition)
    }

    override fun moveWeatherStationFavorite(id: String, oldPosition: Int, newPosition: Int) = change {
        move(weatherStationFavorites, oldPosition, newPosition)
    }

    private fun <T> move(list: ArrayList<T>, from: Int, to: Int) {
        // Out-of-range positions leave the order unchanged, but the file is still rewritten.
        if (from !in list.indices || to !in list.indices) return
        // For example, moving from 0 to 2 in [A, B, C] removes A to give [B, C], then inserts it
        // at 2 to give [B, C, A].
        list.add(to, list.removeAt(from))
    }

    override fun removeFavorite(favorite: Favorite) = change {
        favorites.removeAll { it.id == favorite.id }
        // The favourite is removed by id, and the place's config is dropped only when no other
        // favourite shares that place.
        if (favorites.none { it.ort.ortId == favorite.ort.ortId }) pushConfigs.remove(favorite.ort.ortId)
        Unit
    }

    override fun removeOrtFromPushGroup(groupId: Int, ort: PushgroupOrt) = change {
        replaceGroup(groupId) { g -> g.copy(orte = ArrayList(g.orte.filter { it.pushId != ort.pushId })) }
    }

    override fun removePushForBinnensee(regionId: Long) = change { binnenseeRegistrations.remove(regionId); Unit }

    override fun removeWeatherStationFavorite(id: String) = change { weatherStationFavorites.remove(id); Unit }

    override fun resetGpsPushConfig() = change { gpsPushConfig = defaultConfig(null) }

    override fun setActiveGpsWarnings(warnings: String) = change { activeGpsWarnings = warnings }

    /**
     * An empty list makes hasActivatedWarnings false and leaves the GPS registration with no
     * subscriptions, unlike resetGpsPushConfig, which restores every type.
     */
    override fun setDisabledGpsPushConfig() = change { gpsPushConfig = ArrayList() }

    override fun setFavoriteNotificationsEnabled(favoriteId: Int, enabled: Boolean) = change {
        updateFavorite(favoriteId) { it.copy(notificationsEnabled = enabled) }
    }

    override fun setFavoriteWantsPollen(favoriteId: Int, wantsPollen: Boolean) = change {
        updateFavorite(favoriteId) { it.copy(wantsPollen = wantsPollen) }
    }

    /**
     * An unknown id changes nothing; a match is replaced by the updated copy at the same index.
     */
    private fun State.updateFavorite(id: Int, update: (Favorite) -> Favorite) {
        val index = favorites.indexOfFirst { it.id == id }
        if (index >= 0) favorites[index] = update(favorites[index])
    }

    override fun setGpsPushConfig(pushconfig: ArrayList<WarningSubscription>) = change { gpsPushConfig = ArrayList(pushconfig) }

    override fun setGpsPushEnabled(enabled: Boolean) = change { gpsPushEnabled = enabled }

    override fun setGpsWantsPollen(wantsPollen: Boolean) = change { gpsWantsPollen = wantsPollen }

    override fun setHasDeferredLocation(hasDeferredLocation: Boolean) = change { this.hasDeferredLocation = hasDeferredLocation }

    override fun setLastRegisteredQuadrant(quadrant: String) = change { lastRegisteredQuadrant = quadrant }

    override fun setLastShownWarnings(warnings: String) = change { lastShownWarnings = warnings }

    override fun setLastUserCancelledWarning(warning: String) = change { lastUserCancelledWarning = warning }

    override fun setPollenSettings(settings: PollenSettings) = change { pollenSettings = settings }

    override fun setPollenSubscription(subscription: PollenSubscription) = change { pollenSubscription = subscription }

    override fun setPushConfig(ort: Ort, pushconfig: ArrayList<WarningSubscription>) = change {
        // A copy is stored, so later changes to the caller's list do not reach the stored state.
        pushConfigs[ort.ortId] = ArrayList(pushconfig)
        Unit
    }

    override fun setPushRegisteredForBinnensee(regionId: Long, name: String) = change {
        binnenseeRegistrations[regionId] = name
        Unit
    }

    override fun updateFavoritePrognoseOrt(favoriteId: Int, weatherstationId: String, weatherstationName: String) = change {
        updateFavorite(favoriteId) { it.copy(weatherstationId = weatherstationId, weatherstationName = weatherstationName) }
    }

    override fun updatePushGroup(
        groupId: Int,
        name: String,
        orte: ArrayList<PushgroupOrt>,
        pushconfig: ArrayList<PushGroupWarningSubscription>
    ) = change {
        // The group's type is kept, and its config is stored only when the group exists, so an
        // unknown id adds no orphan config.
        replaceGroup(groupId) { it.copy(orte = ArrayList(orte), name = name) }
        if (pushGroups.any { it.groupId == groupId }) pushGroupConfigs[groupId] = ArrayList(pushconfig)
        Unit
    }

    companion object {
        private const val NUM_WARNING_TYPES = 10
        private const val WARN_TYPE_HOCHWASSER = 10
        private const val WARN_TYPE_STURMFLUT = 12
        private const val WARN_TYPE_BINNENSEE = 14
        /**
         * The result is twelve types in this order: 0 to 9, then 10, then 12; the lake type 14 is
         * left out.
         */
        private val ALL_WARN_TYPES = (0 until NUM_WARNING_TYPES) + WARN_TYPE_HOCHWASSER + WARN_TYPE_STURMFLUT

        /** The level that switches a warn type off (its slider's last item + 1). */
        private fun offLevel(warnType: Int): Int = when (warnType) {
            // For example, type 5 is on at levels 1 and 2 and off at 3; types 10, 12 and 14 fall
            // under else, so they are off at 5.
            4, 9 -> 2
            5 -> 3
            7, 8 -> 4
            else -> 5
        }

        /** The lowest level the slider of a warn type offers. */
        private fun defaultLevel(warnType: Int): Int = when (warnType) {
            // Types 2, 7 and 10 start at level 2 and every other type at 1; a group config covers
            // only types 0 to 9.
            2, 7, WARN_TYPE_HOCHWASSER -> 2
            else -> 1
        }

        /** Every warn type subscribed, for the place (or for the GPS location when null). */
        private fun defaultConfig(ort: Ort?): ArrayList<WarningSubscription> =
            ArrayList(ALL_WARN_TYPES.map {
                // With no place, the name is empty, the ortId is null and the position is 0f, 0f.
                WarningSubscription(it, defaultLevel(it), ort?.name ?: "", true, ort?.ortId, ort?.lat ?: 0f, ort?.lon ?: 0f, null)
            })

        /**
         * The comparison is strict: a level equal to offLevel counts as switched off.
         */
        private fun isActivated(subscription: WarningSubscription): Boolean =
            subscription.warnLevel < offLevel(subscription.warnType)

        private fun filterTypes(
            config: List<WarningSubscription>,
            wetter: Boolean,
            hochwasser: Boolean,
            sturmflut: Boolean
        ): ArrayList<WarningSubscription> = ArrayList(config.filter {
            // Every type other than 10 and 12, including the lake type 14, follows the weather
            // flag.
            when (it.warnType) {
                WARN_TYPE_HOCHWASSER -> hochwasser
                WARN_TYPE_STURMFLUT -> sturmflut
                else -> wetter
            }
        })

        /** The push group form of a place: a Gemeinde with the place's push id. */
        fun convertOrtToPushgroupOrt(ort: Ort): PushgroupOrt =
            PushgroupOrt(ort.pushId, ort.name, ort.landkreis, PushgroupOrtType.GEMEINDE)
    }
}
