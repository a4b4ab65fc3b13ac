/*
 * Defines the storage contract for location favourites, per-location warning subscriptions, push
 * groups, GPS push state, pollen choices, Binnensee regions and weather-station favourites. Each
 * of these is declared as an abstract method, so callers work only through a FavoriteStorage
 * instance. The companion's openWithPath hands back a FileFavoriteStorage for a path, and
 * convertOrtToPushgroupOrt delegates to that same class. CppProxy is a second implementation: each
 * override passes its nativeRef handle and its arguments unchanged to a private external function
 * and returns that result. Its init refuses a zero handle and registers the proxy with djinni's
 * NativeObjectManager before any call can run.
 */
package de.weldaro.ixvilin.shared.general

import com.snapchat.djinni.NativeObjectManager

import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.PushgroupOrt
import de.weldaro.ixvilin.shared.map.WeatherStation

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every member outside the companion is abstract, so no storage logic lives here. Identities use
 * three key types: favourite settings use an Int favoriteId, weather-station favourites a String
 * id, and Binnensee registrations a Long regionId.
 */
abstract class FavoriteStorage {
    /**
     * Takes the new favourite and its warning subscriptions in one call and returns an Int. The
     * per-favourite getters and setters below address favourites by Int favoriteId, while
     * removeFavorite and moveFavorite take the Favorite itself.
     */
    abstract fun addFavorite(favorite: Favorite, pushconfig: ArrayList<WarningSubscription>): Int
    abstract fun addOrtToPushGroup(groupId: Int, ort: PushgroupOrt)
    abstract fun addWeatherStationFavorite(id: String)
    /**
     * Push groups use PushgroupOrt entries and PushGroupWarningSubscription lists rather than Ort
     * and WarningSubscription, and a caller holding an Ort can build the entry with
     * convertOrtToPushgroupOrt. The group comes back from this call, and later calls address it by
     * an Int groupId.
     */
    abstract fun createPushGroup(
        pushGroupType: PushGroupType,
        name: String,
        orte: ArrayList<PushgroupOrt>,
        pushconfig: ArrayList<PushGroupWarningSubscription>
    ): PushGroup
    /**
     * getPushConfig and setPushConfig read and write the list kept for an Ort, and this call
     * yields a list of the same WarningSubscription type for the same Ort.
     */
    abstract fun defaultPushConfig(ort: Ort): ArrayList<WarningSubscription>
    /**
     * Counterpart of defaultPushConfig for push groups; it takes no argument, so its result cannot
     * depend on any particular Ort or group.
     */
    abstract fun defaultPushGroupPushConfig(): ArrayList<PushGroupWarningSubscription>
    abstract fun deletePushGroup(groupId: Int)
    /**
     * GPS warning state travels as single Strings here and in setActiveGpsWarnings,
     * getLastShownWarning and getLastUserCancelledWarning, so the interface does not fix any
     * structure inside those strings.
     */
    abstract fun getActiveGpsWarnings(): String
    /**
     * This is the only parameter in the whole interface declared nullable, so callers may pass
     * null here; what null selects is up to the implementation.
     */
    abstract fun getAllPushGroups(pushGroupType: PushGroupType?): ArrayList<PushGroup>
    /**
     * Per-favourite flags are read and written by Int favoriteId through this getter,
     * getFavoriteWantsPollen and the two matching setters further down.
     */
    abstract fun getFavoriteNotificationsEnabled(favoriteId: Int): Boolean
    abstract fun getFavoriteWantsPollen(favoriteId: Int): Boolean
    abstract fun getFavorites(): ArrayList<Favorite>
    /**
     * GPS push keeps its own subscription list apart from the per-Ort lists. setGpsPushConfig
     * writes a given list, while resetGpsPushConfig and setDisabledGpsPushConfig change it without
     * taking one.
     */
    abstract fun getGpsPushConfig(): ArrayList<WarningSubscription>
    abstract fun getGpsPushEnabled(): Boolean
    /**
     * Token, device id, OS type, language code and every toggle arrive as arguments on each call,
     * and no setter in this class accepts a push token, device id or language code, so callers
     * must supply them every time. The quadrant sits beside getLastRegisteredQuadrant and
     * setLastRegisteredQuadrant, which keep a quadrant as a String.
     */
    abstract fun getGpsPushRegistration(
        pushToken: String,
        deviceId: String,
        osType: String,
        quadrant: String,
        wetterWarningsEnabled: Boolean,
        hochwasserWarningsEnabled: Boolean,
        sturmflutWarningsEnabled: Boolean,
        fullVersionEnabled: Boolean,
        languageCodeUpperCase: String
    ): GpsPushRegistration
    abstract fun getGpsWantsPollen(): Boolean
    abstract fun getLastRegisteredQuadrant(): String
    abstract fun getLastShownWarning(): String
    abstract fun getLastUserCancelledWarning(): String
    /**
     * Pollen state appears in three forms: PollenSettings and PollenSubscription each have a
     * getter and a setter, while the list of subscribed PollenType has a getter only.
     */
    abstract fun getPollenSettings(): PollenSettings
    abstract fun getPollenSubscription(): PollenSubscription
    abstract fun getPushConfig(ort: Ort): ArrayList<WarningSubscription>
    abstract fun getPushGroup(groupId: Int): PushGroup
    abstract fun getPushGroupPushConfig(groupId: Int): ArrayList<PushGroupWarningSubscription>
    /**
     * Like getGpsPushRegistration, but it takes no quadrant, adds the warnvideosEnabled and
     * phaenoReminderEnabled toggles, and returns a PushRegistration instead of a
     * GpsPushRegistration.
     */
    abstract fun getPushRegistration(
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
    ): PushRegistration
    abstract fun getSubscribedPollen(): ArrayList<PollenType>
    /**
     * The only read of weather-station favourites needs a MetadataDatabase and returns
     * WeatherStation objects, while add, move and remove take just the String id.
     */
    abstract fun getWeatherStationFavorites(metaDB: MetadataDatabase): ArrayList<WeatherStation>
    /**
     * Takes the list to test as an argument instead of an Ort or a favourite, so a caller can test
     * a list that has not been passed to setPushConfig.
     */
    abstract fun hasActivatedWarnings(pushconfig: ArrayList<WarningSubscription>): Boolean
    /**
     * The caller passes in the subscription list and the pollen subscription together with the
     * Favorite and three flags. This lets the caller decide which stored or edited values get
     * tested.
     */
    abstract fun hasActiveNotifications(
        favorite: Favorite,
        pushconfig: ArrayList<WarningSubscription>,
        pollenSubscription: PollenSubscription,
        usesFavoriteWarnings: Boolean,
        usesFavoriteHochwasserWarnings: Boolean,
        usesFavoriteSturmflutWarnings: Boolean
    ): Boolean
    abstract fun hasDeferredLocation(): Boolean
    abstract fun hasSubscriptions(favoritesEnabled: Boolean): Boolean
    /**
     * Binnensee registrations are keyed by a Long regionId. The setter also stores a name, while
     * the check and the removal need only the id.
     */
    abstract fun isPushRegisteredForBinnensee(regionId: Long): Boolean
    /**
     * There are three migration entry points. Only this one receives a MetadataDatabase, and none
     * returns a value, so a caller cannot tell from the result whether anything changed.
     */
    abstract fun migrate(db: MetadataDatabase)
    abstract fun migrateHeatLevel5200()
    abstract fun migrateSlipperinessLevel4030()
    /**
     * Takes both the old and the new position along with the item; moveWeatherStationFavorite
     * follows the same pattern with a String id.
     */
    abstract fun moveFavorite(favorite: Favorite, oldPosition: Int, newPosition: Int)
    abstract fun moveWeatherStationFavorite(id: String, oldPosition: Int, newPosition: Int)
    abstract fun removeFavorite(favorite: Favorite)
    abstract fun removeOrtFromPushGroup(groupId: Int, ort: PushgroupOrt)
    abstract fun removePushForBinnensee(regionId: Long)
    abstract fun removeWeatherStationFavorite(id: String)
    abstract fun resetGpsPushConfig()
    abstract fun setActiveGpsWarnings(warnings: String)
    abstract fun setDisabledGpsPushConfig()
    abstract fun setFavoriteNotificationsEnabled(favoriteId: Int, enabled: Boolean)
    abstract fun setFavoriteWantsPollen(favoriteId: Int, wantsPollen: Boolean)
    abstract fun setGpsPushConfig(pushconfig: ArrayList<WarningSubscription>)
    abstract fun setGpsPushEnabled(enabled: Boolean)
    abstract fun setGpsWantsPollen(wantsPollen: Boolean)
    abstract fun setHasDeferredLocation(hasDeferredLocation: Boolean)
    abstract fun setLastRegisteredQuadrant(quadrant: String)
    abstract fun setLastShownWarnings(warnings: String)
    abstract fun setLastUserCancelledWarning(warning: String)
    abstract fun setPollenSettings(settings: PollenSettings)
    abstract fun setPollenSubscription(subscription: PollenSubscription)
    abstract fun setPushConfig(ort: Ort, pushconfig: ArrayList<WarningSubscription>)
    abstract fun setPushRegisteredForBinnensee(regionId: Long, name: String)
    /**
     * Links a weather station to a favourite by Int favoriteId. The station name is passed in by
     * the caller, since this method takes no MetadataDatabase to look it up.
     */
    abstract fun updateFavoritePrognoseOrt(
        favoriteId: Int,
        weatherstationId: String,
        weatherstationName: String
    )
    /**
     * Takes a group's name, places and subscriptions in one call, whereas addOrtToPushGroup and
     * removeOrtFromPushGroup each take a single PushgroupOrt.
     */
    abstract fun updatePushGroup(
        groupId: Int,
        name: String,
        orte: ArrayList<PushgroupOrt>,
        pushconfig: ArrayList<PushGroupWarningSubscription>
    )

