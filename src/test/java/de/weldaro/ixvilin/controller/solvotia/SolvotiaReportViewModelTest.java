/*
 * Runs SolvotiaReportViewModel against the stub server. Setup points ApiConfig and the file cache
 * at that server, and loadOverview fetches the report overview in the background. The test then
 * reads the resulting LiveData after pumping the main looper.
 */
package de.weldaro.ixvilin.controller.solvotia;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.loader.CachedFileLoader;
import app.result.ApiConfig;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;
import de.weldaro.ixvilin.stubserver.StubServer;
import stats.StageCount;

/**
 * The phenology map and photo tab read the one report overview: only reports of a known stage and
 * plant phase count, the photo list keeps those with a photo, and a chosen stage filters it.
 */
@RunWith(RobolectricTestRunner.class)
public class SolvotiaReportViewModelTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // The base URL is static state, so it has to be set before the view model loads anything.
        ApiConfig.setBaseUrl(server.baseUrl());
        CachedFileLoader.setCacheDir(ApplicationProvider.getApplicationContext().getCacheDir());
        // the Play services version entry of the app manifest, which LocationService's availability check reads
        android.content.Context context = ApplicationProvider.getApplicationContext();
        android.os.Bundle metaData = new android.os.Bundle();
        metaData.putInt("com.google.android.gms.version", com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // The meta-data is written straight into the shadow package manager's package info, where
        // the app's application info is read from.
        org.robolectric.Shadows.shadowOf(context.getPackageManager())
            .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
    }

    @After
    public void stop() {
        // Clearing the static base URL keeps later tests from sending requests to this server
        // after it has stopped.
        ApiConfig.setBaseUrl(null);
        server.stop();
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, and idles the main looper each round so
     * that values posted from background work arrive. On a timeout it returns quietly, and the
     * assertions that follow fail instead.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void photoReportsOfKnownStagesAreCountedAndFilteredByStage() throws Exception {
        SolvotiaReportViewModel viewModel = new SolvotiaReportViewModel((Application) ApplicationProvider.getApplicationContext());
        // An observer keeps each LiveData active, which LiveData derived from others need before
        // they compute a value.
        viewModel.getMeldungenResult().observeForever(list -> { });
        viewModel.getStageCounts().observeForever(list -> { });
        viewModel.loadOverview();
        await(() -> viewModel.getMeldungenResult().getValue() != null && !viewModel.getMeldungenResult().getValue().isEmpty());

        // the overview also holds two weather reports and a harvest report without a photo
        List<CrowdsourcingMeldung> photos = viewModel.getMeldungenResult().getValue();
        // Only the two reports that pass both filters remain, one for each of two stages, as the
        // counts show.
        assertEquals(2, photos.size());
        List<StageCount> counts = viewModel.getStageCounts().getValue();
        assertEquals(2, counts.size());
        for (StageCount count : counts) {
            assertEquals(1, count.getCount());
            if (count.getStage() == SolvotiaReportStage.BLATTFALL) {
                assertEquals(SolvotiaPunctuality.LATE, count.getPunctuality());
            }
        }

        // Choosing BLATTFALL narrows the photo list to that stage, and the looper idle that
        // follows delivers the new value.
        viewModel.toggleStage(SolvotiaReportStage.BLATTFALL, true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, viewModel.getMeldungenResult().getValue().size());
        assertEquals("BLATTFALL", viewModel.getMeldungenResult().getValue().get(0).getCategory());
    }
}
