package app.measurements.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.robolectric.Robolectric;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.measurements.edit.MeasurementStationEditFragment;
import app.measurements.edit.StationViewHolder;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.util.Product;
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
 * The overview tests drive the screen's view model, built the way the fragment builds it (its
 * Compose content can't be clicked here); the edit list test opens the screens in MainActivity.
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

    /** The edit list opened from the overview: its remove button drops the station from storage. */
    @Test
    public void theEditListRemovesAStationFromTheStoredFavourites() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        StorageManager storage = StorageManager.getInstance(context);
        storage.setOnboardingCompleted(true);
        storage.setUpdateOnboardingCompleted(true);
        storage.setFavoriteMigrationOnboardingNeeded(false);
        storage.setPollenProfileOnboardingCompleted(true);
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showProduct(Product.MEASUREMENTS_STATION, true);
        shadowOf(Looper.getMainLooper()).idle();
        MeasurementsFragment overview = (MeasurementsFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MeasurementsFragment.class.getCanonicalName());
        // what the overview's edit button does
        overview.pushFragment(MeasurementStationEditFragment.Companion.newInstance(),
                MeasurementStationEditFragment.Companion.getCanonicalName());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment edit = main.getSupportFragmentManager().findFragmentByTag(MeasurementStationEditFragment.Companion.getCanonicalName());
        RecyclerView list = edit.requireView().findViewById(R.id.list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount()); // two stations and the add button
        ((StationViewHolder) list.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.image_first).performClick();
        long end = System.currentTimeMillis() + 5_000;
        while (storage.getWeatherStationFavorites(MetadataManager.getInstance(context).getDB()).size() != 1
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("10147", storage.getWeatherStationFavorites(MetadataManager.getInstance(context).getDB()).get(0).getStationId());
    }
}
