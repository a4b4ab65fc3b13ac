/*
 * Builds one shared OkHttp client with language, device and logging interceptors, wraps it in five
 * Retrofit service interfaces, and exposes each backend request as a DelegatingStateFlow of
 * LoadState made by retrofitStateFlow. Each public getter or search method hands retrofitStateFlow
 * a lambda that receives a url and calls the matching service method with it. All of them pass the
 * ten-minute cache duration except the two geo searches, which pass null. The service fields are
 * shared mutable state: initServices fills them during construction and again from refreshLanguage
 * when the language resource has changed. Because the lambdas read those fields each time they
 * run, any request made after a rebuild uses the new services.
 */
package t6

import android.content.Context
import android.location.Location
import c3.SingletonHolder
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.common.VersionedHtmlResponse
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.measurements.model.MeasurementStationModel
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponse
import de.weldaro.ixvilin.model.GeoSearchItemType
import de.weldaro.ixvilin.model.GeoSearchResults
import de.weldaro.ixvilin.model.PhaenoSearchResponseDto
import de.weldaro.ixvilin.model.StationForecastModel
import de.weldaro.ixvilin.model.WarningsByDay
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingNutzermeldungenAchievements
import h3.DeviceInterceptors
import i2.ClientFactory
import j2.ConfigField
import j3.LanguageInterceptor
import retrofit.cron.DelegatingStateFlow
import retrofit.cron.LoadState
import retrofit.cron.retrofitStateFlow
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import de.weldaro.ixvilin.util.MoshiProvider
import app.api.AnimationService
import app.api.CrowdsourcingService
import app.api.DynamicService
import app.api.GeoSearchService
import app.api.StaticService
import kotlin.time.Duration.Companion.minutes

/**
 * Controller fuer Services zum Backend
 */
class BackendServiceController private constructor(context: Context) {

    /**
     * Assigned only in initServices, which the init block runs, so these are set before any public
     * method can be called; initServices replaces them on a language change.
     */
    private lateinit var staticService: StaticService
    private lateinit var dynamicService: DynamicService
    private lateinit var crowdsourcingService: CrowdsourcingService

    private lateinit var geoSearchService: GeoSearchService
    private lateinit var animationService: AnimationService
    /**
     * Holds the value of R.string.current_language at the last build; refreshLanguage compares
     * against it to decide whether the client must be rebuilt.
     */
    private lateinit var language: String
    /**
     * One client is shared by all five Retrofit services, so its interceptors apply to every
     * request this controller makes.
     */
    private lateinit var okHttpClient: OkHttpClient
    private lateinit var storageManager: StorageManager

    // 10 Minuten (Milliseconds) Cacheing der Daten
    private val cacheDuration: Long = 10.minutes.inWholeMilliseconds

    /**
     * The four ConfigField entries are handed to ClientFactory.build as urlConfigs, each pairing a
     * config name with a default base address.
     */
    private val staticUrlConfig =
        ConfigField(
            name = "BASE_URL_STATIC",
            defaultValue = "https://static.backend.example",
        )

    private val dynamicUrlConfig =
        ConfigField(
            name = "BASE_URL_DYNAMIC",
            defaultValue = "https://dynamic.backend.example",
        )

    /**
     * Interface to the Crowdsourcing URL
     */
    private val crowdsourcingUrlConfig =
        ConfigField(
            name = "CROWDSOURCING_URL",
            defaultValue = "https://crowd.backend.example"
        )


    private val geoSearchUrlConfig =
        ConfigField(
            name = "GEO_SEARCH_URL",
            defaultValue = "https://search.backend.example"
        )


    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the four url
     * configs must stay declared above this block; moved below it, they would still be null when
     * initServices reads them.
     */
    init {
        initServices(context)
    }


    /**
     * Created once per controller, so repeated calls to getWeatherAchievements return the same
     * flow. The device id is read from storageManager inside the lambda, so every load uses the
     * value stored at that moment.
     */
    private val weatherAchievements = retrofitStateFlow(
        cacheDuration = cacheDuration,
    ) { url ->
        val deviceId: String = storageManager.deviceId
        crowdsourcingService.weatherUserReportAchievements(url, deviceId)
    }
    /**
     * Same as the weather flow but for the phenology report achievements; it also shares the cache
     * duration and the device id lookup at load time.
     */
    private val phaenoAchievements = retrofitStateFlow(
        cacheDuration = cacheDuration,
    ) { url ->
        val deviceId: String = storageManager.deviceId
        crowdsourcingService.phaenoUserReportAchievements(url, deviceId)
    }

