/*
 * Loads a station's forecast and its place's day warnings through
 * StationDataService.ForecastHandler, from a server started for the test. Both the static and the
 * dynamic base URL config fields point at that server. The station is the one the metadata
 * database recommends for the place's commune.
 */
package app.forecast.lambdas

import androidx.test.core.app.ApplicationProvider
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.stubserver.StubServer
import de.weldaro.ixvilin.warnings.WarnScreens
import j2.ConfigField
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit.cron.LoadState
import t6.BackendServiceController

/** The detailed forecast of a station and the day warnings of its place, from the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class StationDataServiceTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server.
     */
    private val server = StubServer.start()

    @After
    fun stop() {
        // The fields are reset before the server closes, so later tests do not keep addressing a
        // closed server's URL.
        ConfigField.set("BASE_URL_STATIC", null)
        ConfigField.set("BASE_URL_DYNAMIC", null)
        server.close()
    }

    @Test
    fun forecastAndDayWarningsOfAPlaceLoad() {
        ConfigField.set("BASE_URL_STATIC", server.baseUrl())
        ConfigField.set("BASE_URL_DYNAMIC", server.baseUrl())
        // München as the place search finds it, with the station its favourite page recommends
        val place = WarnScreens.place("München")
        val db = MetadataManager.getInstance(ApplicationProvider.getApplicationContext()).getDB()
        val station = db.getRecommendedWeatherStationForCommuneId(place.ortId, db.getWeatherStationsForCommune(place), false)
        val handler = StationDataService.ForecastHandler(
            BackendServiceController.getInstance(ApplicationProvider.getApplicationContext()), station.stationId)
        // first skips Loading emissions and takes the first Result or Error. withTimeout turns a
        // flow that never settles into a TimeoutCancellationException after 20 s instead of a hung
        // test.
        val forecast = runBlocking { withTimeout(20_000) { handler.getForecastFlow().first { it !is LoadState.Loading } } }
        // On an Error the failure message is its exception's stack trace; otherwise it is the
        // state's own text.
        assertTrue((forecast as? LoadState.Error)?.exception?.stackTraceToString() ?: forecast.toString(), forecast is LoadState.Result && forecast.data.days.isNotEmpty())
        val warnings = runBlocking { withTimeout(20_000) { handler.getWarnings(place.ortId).first { it !is LoadState.Loading } } }
        // its black ice warning (stubs/server/data/dynamic/v30/pointWarningsByDay/809162000.json)
        assertTrue(warnings.toString(), warnings is LoadState.Result && warnings.data!!.warnings.values.flatten().any { it.type == 6 })
    }
}