    /**
     * Answered in Kotlin by FileFavoriteStorage, as the native library is not part of the app.
     */
    companion object {
        // Opens the storage at the given path; the native library is not shipped, so this is the
        // file-backed FileFavoriteStorage.
        @JvmStatic
        fun openWithPath(path: String): FavoriteStorage = FileFavoriteStorage(path)
        // @JvmStatic makes this callable from Java as FavoriteStorage.convertOrtToPushgroupOrt. It
        // returns whatever FileFavoriteStorage's function of the same name gives for the Ort,
        // which is the PushgroupOrt type the push-group methods take.
        @JvmStatic
        fun convertOrtToPushgroupOrt(ort: Ort): PushgroupOrt = FileFavoriteStorage.convertOrtToPushgroupOrt(ort)
    }

    /** Forwards every call to the native implementation referenced by [nativeRef]. */
    class CppProxy private constructor(private val nativeRef: Long) : FavoriteStorage() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        /**
         * Every override follows one pattern: nativeRef goes first, then the override's own
         * arguments in the same order, to the native_ function of the same name, and its result is
         * returned unchanged. Adding a method to FavoriteStorage means adding an override here and
         * a matching external declaration below.
         */
        override fun addFavorite(favorite: Favorite, pushconfig: ArrayList<WarningSubscription>): Int { destroyed.get(); return native_addFavorite(nativeRef, favorite, pushconfig) }
        override fun addOrtToPushGroup(groupId: Int, ort: PushgroupOrt) { destroyed.get(); native_addOrtToPushGroup(nativeRef, groupId, ort) }
        override fun addWeatherStationFavorite(id: String) { destroyed.get(); native_addWeatherStationFavorite(nativeRef, id) }
        override fun createPushGroup(pushGroupType: PushGroupType, name: String, orte: ArrayList<PushgroupOrt>, pushconfig: ArrayList<PushGroupWarningSubscription>): PushGroup { destroyed.get(); return native_createPushGroup(nativeRef, pushGroupType, name, orte, pushconfig) }
        override fun defaultPushConfig(ort: Ort): ArrayList<WarningSubscription> { destroyed.get(); return native_defaultPushConfig(nativeRef, ort) }
        override fun defaultPushGroupPushConfig(): ArrayList<PushGroupWarningSubscription> { destroyed.get(); return native_defaultPushGroupPushConfig(nativeRef) }
        override fun deletePushGroup(groupId: Int) { destroyed.get(); native_deletePushGroup(nativeRef, groupId) }
        override fun getActiveGpsWarnings(): String { destroyed.get(); return native_getActiveGpsWarnings(nativeRef) }
        /**
         * The nullable pushGroupType passes through as declared, so a null from the caller reaches
         * native_getAllPushGroups unchanged.
         */
        override fun getAllPushGroups(pushGroupType: PushGroupType?): ArrayList<PushGroup> { destroyed.get(); return native_getAllPushGroups(nativeRef, pushGroupType) }
        override fun getFavoriteNotificationsEnabled(favoriteId: Int): Boolean { destroyed.get(); return native_getFavoriteNotificationsEnabled(nativeRef, favoriteId) }
        override fun getFavoriteWantsPollen(favoriteId: Int): Boolean { destroyed.get(); return native_getFavoriteWantsPollen(nativeRef, favoriteId) }
        override fun getFavorites(): ArrayList<Favorite> { destroyed.get(); return native_getFavorites(nativeRef) }
        override fun getGpsPushConfig(): ArrayList<WarningSubscription> { destroyed.get(); return native_getGpsPushConfig(nativeRef) }
        override fun getGpsPushEnabled(): Boolean { destroyed.get(); return native_getGpsPushEnabled(nativeRef) }
        /**
         * Argument order must match the external signature exactly. Several neighbouring
         * parameters share the type String or Boolean, so swapping two of them would still compile
         * but send the wrong values.
         */
        override fun getGpsPushRegistration(pushToken: String, deviceId: String, osType: String, quadrant: String, wetterWarningsEnabled: Boolean, hochwasserWarningsEnabled: Boolean, sturmflutWarningsEnabled: Boolean, fullVersionEnabled: Boolean, languageCodeUpperCase: String): GpsPushRegistration { destroyed.get(); return native_getGpsPushRegistration(nativeRef, pushToken, deviceId, osType, quadrant, wetterWarningsEnabled, hochwasserWarningsEnabled, sturmflutWarningsEnabled, fullVersionEnabled, languageCodeUpperCase) }
        override fun getGpsWantsPollen(): Boolean { destroyed.get(); return native_getGpsWantsPollen(nativeRef) }
        override fun getLastRegisteredQuadrant(): String { destroyed.get(); return native_getLastRegisteredQuadrant(nativeRef) }
        override fun getLastShownWarning(): String { destroyed.get(); return native_getLastShownWarning(nativeRef) }
        override fun getLastUserCancelledWarning(): String { destroyed.get(); return native_getLastUserCancelledWarning(nativeRef) }
        override fun getPollenSettings(): PollenSettings { destroyed.get(); return native_getPollenSettings(nativeRef) }
        override fun getPollenSubscription(): PollenSubscription { destroyed.get(); return native_getPollenSubscription(nativeRef) }
        override fun getPushConfig(ort: Ort): ArrayList<WarningSubscription> { destroyed.get(); return native_getPushConfig(nativeRef, ort) }
        override fun getPushGroup(groupId: Int): PushGroup { destroyed.get(); return native_getPushGroup(nativeRef, groupId) }
        override fun getPushGroupPushConfig(groupId: Int): ArrayList<PushGroupWarningSubscription> { destroyed.get(); return native_getPushGroupPushConfig(nativeRef, groupId) }
        /**
         * Three Strings lead, six Booleans follow, and the language code String comes last.
         * Keeping this order identical to native_getPushRegistration matters more here than
         * anywhere else in the class.
         */
        override fun getPushRegistration(pushToken: String, deviceId: String, osType: String, wetterWarningsEnabled: Boolean, hochwasserWarningsEnabled: Boolean, sturmflutWarningsEnabled: Boolean, warnvideosEnabled: Boolean, phaenoReminderEnabled: Boolean, fullVersionEnabled: Boolean, languageCodeUpperCase: String): PushRegistration { destroyed.get(); return native_getPushRegistration(nativeRef, pushToken, deviceId, osType, wetterWarningsEnabled, hochwasserWarningsEnabled, sturmflutWarningsEnabled, warnvideosEnabled, phaenoReminderEnabled, fullVersionEnabled, languageCodeUpperCase) }
        override fun getSubscribedPollen(): ArrayList<PollenType> { destroyed.get(); return native_getSubscribedPollen(nativeRef) }
        override fun getWeatherStationFavorites(metaDB: MetadataDatabase): ArrayList<WeatherStation> { destroyed.get(); return native_getWeatherStationFavorites(nativeRef, metaDB) }
        override fun hasActivatedWarnings(pushconfig: ArrayList<WarningSubscription>): Boolean { destroyed.get(); return native_hasActivatedWarnings(nativeRef, pushconfig) }
        override fun hasActiveNotifications(favorite: Favorite, pushconfig: ArrayList<WarningSubscription>, pollenSubscription: PollenSubscription, usesFavoriteWarnings: Boolean, usesFavoriteHochwasserWarnings: Boolean, usesFavoriteSturmflutWarnings: Boolean): Boolean { destroyed.get(); return native_hasActiveNotifications(nativeRef, favorite, pushconfig, pollenSubscription, usesFavoriteWarnings, usesFavoriteHochwasserWarnings, usesFavoriteSturmflutWarnings) }
        override fun hasDeferredLocation(): Boolean { destroyed.get(); return native_hasDeferredLocation(nativeRef) }
        override fun hasSubscriptions(favoritesEnabled: Boolean): Boolean { destroyed.get(); return native_hasSubscriptions(nativeRef, favoritesEnabled) }
        override fun isPushRegisteredForBinnensee(regionId: Long): Boolean { destroyed.get(); return native_isPushRegisteredForBinnensee(nativeRef, regionId) }
        override fun migrate(db: MetadataDatabase) { destroyed.get(); native_migrate(nativeRef, db) }
        override fun migrateHeatLevel5200() { destroyed.get(); native_migrateHeatLevel5200(nativeRef) }
        override fun migrateSlipperinessLevel4030() { destroyed.get(); native_migrateSlipperinessLevel4030(nativeRef) }
        override fun moveFavorite(favorite: Favorite, oldPosition: Int, newPosition: Int) { destroyed.get(); native_moveFavorite(nativeRef, favorite, oldPosition, newPosition) }
        override fun moveWeatherStationFavorite(id: String, oldPosition: Int, newPosition: Int) { destroyed.get(); native_moveWeatherStationFavorite(nativeRef, id, oldPosition, newPosition) }
        override fun removeFavorite(favorite: Favorite) { destroyed.get(); native_removeFavorite(nativeRef, favorite) }
        override fun removeOrtFromPushGroup(groupId: Int, ort: PushgroupOrt) { destroyed.get(); native_removeOrtFromPushGroup(nativeRef, groupId, ort) }
        override fun removePushForBinnensee(regionId: Long) { destroyed.get(); native_removePushForBinnensee(nativeRef, regionId) }
        override fun removeWeatherStationFavorite(id: String) { destroyed.get(); native_removeWeatherStationFavorite(nativeRef, id) }
        override fun resetGpsPushConfig() { destroyed.get(); native_resetGpsPushConfig(nativeRef) }
        override fun setActiveGpsWarnings(warnings: String) { destroyed.get(); native_setActiveGpsWarnings(nativeRef, warnings) }
        override fun setDisabledGpsPushConfig() { destroyed.get(); native_setDisabledGpsPushConfig(nativeRef) }
        override fun setFavoriteNotificationsEnabled(favoriteId: Int, enabled: Boolean) { destroyed.get(); native_setFavoriteNotificationsEnabled(nativeRef, favoriteId, enabled) }
        override fun setFavoriteWantsPollen(favoriteId: Int, wantsPollen: Boolean) { destroyed.get(); native_setFavoriteWantsPollen(nativeRef, favoriteId, wantsPollen) }
        override fun setGpsPushConfig(pushconfig: ArrayList<WarningSubscription>) { destroyed.get(); native_setGpsPushConfig(nativeRef, pushconfig) }
        override fun setGpsPushEnabled(enabled: Boolean) { destroyed.get(); native_setGpsPushEnabled(nativeRef, enabled) }
        override fun setGpsWantsPollen(wantsPollen: Boolean) { destroyed.get(); native_setGpsWantsPollen(nativeRef, wantsPollen) }
        override fun setHasDeferredLocation(hasDeferredLocation: Boolean) { destroyed.get(); native_setHasDeferredLocation(nativeRef, hasDeferredLocation) }
        override fun setLastRegisteredQuadrant(quadrant: String) { destroyed.get(); native_setLastRegisteredQuadrant(nativeRef, quadrant) }
        override fun setLastShownWarnings(warnings: String) { destroyed.get(); native_setLastShownWarnings(nativeRef, warnings) }
        override fun setLastUserCancelledWarning(warning: String) { destroyed.get(); native_setLastUserCancelledWarning(nativeRef, warning) }
        override fun setPollenSettings(settings: PollenSettings) { destroyed.get(); native_setPollenSettings(nativeRef, settings) }
        override fun setPollenSubscription(subscription: PollenSubscription) { destroyed.get(); native_setPollenSubscription(nativeRef, subscription) }
        override fun setPushConfig(ort: Ort, pushconfig: ArrayList<WarningSubscription>) { destroyed.get(); native_setPushConfig(nativeRef, ort, pushconfig) }
        override fun setPushRegisteredForBinnensee(regionId: Long, name: String) { destroyed.get(); native_setPushRegisteredForBinnensee(nativeRef, regionId, name) }
        override fun updateFavoritePrognoseOrt(favoriteId: Int, weatherstationId: String, weatherstationName: String) { destroyed.get(); native_updateFavoritePrognoseOrt(nativeRef, favoriteId, weatherstationId, weatherstationName) }
        override fun updatePushGroup(groupId: Int, name: String, orte: ArrayList<PushgroupOrt>, pushconfig: ArrayList<PushGroupWarningSubscription>) { destroyed.get(); native_updatePushGroup(nativeRef, groupId, name, orte, pushconfig) }