    /**
     * Status der Achievements und des Punktestands zu Solvotia eines Users laden
     */
    fun getPhaenoAchievements(): DelegatingStateFlow<LoadState<CrowdsourcingNutzermeldungenAchievements>> =
        phaenoAchievements

    /**
     * Status der Achievements und des Punktestands zu Wetterwarnungen eines Users laden
     */
    fun getWeatherAchievements(): DelegatingStateFlow<LoadState<CrowdsourcingNutzermeldungenAchievements>> =
        weatherAchievements


    /**
     * Laden der detaillierten Vorhersage
     */
    fun getStationForecast(stationId: String): DelegatingStateFlow<LoadState<StationForecastModel>> {
        // Unlike the two achievement flows, a new flow is built on every call, keyed only by the
        // captured stationId; callers that want to reuse state must keep the returned flow.
        return retrofitStateFlow(cacheDuration = cacheDuration) { url ->
            staticService.stationForecast(
                url = url,
                stationId = stationId
            )
        }
    }


    /**
     * Laden der Warnungen eines Standorts/Punkts
     */
    fun getPointWarningsByDay(point: String): DelegatingStateFlow<LoadState<WarningsByDay>> {
        return retrofitStateFlow(cacheDuration = cacheDuration) { url ->
            dynamicService.pointWarningsByDay(
                url = url,
                point = point
            )
        }
    }

    /**
     * Laden der Warnungen einer Station
     */
    fun getStationWarningsByDay(stationId: String): DelegatingStateFlow<LoadState<WarningsByDay>> {
        return retrofitStateFlow(cacheDuration = cacheDuration) { url ->
            dynamicService.stationWarningsByDay(
                url = url,
                stationId = stationId
            )
        }
    }

    /**
     * Suche nach Warnregionen, Stationen oder anderen Geo-Objekten
     */
    fun searchGeo(
        query: String, exclusion: List<String>,
        searchItemTypes: List<GeoSearchItemType>
    ): DelegatingStateFlow<LoadState<GeoSearchResults>> {

        // Passes null instead of the ten-minute cacheDuration. The lists are flattened to
        // comma-separated strings, e.g. exclusion ["a","b"] becomes "a,b".
        return retrofitStateFlow(cacheDuration = null) { url ->
            geoSearchService.search(
                url = url,
                query = query,
                exclusion = exclusion.joinToString(","),
                searchItemTypes = searchItemTypes.joinToString(",")
            )
        }
    }

    /**
     * Suche nach den nächstgelegenen Warnregionen, Stationen oder anderen Geo-Objekten
     */
    fun searchGeoNearest(
        location: Location,
        exclusion: List<String>,
        searchItemTypes: List<GeoSearchItemType>
    ): DelegatingStateFlow<LoadState<GeoSearchResults>> {

        // Only latitude and longitude are taken from the Location; other fields such as accuracy
        // or altitude are not sent.
        return retrofitStateFlow(cacheDuration = null) { url ->
            geoSearchService.searchNearest(
                url = url,
                latitude = location.latitude,
                longitude = location.longitude,
                exclusion = exclusion.joinToString(","),
                searchItemTypes = searchItemTypes.joinToString(",")
            )
        }
    }


    /**
     * Laden der Textprodukte
     */
    fun getTextProduct(textProductName: String): DelegatingStateFlow<LoadState<String>> {
        return retrofitStateFlow(
            cacheDuration = cacheDuration,
        ) { url ->
            staticService.textProduct(
                url = url,
                textProduct = textProductName
            )
        }
    }

    /**
     * Laden des Impressums als HTML.
     */
    fun getImpressum(impressumString: String): DelegatingStateFlow<LoadState<VersionedHtmlResponse>> {
        return retrofitStateFlow(cacheDuration = cacheDuration) { url ->
            staticService.impressum(url = url, impressumString = impressumString)
        }
    }

    /**
     * Abrufen der Station overviews
     */
    fun getMeasurementStationOverview(
        stationIds: () -> Set<String>
    ): DelegatingStateFlow<LoadState<MeasurementStationOverviewResponse>> {
        // stationIds is a function rather than a set, so each load reads the current station
        // selection instead of the one present when the flow was created.
        return retrofitStateFlow(cacheDuration = cacheDuration) { url ->
            val stationIdSet = stationIds()
            // Wenn die Liste leer ist, ein leeres Ergebnis zurueckgeben
            if (stationIdSet.isEmpty()) {
                // With no stations selected, a successful Response with an empty map is built
                // locally, so no network request is made.
                Response.success(MeasurementStationOverviewResponse(emptyMap()))!!
            } else {
                // The supplier is invoked again here, so the ids sent are the ones it returns at
                // this point.
                dynamicService.measurementStationOverview(url = url, stationIds = stationIds())
            }
        }
    }

