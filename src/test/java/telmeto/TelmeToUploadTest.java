package telmeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.startup.InitializationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.insights.storage.TelmeToStore;
import ch.ubique.android.telmeto.models.EventSampleRate;
import ch.ubique.android.telmeto.worker.EventBatchUploadWorker;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;
import kotlinx.coroutines.Dispatchers;
import tracking.EventTracker;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app started as Android starts it (androidx.startup's provider first) records its events;
 * going to the background queues the batch upload, which posts them to the insights host.
 */
@RunWith(RobolectricTestRunner.class)
public class TelmeToUploadTest {

    @Test
    public void goingToTheBackgroundUploadsTheRecordedEventsAsBatchAndUploadErrorsAreRecorded() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Robolectric runs no content provider: the startup provider runs here as Android runs it
        // at a process start (WorkManager of an earlier test's process dropped first).
        WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(InitializationProvider.class);
        try (WarnScreens app = new WarnScreens()) {
            StubServer server = app.server;
            String insightsUrl = server.baseUrl() + "/insights";
            File events = new File(context.getCacheDir(), "app-insights/events.json");
            awaitFileContains(events, "appOpen");

            // the user leaves the app (home button): its only activity is paused and stopped
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(app.activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the upload queued for this app's insights host (trackers of earlier tests' processes
            // may still watch the process lifecycle and queue their own)
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
            List<Data> queued = new ArrayList<>();
            for (WorkInfo info : workManager.getWorkInfosByTag(EventBatchUploadWorker.class.getName()).get()) {
                // WorkManager's database answers off the main thread
                Data input = Executors.newSingleThreadExecutor().submit(() -> workManager.getWorkDatabase()
                        .workSpecDao().getWorkSpec(info.getId().toString()).input).get();
                if (insightsUrl.equals(input.getString("ARG_BASE_URL"))) {
                    queued.add(input);
                }
            }
            assertEquals(1, queued.size());
            // WorkManager waits for a network callback Robolectric never sends: the queued request runs here
            Data input = queued.get(0);
            assertEquals(ListenableWorker.Result.success(), worker(context, input).startWork().get());

            JSONArray kept = new JSONArray(read(new URL(insightsUrl)));
            assertEquals(1, kept.length());
            JSONObject batch = kept.getJSONObject(0);
            assertEquals("YOUR_APP_ID", batch.getString("appId"));
            assertTrue(batch.getJSONArray("events").toString().contains("\"appOpen\""));
            assertEquals("Android", batch.getJSONArray("events").getJSONObject(0).getJSONObject("tags").getString("os"));
            assertEquals("[]", new String(Files.readAllBytes(events.toPath()), StandardCharsets.UTF_8));

            // an answer other than 2xx is kept as the last upload error, the batch stays pending
            EventTracker.INSTANCE.trackEvent("productOpen", EventSampleRate.INSTANT,
                    Collections.singletonMap("product", "Karten"), Collections.emptyList());
            awaitFileContains(events, "Karten");
            assertEquals(ListenableWorker.Result.success(),
                    worker(context, EventBatchUploadWorker.Companion.buildRequest("test-app", server.baseUrl() + "/missing", false)
                            .getWorkSpec().input).startWork().get());
            assertEquals("[NE] SR-404", new TelmeToStore(context).getLastErrorCode());
            assertEquals(1, new JSONArray(read(new URL(insightsUrl))).length());
            // the next upload of the pending batches posts it
            assertEquals(ListenableWorker.Result.success(),
                    worker(context, EventBatchUploadWorker.Companion.buildRequest("test-app", insightsUrl, true)
                            .getWorkSpec().input).startWork().get());
            assertTrue(read(new URL(insightsUrl)).contains("{\"appId\":\"test-app\""));
        }
    }

    private static EventBatchUploadWorker worker(Context context, Data input) {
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
