/*
 * Tests the measurement station overview in two ways. Some build its view model straight through
 * the Factory, from the backend controller, the metadata database and StorageManager. Others open
 * the real screens through WarnScreens and find Compose nodes with StationSearchJourneyTest's
 * helpers. setUp points BASE_URL_DYNAMIC at a local StubServer and stores favourites 10865 and
 * 10147 in that order. tearDown clears the config, closes the server and drops the storage.
 */
package app.measurements.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.List;

import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.measurements.edit.MeasurementStationEditFragment;
import app.measurements.edit.StationViewHolder;
import app.station.StationWeatherFragment;
import app.userreport.history.UserReportMapJobTest;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewModel;
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponse;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.shared.map.WeatherStation;
import de.weldaro.ixvilin.shared.map.WindUnit;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;
import j2.ConfigField;
import retrofit.cron.LoadState;
import t6.BackendServiceController;

/**
 * The overview of MeasurementsFragment (what MainActivity.showProduct(MEASUREMENTS_STATION)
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
        // Set before the view model is created, so each load it starts goes to the local server.
        ConfigField.set("BASE_URL_DYNAMIC", server.baseUrl());
        Context context = ApplicationProvider.getApplicationContext();
        StorageManager storage = StorageManager.getInstance(context);
        // Added first, so it is at index 0 of the favourite list the assertions read.
        storage.addWeatherStationFavorite("10865");
        storage.addWeatherStationFavorite("10147");
        // Built by the Factory outside any ViewModelProvider, so these tests need no fragment.
        viewModel = new MeasurementStationOverviewViewModel.Factory(
                BackendServiceController.Companion.getInstance(context),
                MetadataManager.getInstance(context).getDB(),
                storage).createViewModel();
    }

    @After
    public void tearDown() throws Exception {
        ConfigField.set("BASE_URL_DYNAMIC", null);
        server.close();
        telmeto.FreshStorage.drop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theOverviewShowsTheCurrentValuesOfTheFavouriteStations() throws Exception {
        assertEquals("10865", viewModel.getFavoriteStations().getValue().get(0).getStationId());

        // loads while collected, as the screen collects it
        LiveData<Object> live = FlowLiveDataConversions.asLiveData((kotlinx.coroutines.flow.Flow) viewModel.getOverviewResponse());
        // A one-element array so the observer lambda can store the latest emitted value.
        Object[] state = {null};
        // asLiveData collects the flow only while the LiveData has an active observer;
        // observeForever keeps it active, so the load starts.
        live.observeForever(value -> state[0] = value);
        // Polls for up to 15 s: each round sleeps 50 ms, then idles the main looper so that posted
        // values reach the observer. It stops at the first Result or Error.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end && !(state[0] instanceof LoadState.Result || state[0] instanceof LoadState.Error)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message carries the last state, so a timeout or an Error shows up in the failure.
        assertTrue("loaded: " + state[0], state[0] instanceof LoadState.Result);
        MeasurementStationOverviewResponse response =
                ((LoadState.Result<MeasurementStationOverviewResponse>) state[0]).getData();
        MeasurementStationOverviewModel munich = response.getData().get("10865");
        assertNotNull(munich);
        // The server's current temperature for 10865 is -10.
        assertEquals(-10, munich.getTemperature().intValue());
        assertNotNull(response.getData().get("10147"));
    }

    @Test
    public void removingAStationDropsItFromTheStoredFavourites() {
        // Removing must update both the view model's list and the stored favourites, as the next
        // three checks show.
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
        try (WarnScreens app = new WarnScreens()) {
            StorageManager storage = StorageManager.getInstance(app.activity);
            MeasurementsFragment overview = app.open(Product.MEASUREMENTS_STATION, MeasurementsFragment.class);
            // what the overview's edit button does
            overview.pushFragment(MeasurementStationEditFragment.Companion.newInstance(),
                    MeasurementStationEditFragment.Companion.getCanonicalName());
            WarnScreens.idle();
            Fragment edit = app.activity.getSupportFragmentManager().findFragmentByTag(MeasurementStationEditFragment.Companion.getCanonicalName());
            RecyclerView list = edit.requireView().findViewById(R.id.list);
            // Measured and laid out by hand: without a layout pass the RecyclerView binds no rows,
            // and findViewHolderForAdapterPosition returns null.
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            assertEquals(3, list.getAdapter().getItemCount()); // two stations and the add button
            // each station's drag handle shows an image and says what it does
            android.widget.ImageView handle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_second);
            assertTrue(handle.getDrawable() != null && handle.getContentDescription().length() > 0);
            ((StationViewHolder) list.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.image_first).performClick();
            MetadataDatabase db = MetadataManager.getInstance(app.activity).getDB();
            // Waited for rather than asserted at once, so a removal that finishes off the main
            // thread is still seen.
            app.await(() -> storage.getWeatherStationFavorites(db).size() == 1);
            assertEquals("10147", storage.getWeatherStationFavorites(db).get(0).getStationId());
            // back on the overview, which shows the list the edit list left
            app.activity.getSupportFragmentManager().popBackStack();
            WarnScreens.idle();
            // ViewModelProvider on the overview returns its existing view model, so this reads the
            // list the screen shows.
            List<WeatherStation> shown = new ViewModelProvider(overview).get(MeasurementStationOverviewViewModel.class)
                    .getFavoriteStations().getValue();
            assertEquals(1, shown.size());
            assertEquals("10147", shown.get(0).getStationId());
        }
    }

    /** The cards show the server's wind in the wind unit chosen in the display settings. */
    @Test
    public void theCardsShowTheWindInTheChosenUnit() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            // Stored before the overview opens, so the cards render in Beaufort from their first
            // frame.
            StorageManager.getInstance(app.activity).setUsedWindUnit(WindUnit.BEAUFORT);
            MeasurementsFragment overview = app.open(Product.MEASUREMENTS_STATION, MeasurementsFragment.class);
            // München-Stadt: mean wind 12 km/h (Beaufort 3), gusts 21 km/h (Beaufort 4)
            String card = StationSearchJourneyTest.await(() -> StationSearchJourneyTest.clickable(overview.requireView(), "3 Bft"))
                    .getConfig().get(SemanticsProperties.INSTANCE.getText()).toString();
            assertTrue(card, card.contains("4 Bft") && !card.contains("km/h"));
        }
    }

    /** A station of the overview opens its detail: the station's name over the weather of the station. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStationOpensItsDetailWithTheStationsWeather() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            MeasurementsFragment overview = app.open(Product.MEASUREMENTS_STATION, MeasurementsFragment.class);
            // a tap on the station's card
            StationSearchJourneyTest.click(StationSearchJourneyTest.await(() -> StationSearchJourneyTest.clickable(overview.requireView(), "Taupunkt")));
            WarnScreens.idle();
            StationDetailFragment detail = (StationDetailFragment) app.activity.getSupportFragmentManager()
                    .findFragmentByTag(StationDetailFragment.Companion.getTAG());
            de.weldaro.ixvilin.views.ToolbarView toolbar = detail.requireView().findViewById(R.id.toolbar);
            assertEquals("München-Stadt", toolbar.getTitle().toString());
            Fragment weather = detail.getChildFragmentManager().findFragmentByTag(StationWeatherFragment.Companion.getClassName());
            assertTrue(weather instanceof StationWeatherFragment);
            // the toolbar on top, the day strip and the graphs below
            assertEquals(0, toolbar.getTop());
            de.weldaro.ixvilin.favorite.StationHostJourneyTest.assertTodayReadable(weather.requireView().findViewById(R.id.station_detail_compose));
            UserReportMapJobTest.assertApart(detail.requireView(), R.id.toolbar, R.id.station_detail_compose, R.id.first_temperature_precipitation_graph,
                    R.id.second_wind_gust_graph, R.id.first_dewpoint_graph, R.id.first_pressure_graph, R.id.first_sun_cloud_graph);
        }
    }
}