    /**
     * Abrufen der Details einer Wetterstation
     */
    fun getMeasurementStationDetails(stationId: String): DelegatingStateFlow<LoadState<MeasurementStationModel>> {
        return retrofitStateFlow(cacheDuration = cacheDuration) { url ->
            staticService.measurementStationDetails(url = url, stationId = stationId)
        }
    }

    /**
     * Suche nach nicht in der Liste enthaltenen Pflanzen in der Solvotia
     */
    fun searchPhaenologyOtherPlant(
        deviceId: String,
        solvotiaReportStage: SolvotiaReportStage,
        query: () -> String
    ): DelegatingStateFlow<LoadState<PhaenoSearchResponseDto>> {
        // The query supplier is read on each load, so one flow can serve changing search text
        // while deviceId and solvotiaReportStage stay fixed.
        return retrofitStateFlow(
            cacheDuration = cacheDuration,
        ) { url ->
            crowdsourcingService.searchOtherPlant(
                url = url,
                deviceId = deviceId,
                solvotiaReportStage = solvotiaReportStage,
                query = query()
            )
        }
    }

    /**
     * Bypasses retrofitStateFlow and is a suspend call, so callers get the raw GeoJSON text
     * directly, with no LoadState wrapping or cache duration.
     */
    suspend fun loadAnimationGeoJson(file: String): String? {
        // Passes null for the url argument and supplies only the file name.
        val response = animationService.animation(null, file = file)
        // Returns null both for a non-successful status and for a successful response without a
        // body; otherwise the whole body is read into one String.
        return if (response.isSuccessful) {
            response.body()?.string()
        } else {
            null
        }
    }

    /**
     * Der Controller wurde evtl. vor einem Sprachwechsel erzeugt.
     * Wenn die App-Sprache sich geändert hat, werden die Services über diese Methode neu
     * initialisiert.
     */
    fun refreshLanguage(context: Context) {
        // Rebuilds only when the language resource differs from the stored one, so calling this
        // repeatedly with an unchanged language costs nothing.
        if (language != context.getString(R.string.current_language)) {
            initServices(context)
        }
    }

    private fun initServices(context: Context) {
        // Must be set before the client is built, because LanguageInterceptor is constructed from
        // this value.
        language = context.getString(R.string.current_language)
        storageManager = StorageManager.getInstance(context)
        // Logging level NONE keeps the HttpLoggingInterceptor in the chain while it logs nothing.
        val logLevel = HttpLoggingInterceptor.Level.NONE

        // Interceptors run in the order added: language, then device, then logging. The builder
        // passes through ClientFactory.configure and then ClientFactory.build, together with the
        // url configs, before the final build.
        okHttpClient = ClientFactory.build(
            builder = ClientFactory.configure(
                OkHttpClient.Builder()
                    .addInterceptor(LanguageInterceptor(language))
                    .addInterceptor(DeviceInterceptors.create(context))
                    .addInterceptor(HttpLoggingInterceptor().setLevel(logLevel)),
                context
            ),
            context = context,

            urlConfigs = listOf(staticUrlConfig, dynamicUrlConfig, crowdsourcingUrlConfig, geoSearchUrlConfig)
        ).build()


        // Each service gets its own Retrofit instance with its own base address and a Moshi
        // converter built by MoshiProvider, but all share the same okHttpClient.
        crowdsourcingService = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://crowd.backend.example")
            .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.buildMoshi()))
            .build()
            .create(CrowdsourcingService::class.java)

        dynamicService = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://dynamic.backend.example")
            .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.buildMoshi()))
            .build()
            .create(DynamicService::class.java)

        staticService = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://static.backend.example")
            .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.buildMoshi()))
            .build()
            .create(StaticService::class.java)

        geoSearchService = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://search.backend.example")
            .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.buildMoshi()))
            .build()
            .create(GeoSearchService::class.java)

        // Uses the same base address as staticService but a separate interface, so animation files
        // are fetched through AnimationService.
        animationService = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://static.backend.example")
            .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.buildMoshi()))
            .build()
            .create(AnimationService::class.java)
    }


    /**
     * Because the constructor is private, the SingletonHolder companion is the only way to get an
     * instance from outside this class; it is created from a Context.
     */
    companion object : SingletonHolder<BackendServiceController, Context>(::BackendServiceController)
}
