package de.weldaro.ixvilin.net.push;

import static org.junit.Assert.assertEquals;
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
import de.weldaro.ixvilin.stubserver.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J45: the FCM token (here from the test's own completed task, where Google services would hand
 * one over) is registered with the push server together with the device's subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    @Test
    public void tokenIsRegisteredWithThePushServer() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            AtomicBoolean registered = new AtomicBoolean();

            new RegistrationSuccessListener(context, null, true, () -> registered.set(true))
                    .onComplete(Tasks.forResult("fcm-token-j45"));
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(registered.get());
            String deviceId = StorageManager.getInstance(context).getDeviceId();
            String stored = get(server.baseUrl() + "/v30/push/register/" + deviceId);
            assertTrue(stored, stored.contains("fcm-token-j45"));
            // A registered token is not sent again until something changes.
            assertEquals(false, StorageManager.getInstance(context).shouldReregister("fcm-token-j45"));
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

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
