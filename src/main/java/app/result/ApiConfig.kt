package app.result

import android.content.Context
import de.weldaro.ixvilin.controller.ReportReason
import java.net.URLEncoder

/**
 * The URL registry of the app's legacy JSON and image feeds (warnings, nowcast, maps, pollen,
 * crowdsourcing, push registration, widgets).
 *
 * Every URL is the base URL followed by the feed's path. The base is a setting ([setBaseUrl], or
 * the system property `ixvilin.baseUrl`), so runs and tests can point the app at another server;
 * its default is the static backend host. When the backend answers in failover mode
 * ([switchToFailover]), later URLs are built on the failover base instead ([setFailoverBaseUrl],
 * property `ixvilin.failoverBaseUrl`).
 *
 * Templates (the `…Url()` values read with `String.format`) hold one `%s` for the caller's id.
 * The Context parameters some callers pass are kept for them; no URL depends on them.
 */
object ApiConfig {

    const val DEFAULT_BASE_URL = "https://static.backend.example/"
    const val DEFAULT_FAILOVER_BASE_URL = "https://failover.backend.example/"

    /** Folder of the static feed files. */
    private const val STATIC = "v16/"

    /** Folder of the feeds built per request (ids, device, likes, reports). */
    private const val DYNAMIC = "v30/"

    @Volatile
    private var baseUrlSetting: String? = null

    @Volatile
    private var failoverBaseUrlSetting: String? = null

    @Volatile
    private var failover = false

    /** Kotlin callers also reach the registry as `ApiConfig.instance`. */
    @JvmStatic
    val instance: ApiConfig
        get() = this

    /** Sets the base URL of every feed; null goes back to the default. */
    @JvmStatic
    fun setBaseUrl(url: String?) {
        baseUrlSetting = url?.let(::withSlash)
    }

    /** Sets the base URL used after a failover; null goes back to the default. */
    @JvmStatic
    fun setFailoverBaseUrl(url: String?) {
        failoverBaseUrlSetting = url?.let(::withSlash)
    }

    /** From now on every URL is built on the failover base. */
    @JvmStatic
    fun switchToFailover() {
        failover = true
    }

    /** Leaves failover mode again (a new start of the app, or a test). */
    @JvmStatic
    fun resetFailover() {
        failover = false
    }

    @JvmStatic
    fun isFailover(): Boolean = failover

    /** The base URL in use, ending with "/". */
    @JvmStatic
    fun getBaseUrl(): String = if (failover) {
        failoverBaseUrlSetting ?: System.getProperty("ixvilin.failoverBaseUrl")?.let(::withSlash)
        ?: DEFAULT_FAILOVER_BASE_URL
    } else {
        baseUrlSetting ?: System.getProperty("ixvilin.baseUrl")?.let(::withSlash) ?: DEFAULT_BASE_URL
    }

    @JvmStatic
    fun getBaseUrl(context: Context?): String = getBaseUrl()

    @JvmStatic
    fun baseUrl(): String = getBaseUrl()

    /** Base URL of the animation data (overview files and section files). */
    @JvmStatic
    fun create(context: Context?): String = getBaseUrl()

    private fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"

    private fun static(path: String): String = getBaseUrl() + STATIC + path

    private fun dynamic(path: String): String = getBaseUrl() + DYNAMIC + path

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    // --- warnings --------------------------------------------------------------------------

    /** Followed by the URL-encoded, comma separated ort ids of the favourites. */
    @JvmStatic
    fun homescreenWarningsUrl(): String = dynamic("warnings_homescreen?ortIds=")

    /** The homescreen's warnings map picture (the warning level of each region as an image). */
    @JvmStatic
    fun homescreenWarningsImageUrl(): String = static("warnings_homescreen.png")

    @JvmStatic
    fun homescreenWarningsSecondaryUrl(): String = static("warnings_homescreen_secondary.png")

    @JvmStatic
    fun homescreenOrteUrl(): String = static("homescreen_orte.json")

    /** Template: `%s` is the URL-encoded ort id. */
    @JvmStatic
    fun stationWarningsByOrtUrl(): String = dynamic("station_warnings?ortId=%s")

