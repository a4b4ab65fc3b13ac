package telmeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.insights.storage.TelmeToStore;
import ch.ubique.android.telmeto.models.EventSampleRate;
import ch.ubique.android.telmeto.worker.EventBatchUploadWorker;
import de.weldaro.ixvilin.stubserver.StubServer;
import kotlinx.coroutines.Dispatchers;
import tracking.EventTracker;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J54: an event recorded through TelmeTo is stored, and the upload worker posts it as a batch. */
@RunWith(RobolectricTestRunner.class)
public class TelmeToUploadTest {

    @Test
    public void trackedEventIsStoredThenUploadedAsBatchAndUploadErrorsAreRecorded() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try {
            WorkManager.initialize(context, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
            // started by the app's own initializer
        }
        try (StubServer server = StubServer.start()) {
            String insightsUrl = server.baseUrl() + "/insights";
            TelmeTo.initialize(context, new TelmeToOptions("test-app", insightsUrl, "5.3.0", 28, 30), true);

            EventTracker.INSTANCE.trackEvent("productOpen", EventSampleRate.INSTANT,
                    Collections.singletonMap("product", "Pollen"), Collections.emptyList());
            File events = new File(context.getCacheDir(), "app-insights/events.json");
            awaitFileContains(events, "productOpen");

            ListenableWorker.Result result = worker(context, insightsUrl).startWork().get();
            assertEquals(ListenableWorker.Result.success(), result);

            JSONArray kept = new JSONArray(read(new URL(insightsUrl)));
            assertEquals(1, kept.length());
            JSONObject batch = kept.getJSONObject(0);
            assertEquals("test-app", batch.getString("appId"));
            JSONObject event = batch.getJSONArray("events").getJSONObject(0);
            assertEquals("productOpen", event.getString("key"));
            assertEquals("Pollen", event.getJSONObject("stringFields").getString("product"));
            assertEquals("Android", event.getJSONObject("tags").getString("os"));
            assertEquals("[]", new String(Files.readAllBytes(events.toPath()), StandardCharsets.UTF_8));

            // an answer other than 2xx is kept as the last upload error, the batch is dropped
            EventTracker.INSTANCE.trackEvent("productOpen", EventSampleRate.INSTANT,
                    Collections.singletonMap("product", "Karten"), Collections.emptyList());
            awaitFileContains(events, "Karten");
            assertEquals(ListenableWorker.Result.success(),
                    worker(context, server.baseUrl() + "/missing").startWork().get());
            assertEquals("[NE] SR-404", new TelmeToStore(context).getLastErrorCode());
            assertEquals(1, new JSONArray(read(new URL(insightsUrl))).length());
        }
    }

    private static EventBatchUploadWorker worker(Context context, String baseUrl) {
        Data input = EventBatchUploadWorker.Companion.buildRequest("test-app", baseUrl, false)
                .getWorkSpec().input;
        Executor executor = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, executor, Dispatchers.getDefault(),
                new WorkManagerTaskExecutor(executor), null, null, null);
        return new EventBatchUploadWorker(context, params);
    }

    private static void awaitFileContains(File file, String text) throws Exception {
        for (int i = 0; i < 300; i++) { // up to 15 s: the store is written on a worker thread, slow on a busy machine
            if (file.exists() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(text)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(file + " never held " + text);
    }

    private static String read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