        /**
         * Runs once the primary constructor has set nativeRef. A zero handle is refused with
         * IllegalStateException before registration, so NativeObjectManager never receives a proxy
         * holding zero.
         */
        init {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            // Hands this proxy and its handle to djinni's NativeObjectManager, which tracks when
            // the proxy becomes unreachable and then calls this class's nativeDestroy with the
            // same handle.
            NativeObjectManager.register(this, nativeRef)
        }

        /**
         * Each external function is private and takes the handle as its first parameter, so only
         * the overrides above reach the native side. JNI binds each one by class and function
         * name, so renaming one leaves it unbound and the call fails at run time.
         */
        private external fun native_addFavorite(_nativeRef: Long, favorite: Favorite, pushconfig: ArrayList<WarningSubscription>): Int
        private external fun native_addOrtToPushGroup(_nativeRef: Long, groupId: Int, ort: PushgroupOrt)
        private external fun native_addWeatherStationFavorite(_nativeRef: Long, id: String)
        private external fun native_createPushGroup(_nativeRef: Long, pushGroupType: PushGroupType, name: String, orte: ArrayList<PushgroupOrt>, pushconfig: ArrayList<PushGroupWarningSubscription>): PushGroup
        private external fun native_defaultPushConfig(_nativeRef: Long, ort: Ort): ArrayList<WarningSubscription>
        private external fun native_defaultPushGroupPushConfig(_nativeRef: Long): ArrayList<PushGroupWarningSubscription>
        private external fun native_deletePushGroup(_nativeRef: Long, groupId: Int)
        private external fun native_getActiveGpsWarnings(_nativeRef: Long): String
        /**
         * Declared with a nullable PushGroupType to match the override above; it is the only
         * external here that accepts null for a parameter.
         */
        private external fun native_getAllPushGroups(_nativeRef: Long, pushGroupType: PushGroupType?): ArrayList<PushGroup>
        private external fun native_getFavoriteNotificationsEnabled(_nativeRef: Long, favoriteId: Int): Boolean
        private external fun native_getFavoriteWantsPollen(_nativeRef: Long, favoriteId: Int): Boolean
        private external fun native_getFavorites(_nativeRef: Long): ArrayList<Favorite>
        private external fun native_getGpsPushConfig(_nativeRef: Long): ArrayList<WarningSubscription>
        private external fun native_getGpsPushEnabled(_nativeRef: Long): Boolean
        private external fun native_getGpsPushRegistration(_nativeRef: Long, pushToken: String, deviceId: String, osType: String, quadrant: String, wetterWarningsEnabled: Boolean, hochwasserWarningsEnabled: Boolean, sturmflutWarningsEnabled: Boolean, fullVersionEnabled: Boolean, languageCodeUpperCase: String): GpsPushRegistration
        private external fun native_getGpsWantsPollen(_nativeRef: Long): Boolean
        private external fun native_getLastRegisteredQuadrant(_nativeRef: Long): String
        private external fun native_getLastShownWarning(_nativeRef: Long): String
        private external fun native_getLastUserCancelledWarning(_nativeRef: Long): String
        private external fun native_getPollenSettings(_nativeRef: Long): PollenSettings
        private external fun native_getPollenSubscription(_nativeRef: Long): PollenSubscription
        private external fun native_getPushConfig(_nativeRef: Long, ort: Ort): ArrayList<WarningSubscription>
        private external fun native_getPushGroup(_nativeRef: Long, groupId: Int): PushGroup
        private external fun native_getPushGroupPushConfig(_nativeRef: Long, groupId: Int): ArrayList<PushGroupWarningSubscription>
        private external fun native_getPushRegistration(_nativeRef: Long, pushToken: String, deviceId: String, osType: String, wetterWarningsEnabled: Boolean, hochwasserWarningsEnabled: Boolean, sturmflutWarningsEnabled: Boolean, warnvideosEnabled: Boolean, phaenoReminderEnabled: Boolean, fullVersionEnabled: Boolean, languageCodeUpperCase: String): PushRegistration
        private external fun native_getSubscribedPollen(_nativeRef: Long): ArrayList<PollenType>
        private external fun native_getWeatherStationFavorites(_nativeRef: Long, metaDB: MetadataDatabase): ArrayList<WeatherStation>
        private external fun native_hasActivatedWarnings(_nativeRef: Long, pushconfig: ArrayList<WarningSubscription>): Boolean
        private external fun native_hasActiveNotifications(_nativeRef: Long, favorite: Favorite, pushconfig: ArrayList<WarningSubscription>, pollenSubscription: PollenSubscription, usesFavoriteWarnings: Boolean, usesFavoriteHochwasserWarnings: Boolean, usesFavoriteSturmflutWarnings: Boolean): Boolean
        private external fun native_hasDeferredLocation(_nativeRef: Long): Boolean
        private external fun native_hasSubscriptions(_nativeRef: Long, favoritesEnabled: Boolean): Boolean
        private external fun native_isPushRegisteredForBinnensee(_nativeRef: Long, regionId: Long): Boolean
        private external fun native_migrate(_nativeRef: Long, db: MetadataDatabase)
        private external fun native_migrateHeatLevel5200(_nativeRef: Long)
        private external fun native_migrateSlipperinessLevel4030(_nativeRef: Long)
        private external fun native_moveFavorite(_nativeRef: Long, favorite: Favorite, oldPosition: Int, newPosition: Int)
        private external fun native_moveWeatherStationFavorite(_nativeRef: Long, id: String, oldPosition: Int, newPosition: Int)
        private external fun native_removeFavorite(_nativeRef: Long, favorite: Favorite)
        private external fun native_removeOrtFromPushGroup(_nativeRef: Long, groupId: Int, ort: PushgroupOrt)
        private external fun native_removePushForBinnensee(_nativeRef: Long, regionId: Long)
        private external fun native_removeWeatherStationFavorite(_nativeRef: Long, id: String)
        private external fun native_resetGpsPushConfig(_nativeRef: Long)
        private external fun native_setActiveGpsWarnings(_nativeRef: Long, warnings: String)
        private external fun native_setDisabledGpsPushConfig(_nativeRef: Long)
        private external fun native_setFavoriteNotificationsEnabled(_nativeRef: Long, favoriteId: Int, enabled: Boolean)
        private external fun native_setFavoriteWantsPollen(_nativeRef: Long, favoriteId: Int, wantsPollen: Boolean)
        private external fun native_setGpsPushConfig(_nativeRef: Long, pushconfig: ArrayList<WarningSubscription>)
        private external fun native_setGpsPushEnabled(_nativeRef: Long, enabled: Boolean)
        private external fun native_setGpsWantsPollen(_nativeRef: Long, wantsPollen: Boolean)
        private external fun native_setHasDeferredLocation(_nativeRef: Long, hasDeferredLocation: Boolean)
        private external fun native_setLastRegisteredQuadrant(_nativeRef: Long, quadrant: String)
        private external fun native_setLastShownWarnings(_nativeRef: Long, warnings: String)
        private external fun native_setLastUserCancelledWarning(_nativeRef: Long, warning: String)
        private external fun native_setPollenSettings(_nativeRef: Long, settings: PollenSettings)
        private external fun native_setPollenSubscription(_nativeRef: Long, subscription: PollenSubscription)
        private external fun native_setPushConfig(_nativeRef: Long, ort: Ort, pushconfig: ArrayList<WarningSubscription>)
        private external fun native_setPushRegisteredForBinnensee(_nativeRef: Long, regionId: Long, name: String)
        private external fun native_updateFavoritePrognoseOrt(_nativeRef: Long, favoriteId: Int, weatherstationId: String, weatherstationName: String)
        private external fun native_updatePushGroup(_nativeRef: Long, groupId: Int, name: String, orte: ArrayList<PushgroupOrt>, pushconfig: ArrayList<PushGroupWarningSubscription>)
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