    /** Template: `%s` is the station id. */
    @JvmStatic
    fun stationWarningsByIdUrl(): String = dynamic("station_warnings?stationId=%s")

    /** Followed by the query string of a push group. */
    @JvmStatic
    fun getStationWarningBaseUrl(): String = dynamic("station_warnings?")

    /** The municipality warnings of the warning map (GemeindeWarnungenV3). */
    @JvmStatic
    fun gemeindeWarningsUrl(): String = static("gemeinde_warnings.json")

    /** Template: `%s` is the federal state code. */
    @JvmStatic
    fun warningTextUrl(): String = static("warning_text_%s.json")

    /** Template: `%s` is the federal state code. */
    @JvmStatic
    fun forecastWarningTextUrl(): String = static("forecast_warning_text_%s.json")

    @JvmStatic
    fun warningsRegionsUrl(context: Context?): String = static("warnings_regions.png")

    @JvmStatic
    fun getNowcastUrl(context: Context?): String = static("warnings_nowcast.json")

    @JvmStatic
    fun nowcastUrl(context: Context?): String = getNowcastUrl(context)

    @JvmStatic
    fun getClustersUrl(): String = static("clusters_gebiete_overview.json")

    @JvmStatic
    fun getCoastWarningsUrl(context: Context?): String = static("warnings_coast.json")

    @JvmStatic
    fun getNowcastWarningsUrl(context: Context?): String = static("warnings_lakes.json")

    @JvmStatic
    fun getSturmflutWarningsUrl(): String = static("warnings_sturmflut.json")

    @JvmStatic
    fun sturmflutUrl(): String = static("sturmflut.png")

    @JvmStatic
    fun getTidenUrl(): String = static("tiden.geojson")

    /** Template: `%s` is the station id. */
    @JvmStatic
    fun getTidenDetailUrl(): String = static("tiden_detail_%s.json")

    @JvmStatic
    fun getHochwasserWarningsUrl(): String = static("warnings_hochwasser.json")

    @JvmStatic
    fun getPegelDataUrl(): String = static("pegel.geojson")

    @JvmStatic
    fun getLawinenWarningsUrl(): String = static("warnings_lawinen.json")

    @JvmStatic
    fun avalanchesUrl(): String = static("lawinen.png")

    @JvmStatic
    fun naturgefahrenOverviewUrl(): String = static("naturgefahren_overview.json")

    @JvmStatic
    fun waldbrandImageUrl(): String = static("waldbrand.png")

    /** Forest fire danger index data. */
    @JvmStatic
    fun getWaldbrandUrl(context: Context?): String = static("waldbrand.json")

    /** Grassland fire index data. */
    @JvmStatic
    fun getGrasfeuerUrl(context: Context?): String = static("grasfeuer.json")

    @JvmStatic
    fun getOverviewUrl(): String = naturgefahrenOverviewUrl()

    // --- maps and images -------------------------------------------------------------------

    @JvmStatic
    fun radarImageUrl(): String = static("radar.png")

    @JvmStatic
    fun windImageUrl(): String = static("wind.png")

    @JvmStatic
    fun uvIndexImageUrl(): String = static("uv_index.png")

    @JvmStatic
    fun tbiUrl(): String = static("tbi.png")

    @JvmStatic
    fun passThroughImageUrl(): String = static("pass_through.png")

    @JvmStatic
    fun resultImageUrl(): String = static("result.png")

    @JvmStatic
    fun zipOverlayUrl(): String = static("overlay.zip")

    /** Followed by the image file name of one pollen map. */
    @JvmStatic
    fun pollenImageUrl(): String = static("pollen/")

    @JvmStatic
    fun pollenOverviewUrl(): String = static("pollen_overview.json")

    @JvmStatic
    fun getPollenOverviewUrl(): String = pollenOverviewUrl()

    @JvmStatic
    fun getUviUrl(context: Context?): String = static("uvi.json")

    /** Overview of the thermal comfort map (the TBI days); [tbiUrl] is the homescreen card's image. */
    @JvmStatic
    fun getTbiMapUrl(context: Context?): String = static("tbi.json")

