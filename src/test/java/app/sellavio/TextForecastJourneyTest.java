/*
 * Drives the HTML view model against a stub static server to check region text forecasts. The
 * static base is set on the config field to the server and set back to null in finally. Each view
 * model gets a repository that asks the forecast service for the file name of a region code. The
 * await helper idles the main looper and polls until the state leaves Loading.
 */
package app.sellavio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.forecast.AlpenSellaVioService;
import de.weldaro.ixvilin.stubserver.StubServer;
import htmlcontent.HtmlRepository;
import htmlcontent.HtmlViewModel;
import j2.ConfigField;
import retrofit.cron.LoadState;
import t6.BackendServiceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A text forecast page loads its region's text (file name by region code) from the static
 * server through the HTML view model; a region without a text ends in the error state (retry).
 */
@RunWith(RobolectricTestRunner.class)
public class TextForecastJourneyTest {

    @Test
    public void regionTextComesFromTheStaticServerAndAMissingOneIsAnError() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            // Set before the backend controller is fetched, so its requests go to the stub server.
            ConfigField.set("BASE_URL_STATIC", server.baseUrl());
            BackendServiceController backend = BackendServiceController.Companion.getInstance(context);

            LoadState<String> text = await(new HtmlViewModel<>(backend,
                    new HtmlRepository.ByFileName(() -> AlpenSellaVioService.getAssetFileName("dwog"))));
            // The state's string is the assertion message, so an unexpected state shows what it
            // was.
            assertTrue(String.valueOf(text), text instanceof LoadState.Result);
            assertTrue(((LoadState.Result<String>) text).getData().contains("Wetterbericht für Hessen"));

            LoadState<String> missing = await(new HtmlViewModel<>(backend,
                    new HtmlRepository.ByFileName(() -> AlpenSellaVioService.getAssetFileName("xx"))));
            // Region code "xx" has no file on the server, and the load ends in the Error state.
            assertTrue(String.valueOf(missing), missing instanceof LoadState.Error);
        } finally {
            // Runs after the server has closed, so the static base is cleared whether the test
            // passes or fails.
            ConfigField.set("BASE_URL_STATIC", null);
        }
    }

    private static LoadState<String> await(HtmlViewModel<String> viewModel) throws InterruptedException {
        // Up to 150 rounds of 100 ms, so about 15 seconds.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LoadState<String> state = viewModel.getData().getValue();
            if (!(state instanceof LoadState.Loading)) return state;
            Thread.sleep(100);
        }
        // When time runs out, the state is returned as it stands, possibly still Loading, and the
        // caller's instanceof assertion fails on it.
        return viewModel.getData().getValue();
    }
}
