/*
 * Runs the backend's geo search for a typed prefix against a local stub server and checks that the
 * first result, mapped to a place row, is Berlin in Germany. The stub's address goes into the
 * GEO_SEARCH_URL config field before the controller is asked. The teardown clears that field and
 * closes the server, so each test has to set the field itself.
 */
package de.weldaro.ixvilin.searchplaces

import androidx.test.core.app.ApplicationProvider
import de.weldaro.ixvilin.model.GeoSearchItemType
import de.weldaro.ixvilin.stubserver.StubServer
import j2.ConfigField
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit.cron.LoadState
import t6.BackendServiceController

/** The homescreen and favourite searches: a typed place name is searched on the geo-search host and becomes place rows. */
@RunWith(RobolectricTestRunner::class)
class GeoSearchTest {
    private val server = StubServer.start()

    @After
    fun stop() {
        ConfigField.set("GEO_SEARCH_URL", null)
        server.close()
    }

    @Test
    fun searchedPlacesBecomeRows() {
        ConfigField.set("GEO_SEARCH_URL", server.baseUrl())
        val backend = BackendServiceController.getInstance(ApplicationProvider.getApplicationContext())
        val state = runBlocking {
            withTimeout(20_000) {
                // first skips every Loading emission and returns the first state that is not
                // Loading; the 20-second withTimeout stops a flow that never settles from hanging
                // the test.
                backend.searchGeo("Berl", emptyList(), GeoSearchItemType.getDefaultItemTypes()).first { it !is LoadState.Loading }
            }
        }
        assertTrue(state.toString(), state is LoadState.Result)
        val rows = (state as LoadState.Result).data.results.map { it.toPlaceItem() }
        assertEquals("Berlin", rows.first().ort.name)
        assertTrue(rows.first().ort.isInGermany)
    }
}