    /** Overview of the pollen map (the pollen days); [pollenOverviewUrl] is the homescreen card's. */
    @JvmStatic
    fun getPollenMapUrl(context: Context?): String = static("pollen.json")

    @JvmStatic
    fun getRoadWeatherUrl(context: Context?): String = static("strassenwetter_overview.json")

    /** Base URL of the animation layers' data. */
    @JvmStatic
    fun getAnimationBaseUrl(context: Context?): String = getBaseUrl()

    @JvmStatic
    fun getAnimationOverviewUrlGermany(context: Context?): String = static("animation_overview_de.json")

    @JvmStatic
    fun getAnimationOverviewUrlEurope(context: Context?): String = static("animation_overview_eu.json")

    // --- texts -----------------------------------------------------------------------------

    @JvmStatic
    fun getHtmlTextUrl(): String = static("html_text.json")

    @JvmStatic
    fun getInfoBoxUrl(code: String, language: String): String =
        static("infobox_" + encode(code) + "_" + encode(language) + ".json")

    // --- stations and widgets --------------------------------------------------------------

    /** Followed by the station id. */
    @JvmStatic
    fun measurementStationUrl(): String = static("measurement_station_overview_")

    /** [encodedLocationId] is already URL-encoded. */
    @JvmStatic
    fun stationWeatherUrl(stationId: String, encodedLocationId: String): String =
        dynamic("station_weather?stationId=" + encode(stationId) + "&ortId=" + encodedLocationId)

    /**
     * Followed by the URL-encoded, comma separated station ids of the favourites; answers the
     * forecast of each station by station id (the homescreen's place cards).
     */
    @JvmStatic
    fun homescreenStationsUrl(): String = dynamic("station_overview?stationIds=")

    /** [encodedOrtId] is already URL-encoded. */
    @JvmStatic
    fun getStationOverviewUrl(stationId: String, encodedOrtId: String): String =
        dynamic("station_overview?stationId=" + encode(stationId) + "&ortId=" + encodedOrtId)

    // --- crowdsourcing ---------------------------------------------------------------------

    @JvmStatic
    fun crowdsourcingUrl(): String = static("crowd_meldungen_overview.json")

    @JvmStatic
    fun crowdsourcingOverviewUrl(): String = static("crowd_meldungen_overview_v2.json")

    @JvmStatic
    fun overviewUrl(): String = crowdsourcingOverviewUrl()

    @JvmStatic
    fun getUserReportUploadUrl(): String = dynamic("crowd/meldungen")

    @JvmStatic
    fun likeUrl(meldungId: Long, liked: Boolean): String =
        dynamic("crowd/meldungen/" + meldungId + "/" + if (liked) "like" else "unlike")

    @JvmStatic
    fun getDeleteUserReportUrl(meldungId: Long, deviceId: String): String =
        dynamic("crowd/meldungen/" + meldungId + "/delete?deviceId=" + encode(deviceId))

    /** A report of a phenology message with the reasons given. */
    @JvmStatic
    fun buildReport(messageId: Long, reasons: List<ReportReason>, deviceId: String): String =
        reportUrl("crowd/phaeno/", messageId, reasons, deviceId)

    /** A report of a weather user report with the reasons given. */
    @JvmStatic
    fun buildReportRequest(reportId: Long, reasons: List<ReportReason>, deviceId: String): String =
        reportUrl("crowd/meldungen/", reportId, reasons, deviceId)

    private fun reportUrl(path: String, id: Long, reasons: List<ReportReason>, deviceId: String): String =
        dynamic(path + id + "/report?deviceId=" + encode(deviceId) +
            "&reasons=" + encode(reasons.joinToString(",") { it.name }))

    // --- push ------------------------------------------------------------------------------

    @JvmStatic
    fun getGpsPushRegistrationUrl(): String = dynamic("push/gps/register")

    // --- purchase ----------------------------------------------------------------------------

    /** POST of a PromoToken, answered by a PromoTokenVerification. */
    @JvmStatic
    fun getPromoTokenUrl(): String = dynamic("promo/verify")
}
