/*
 * Builds StationWarningRequest for a place and checks two things: the URL it picks (the ort id
 * first, the station id only when the ort id is empty) and what load() parses from a local
 * StubServer. The server's base URL goes into ApiConfig before each test and is cleared
 * afterwards. Loader caching goes to a directory of its own.
 */
package app.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.loader.CachedFileLoader;
import app.result.ApiConfig;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.shared.graphs.StationWarning;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;

/** The warnings and pollen of a place, as the station page and its pollen tab load them. */
@RunWith(RobolectricTestRunner.class)
public class StationWarningRequestTest {
	private StubServer server;
	private final Context context = ApplicationProvider.getApplicationContext();

	@Before
	public void start() throws Exception {
		CachedFileLoader.setCacheDir(new File(context.getCacheDir(), "station-warning-test"));
		server = StubServer.start();
		// Set after the server starts, so every URL the request builds points at this server.
		ApiConfig.setBaseUrl(server.baseUrl());
	}

	@After
	public void stop() {
		// Cleared before the server closes, so no later test builds URLs for a closed port.
		ApiConfig.setBaseUrl(null);
		server.close();
	}

	@Test
	public void placeWarningsWithPollenAreLoadedByOrtId() throws Exception {
		// München as the place search finds it, with the station of its favourite page
		Ort munich = WarnScreens.place("München");
		MetadataDatabase db = MetadataManager.getInstance(context).getDB();
		// The recommended station among those of the commune; it is passed along with the ort id
		// so the URL check below shows which of the two wins.
		String stationId = db.getRecommendedWeatherStationForCommuneId(munich.getOrtId(), db.getWeatherStationsForCommune(munich), false).getStationId();
		StationWarningRequest request = new StationWarningRequest(context, munich.getOrtId(), stationId);
		// The ort id wins over the station id.
		assertTrue(request.getRequest().getUrl().endsWith("station_warnings?ortId=" + munich.getOrtId()));
		StationWarning warning = request.load();
		assertEquals(6, warning.getWarnings().get(0).getType());
		assertNotNull(warning.getPollen());
		assertFalse(warning.getPollen().getData().isEmpty());
		assertTrue(warning.getWarningForecast().getData().size() > 0);
	}

	@Test
	public void stationIdIsUsedOnlyWithoutOrtIdAndOrtIdIsEncoded() {
		// An empty ort id counts as absent, so the station id query is used.
		assertTrue(new StationWarningRequest(context, "", "10865").getRequest().getUrl()
				.endsWith("station_warnings?stationId=10865"));
		// The '|' in the ort id must be percent-encoded as %7C inside the ApiConfig template.
		assertEquals(String.format(ApiConfig.stationWarningsByOrtUrl(), "50.1%7C8.7"),
				new StationWarningRequest(context, "50.1|8.7", "").getRequest().getUrl());
	}
}
