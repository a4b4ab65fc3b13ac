package de.weldaro.ixvilin.net.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.util.Consumer;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.tasks.Tasks;

import app.result.ApiConfig;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The token Firebase Messaging hands the running app (here the test's own onNewToken call,
 * where no Google services run) is registered with the push server together with the device's
 * subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    @Test
    @Config(qualifiers = "de")
    public void newTokenIsRegisteredWithTheFavouritesSubscriptions() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Ort berlin = MessagingServiceTest.berlinFavourite();
        try (WarnScreens app = new WarnScreens()) {
            MessagingServiceTest.fcmService().onNewToken("fcm-token-registered");

            String deviceId = StorageManager.getInstance(context).getDeviceId();
            String[] stored = new String[1];
            app.await(() -> (stored[0] = get(app.server.baseUrl() + "/v30/push/register/" + deviceId)) != null);
            assertTrue(stored[0], stored[0].contains("fcm-token-registered"));
            // the favourite's warning subscriptions, by its place id
            assertTrue(stored[0], stored[0].contains("\"point\":\"" + berlin.getOrtId() + "\""));
            // the app's language on a German device, upper-cased
            assertTrue(stored[0], stored[0].contains("\"language\":\"DE\""));
            // A registered token is not sent again until something changes.
            app.await(() -> !StorageManager.getInstance(context).shouldReregister("fcm-token-registered"));
        }
    }

    @Test
    public void failedRegistrationIsReportedAndRetriedNextTime() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        int port;
        try (StubServer server = StubServer.start()) {
            port = server.port();
        }
        ApiConfig.setBaseUrl("http://127.0.0.1:" + port + "/");
        AtomicReference<Object> failure = new AtomicReference<>();
        Consumer<Exception> onFailure = failure::set;

        new RegistrationSuccessListener(context, onFailure, true, () -> { })
                .onComplete(Tasks.forResult("fcm-token-offline"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(failure.get());
        assertTrue(StorageManager.getInstance(context).shouldReregister("fcm-token-offline"));
    }

    /** The server's answer, or null while it has none. */
    static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException notYet) {
            return null;
        }
    }
}
