package app.measurements.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewModel;
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponse;
import de.weldaro.ixvilin.stubserver.StubServer;
import j2.ConfigField;
import retrofit.cron.LoadState;
import t6.BackendServiceController;

/**
 * J35: the overview of MeasurementsFragment (what MainActivity.showProduct(MEASUREMENTS_STATION)
 * opens) loads the current values of the favourite stations from the stand-in server.
 * MainActivity and BaseFragment.onResume don't run under Robolectric yet (push registration needs
 * Firebase, the accessibility update the tablet map toolbar), so the test drives the screen's view
 * model, built the way the fragment builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementsJobTest {

    private StubServer server;
    private MeasurementStationOverviewViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ConfigField.set("BASE_URL_DYNAMIC", server.baseUrl());
        Context context = ApplicationProvider.getApplicationContext();
        StorageManager storage = StorageManager.getInstance(context);
        storage.addWeatherStationFavorite("10865");
        storage.addWeatherStationFavorite("10147");
        viewModel = new MeasurementStationOverviewViewModel.Factory(
                BackendServiceController.Companion.getInstance(context),
                MetadataManager.getInstance(context).getDB(),
                storage).createViewModel();
    }

    @After
    public void tearDown() {
        ConfigField.set("BASE_URL_DYNAMIC", null);
        server.close();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theOverviewShowsTheCurrentValuesOfTheFavouriteStations() throws Exception {
        assertEquals("10865", viewModel.getFavoriteStations().getValue().get(0).getStationId());

        // loads while collected, as the screen collects it
        LiveData<Object> live = FlowLiveDataConversions.asLiveData((kotlinx.coroutines.flow.Flow) viewModel.getOverviewResponse());
        Object[] state = {null};
        live.observeForever(value -> state[0] = value);
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end && !(state[0] instanceof LoadState.Result || state[0] instanceof LoadState.Error)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("loaded: " + state[0], state[0] instanceof LoadState.Result);
        MeasurementStationOverviewResponse response =
                ((LoadState.Result<MeasurementStationOverviewResponse>) state[0]).getData();
        MeasurementStationOverviewModel munich = response.getData().get("10865");
        assertNotNull(munich);
        assertEquals(-10, munich.getTemperature().intValue());
        assertNotNull(response.getData().get("10147"));
    }

    @Test
    public void removingAStationDropsItFromTheStoredFavourites() {
        viewModel.removeStation("10865");

        assertEquals(1, viewModel.getFavoriteStations().getValue().size());
        assertEquals("10147", viewModel.getFavoriteStations().getValue().get(0).getStationId());
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(1, StorageManager.getInstance(context)
                .getWeatherStationFavorites(MetadataManager.getInstance(context).getDB()).size());
    }
}
