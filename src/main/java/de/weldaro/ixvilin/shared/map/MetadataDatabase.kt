/*
 * Declares the lookups behind map metadata as an abstract class: communes, weather stations, warn
 * regions, product autocompletion and commune migration. A companion factory builds a
 * SqliteMetadataDatabase from a file path. The nested CppProxy holds a native handle and sends
 * each call straight to a private external function that takes that handle first, so its results
 * come from native code. Its constructor is private, so a proxy is created only from outside
 * normal Kotlin calls. The init block rejects a zero handle and registers a valid one with
 * NativeObjectManager before any forwarded call can run.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import de.weldaro.ixvilin.shared.opengl.PointI
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

abstract class MetadataDatabase {
    abstract fun getAllBinnenseen(): ArrayList<Binnensee>

    /**
     * Takes Double coordinates, unlike the Float lat/lon of the nearby and recommendation lookups,
     * so callers holding Float positions must widen them; getSellaVioRegion is the only other
     * Double-based lookup.
     */
    abstract fun getBundesland(lat: Double, lon: Double): String

    abstract fun getCommune(ortId: String): Ort

    /**
     * The proxy passes maxResults on unchanged, so the implementation decides how it limits the
     * OrteSearchResult.
     */
    abstract fun getCommuneAutocompletion(
        input: String,
        maxResults: Int,
    ): OrteSearchResult

    abstract fun getNearbyCommunes(
        lat: Float,
        lon: Float,
    ): ArrayList<Ort>

    abstract fun getNearbySammelfavoriten(
        lat: Float,
        lon: Float,
    ): ArrayList<PushgroupOrt>

    abstract fun getNearbyWeatherStations(
        lat: Float,
        lon: Float,
    ): ArrayList<WeatherStation>

    abstract fun getNearestCommune(
        lat: Float,
        lon: Float,
    ): Ort

    /**
     * productTags maps each String key to a list of strings and is passed on as is along with the
     * input text; the result is a plain list of suggestion strings.
     */
    abstract fun getProductAutocompletion(
        input: String,
        productTags: HashMap<String, ArrayList<String>>,
    ): ArrayList<String>

    /**
     * Besides the commune id, the caller supplies the WeatherStation list itself, and the
     * needsMeasurements flag is passed on with it; hasStationMeasurements gives the same kind of
     * answer for a single station id.
     */
    abstract fun getRecommendedWeatherStationForCommuneId(
        ortId: String,
        weatherStations: ArrayList<WeatherStation>,
        needsMeasurements: Boolean,
    ): WeatherStation

    abstract fun getRecommendedWeatherStationForLocation(
        lat: Float,
        lon: Float,
        needsMeasurements: Boolean,
    ): WeatherStation

    /**
     * alt comes before lat and lon, and all three are Float, so swapped arguments still compile;
     * keep this order when calling or overriding.
     */
    abstract fun getRecommendedWeatherStationForLocationWithAlt(
        alt: Float,
        lat: Float,
        lon: Float,
        needsMeasurements: Boolean,
    ): WeatherStation

    abstract fun getSammelfavoritAutocompletion(input: String): ArrayList<PushgroupOrt>

    abstract fun getStationAltitude(stationId: String): String

    abstract fun getStationName(stationId: String): String

    abstract fun getSellaVioRegion(
        lat: Double,
        lon: Double,
    ): String

    /**
     * Warn regions are keyed by a Long, while station and commune ids here are Strings.
     */
    abstract fun getWarnregionName(regionId: Long): String

    abstract fun getWeatherStationAutocompletion(input: String): WeatherStationAutocompletionResult

    abstract fun getWeatherStationPoint(stationID: String): PointI

    abstract fun getWeatherStations(stationIds: ArrayList<String>): ArrayList<WeatherStation>

    abstract fun getWeatherStationsForCommune(ort: Ort): ArrayList<WeatherStation>

    abstract fun hasStationMeasurements(stationId: String): Boolean

    abstract fun hasStationWarnregion(stationId: String): Boolean

    abstract fun hasSturmflutPush(ortId: String): Boolean

    /**
     * Checks a whole list of commune ids in one call, while migrate turns one ortId at a time into
     * an Ort.
     */
    abstract fun isMigrationNeeded(ortIds: ArrayList<String>): Boolean

    abstract fun isStationInGermany(stationId: String): Boolean

    abstract fun migrate(ortId: String): Ort

    companion object {
        /**
         * Returns the concrete SqliteMetadataDatabase typed as the abstract base, so callers
         * depend only on the declared lookups.
         */
        @JvmStatic
        fun metadataDatabaseWithPath(databasePath: String): MetadataDatabase = SqliteMetadataDatabase(databasePath)
    }

    // Forwards every call to the native implementation referenced by nativeRef.
    class CppProxy private constructor(
        private val nativeRef: Long,
    ) : MetadataDatabase() {
        /**
         * Checked at the start of every override; an AtomicBoolean makes a value set on one thread
         * visible to calls on another.
         */
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle is rejected before registration, so NativeObjectManager never receives
            // it and no forwarded call can pass it on.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            // Hands this proxy and its handle to Djinni's NativeObjectManager, which ties the
            // native object's lifetime to this proxy; it must run after the zero check so only a
            // valid handle is registered.
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            /**
             * Static, so it needs only a handle and no proxy instance.
             */
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        /**
         * Every override follows this pattern: assert the proxy is not marked destroyed, then pass
         * nativeRef and the arguments unchanged to the native_ function of the same name and
         * return its result with no conversion or caching. Kotlin's assert runs only when JVM
         * assertions are enabled, so in other runs the call goes ahead whatever the flag holds.
         */
        override fun getAllBinnenseen(): ArrayList<Binnensee> {
            assert(!this.destroyed.get())
            return native_getAllBinnenseen(this.nativeRef)
        }

        override fun getBundesland(
            lat: Double,
            lon: Double,
        ): String {
            assert(!this.destroyed.get())
            return native_getBundesland(this.nativeRef, lat, lon)
        }

        override fun getCommune(ortId: String): Ort {
            assert(!this.destroyed.get())
            return native_getCommune(this.nativeRef, ortId)
        }

        override fun getCommuneAutocompletion(
            input: String,
            maxResults: Int,
        ): OrteSearchResult {
            assert(!this.destroyed.get())
            return native_getCommuneAutocompletion(this.nativeRef, input, maxResults)
        }

        override fun getNearbyCommunes(
            lat: Float,
            lon: Float,
        ): ArrayList<Ort> {
            assert(!this.destroyed.get())
            return native_getNearbyCommunes(this.nativeRef, lat, lon)
        }

        override fun getNearbySammelfavoriten(
            lat: Float,
            lon: Float,
        ): ArrayList<PushgroupOrt> {
            assert(!this.destroyed.get())
            return native_getNearbySammelfavoriten(this.nativeRef, lat, lon)
        }

        override fun getNearbyWeatherStations(
            lat: Float,
            lon: Float,
        ): ArrayList<WeatherStation> {
            assert(!this.destroyed.get())
            return native_getNearbyWeatherStations(this.nativeRef, lat, lon)
        }

        override fun getNearestCommune(
            lat: Float,
            lon: Float,
        ): Ort {
            assert(!this.destroyed.get())
            return native_getNearestCommune(this.nativeRef, lat, lon)
        }

        override fun getProductAutocompletion(
            input: String,
            productTags: HashMap<String, ArrayList<String>>,
        ): ArrayList<String> {
            assert(!this.destroyed.get())
            return native_getProductAutocompletion(this.nativeRef, input, productTags)
        }

        override fun getRecommendedWeatherStationForCommuneId(
            ortId: String,
            weatherStations: ArrayList<WeatherStation>,
            needsMeasurements: Boolean,
        ): WeatherStation {
            assert(!this.destroyed.get())
            // The caller's station list crosses into native code as the same java.util.ArrayList,
            // together with the flag.
            return native_getRecommendedWeatherStationForCommuneId(
                this.nativeRef,
                ortId,
                weatherStations,
                needsMeasurements,
            )
        }

        override fun getRecommendedWeatherStationForLocation(
            lat: Float,
            lon: Float,
            needsMeasurements: Boolean,
        ): WeatherStation {
            assert(!this.destroyed.get())
            return native_getRecommendedWeatherStationForLocation(this.nativeRef, lat, lon, needsMeasurements)
        }

        override fun getRecommendedWeatherStationForLocationWithAlt(
            alt: Float,
            lat: Float,
            lon: Float,
            needsMeasurements: Boolean,
        ): WeatherStation {
            assert(!this.destroyed.get())
            // The argument order alt, lat, lon must match the external's signature; all three are
            // Float, so the compiler would not catch a swap.
            return native_getRecommendedWeatherStationForLocationWithAlt(this.nativeRef, alt, lat, lon, needsMeasurements)
        }

        override fun getSammelfavoritAutocompletion(input: String): ArrayList<PushgroupOrt> {
            assert(!this.destroyed.get())
            return native_getSammelfavoritAutocompletion(this.nativeRef, input)
        }

        override fun getStationAltitude(stationId: String): String {
            assert(!this.destroyed.get())
            return native_getStationAltitude(this.nativeRef, stationId)
        }

        override fun getStationName(stationId: String): String {
            assert(!this.destroyed.get())
            return native_getStationName(this.nativeRef, stationId)
        }

        override fun getSellaVioRegion(
            lat: Double,
            lon: Double,
        ): String {
            assert(!this.destroyed.get())
            return native_getSellaVioRegion(this.nativeRef, lat, lon)
        }

        /**
         * regionId stays a Long across the native boundary.
         */
        override fun getWarnregionName(regionId: Long): String {
            assert(!this.destroyed.get())
            return native_getWarnregionName(this.nativeRef, regionId)
        }

        override fun getWeatherStationAutocompletion(input: String): WeatherStationAutocompletionResult {
            assert(!this.destroyed.get())
            return native_getWeatherStationAutocompletion(this.nativeRef, input)
        }

        override fun getWeatherStationPoint(stationID: String): PointI {
            assert(!this.destroyed.get())
            return native_getWeatherStationPoint(this.nativeRef, stationID)
        }

        override fun getWeatherStations(stationIds: ArrayList<String>): ArrayList<WeatherStation> {
            assert(!this.destroyed.get())
            return native_getWeatherStations(this.nativeRef, stationIds)
        }

        override fun getWeatherStationsForCommune(ort: Ort): ArrayList<WeatherStation> {
            assert(!this.destroyed.get())
            return native_getWeatherStationsForCommune(this.nativeRef, ort)
        }

        override fun hasStationMeasurements(stationId: String): Boolean {
            assert(!this.destroyed.get())
            return native_hasStationMeasurements(this.nativeRef, stationId)
        }

        override fun hasStationWarnregion(stationId: String): Boolean {
            assert(!this.destroyed.get())
            return native_hasStationWarnregion(this.nativeRef, stationId)
        }

        override fun hasSturmflutPush(ortId: String): Boolean {
            assert(!this.destroyed.get())
            return native_hasSturmflutPush(this.nativeRef, ortId)
        }

        override fun isMigrationNeeded(ortIds: ArrayList<String>): Boolean {
            assert(!this.destroyed.get())
            return native_isMigrationNeeded(this.nativeRef, ortIds)
        }

        override fun isStationInGermany(stationId: String): Boolean {
            assert(!this.destroyed.get())
            return native_isStationInGermany(this.nativeRef, stationId)
        }

        override fun migrate(ortId: String): Ort {
            assert(!this.destroyed.get())
            return native_migrate(this.nativeRef, ortId)
        }

        /**
         * The JVM resolves each external by its name and signature, so renaming one or changing a
         * parameter type leaves it unlinked, and calling it then throws UnsatisfiedLinkError.
         */
        private external fun native_getAllBinnenseen(nativeRef: Long): ArrayList<Binnensee>

        private external fun native_getBundesland(
            nativeRef: Long,
            lat: Double,
            lon: Double,
        ): String

        private external fun native_getCommune(
            nativeRef: Long,
            ortId: String,
        ): Ort

        private external fun native_getCommuneAutocompletion(
            nativeRef: Long,
            input: String,
            maxResults: Int,
        ): OrteSearchResult

        private external fun native_getNearbyCommunes(
            nativeRef: Long,
            lat: Float,
            lon: Float,
        ): ArrayList<Ort>

        private external fun native_getNearbySammelfavoriten(
            nativeRef: Long,
            lat: Float,
            lon: Float,
        ): ArrayList<PushgroupOrt>

        private external fun native_getNearbyWeatherStations(
            nativeRef: Long,
            lat: Float,
            lon: Float,
        ): ArrayList<WeatherStation>

        private external fun native_getNearestCommune(
            nativeRef: Long,
            lat: Float,
            lon: Float,
        ): Ort

        private external fun native_getProductAutocompletion(
            nativeRef: Long,
            input: String,
            productTags: HashMap<String, ArrayList<String>>,
        ): ArrayList<String>

        private external fun native_getRecommendedWeatherStationForCommuneId(
            nativeRef: Long,
            ortId: String,
            weatherStations: ArrayList<WeatherStation>,
            needsMeasurements: Boolean,
        ): WeatherStation

        private external fun native_getRecommendedWeatherStationForLocation(
            nativeRef: Long,
            lat: Float,
            lon: Float,
            needsMeasurements: Boolean,
        ): WeatherStation

        private external fun native_getRecommendedWeatherStationForLocationWithAlt(
            nativeRef: Long,
            alt: Float,
            lat: Float,
            lon: Float,
            needsMeasurements: Boolean,
        ): WeatherStation

        private external fun native_getSammelfavoritAutocompletion(
            nativeRef: Long,
            input: String,
        ): ArrayList<PushgroupOrt>

        private external fun native_getStationAltitude(
            nativeRef: Long,
            stationId: String,
        ): String

        private external fun native_getStationName(
            nativeRef: Long,
            stationId: String,
        ): String

        private external fun native_getSellaVioRegion(
            nativeRef: Long,
            lat: Double,
            lon: Double,
        ): String

        private external fun native_getWarnregionName(
            nativeRef: Long,
            regionId: Long,
        ): String

        private external fun native_getWeatherStationAutocompletion(
            nativeRef: Long,
            input: String,
        ): WeatherStationAutocompletionResult

        private external fun native_getWeatherStationPoint(
            nativeRef: Long,
            stationID: String,
        ): PointI

        private external fun native_getWeatherStations(
            nativeRef: Long,
            stationIds: ArrayList<String>,
        ): ArrayList<WeatherStation>

        private external fun native_getWeatherStationsForCommune(
            nativeRef: Long,
            ort: Ort,
        ): ArrayList<WeatherStation>

        private external fun native_hasStationMeasurements(
            nativeRef: Long,
            stationId: String,
        ): Boolean

        private external fun native_hasStationWarnregion(
            nativeRef: Long,
            stationId: String,
        ): Boolean

        private external fun native_hasSturmflutPush(
            nativeRef: Long,
            ortId: String,
        ): Boolean

        private external fun native_isMigrationNeeded(
            nativeRef: Long,
            ortIds: ArrayList<String>,
        ): Boolean

        private external fun native_isStationInGermany(
            nativeRef: Long,
            stationId: String,
        ): Boolean

        /**
         * A new interface method needs three parts: an abstract declaration, an override here, and
         * a matching external that takes nativeRef first.
         */
        private external fun native_migrate(
            nativeRef: Long,
            ortId: String,
        ): Ort
    }
}
