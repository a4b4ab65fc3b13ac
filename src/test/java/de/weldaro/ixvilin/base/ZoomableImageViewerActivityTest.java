package de.weldaro.ixvilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.loader.CachedFileLoader;
import app.userreport.history.UserReportHistoryJobTest;
import app.userreport.history.UserReportMapJobTest;
import app.userreport.history.UserReportPublishJobTest;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;

/** A report photo opens full-screen, from the photo grid or loaded from its URL; a photo that can't be loaded shows the error view. */
@RunWith(RobolectricTestRunner.class)
public class ZoomableImageViewerActivityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // what DwdApplication does at start (the test manifest names no application class)
        CachedFileLoader.setCacheDir(ApplicationProvider.getApplicationContext().getCacheDir());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static ZoomableImageViewerActivity open(Intent intent) {
        ActivityController<ZoomableImageViewerActivity> controller = Robolectric.buildActivity(ZoomableImageViewerActivity.class, intent);
        return controller.setup().get();
    }

    private static Intent intent() {
        return new Intent(ApplicationProvider.getApplicationContext(), ZoomableImageViewerActivity.class);
    }

    private static Bitmap shownBitmap(ZoomableImageViewerActivity activity) {
        ImageView photo = activity.findViewById(R.id.logo_image);
        return photo.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photo.getDrawable()).getBitmap() : null;
    }

    private static void awaitBackgroundWork(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * From the weather reports' photos tab, a tap on München's photo opens the viewer with the
     * report's image URL; the viewer shows that photo (120 x 160) from the copy the cell loaded from
     * the stand-in server (a local copy is shown instead of loading the URL). A photo the server
     * doesn't have shows the error text below the close button.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTappedOnThePhotosTabIsShownFullScreen() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            RecyclerView grid = UserReportMapJobTest.photoGrid(app, 2);
            int munich = UserReportMapJobTest.cellShows(app, grid, 0, "München") ? 0 : 1;
            ImageView cellPhoto = grid.findViewHolderForAdapterPosition(munich).itemView.findViewById(R.id.leadingIcon);
            app.await(() -> cellPhoto.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cellPhoto.getDrawable()).getBitmap() != null);
            cellPhoto.performClick();

            Intent started = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertEquals(ZoomableImageViewerActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(app.server.baseUrl() + "/v16/crowd_photo_1002.png", started.getStringExtra(ZoomableImageViewerActivity.EXTRA_REMOTE_IMAGE_URL));
            ZoomableImageViewerActivity viewer = open(started);
            app.await(() -> shownBitmap(viewer) != null);
            assertEquals(120, shownBitmap(viewer).getWidth());
            assertEquals(View.GONE, viewer.findViewById(R.id.error_view).getVisibility());
            // the close button shows its X: its icon draws in two colours
            Bitmap close = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.close_button)).getDrawable()).getBitmap();
            assertTrue(UserReportHistoryJobTest.colours(close).size() >= 2);
            // The same tap, its photo unknown to the server.
            ZoomableImageViewerActivity failed = open(new Intent(started).putExtra(ZoomableImageViewerActivity.EXTRA_LOCAL_IMAGE_PATH, (String) null)
                    .putExtra(ZoomableImageViewerActivity.EXTRA_REMOTE_IMAGE_URL, app.server.baseUrl() + "/v16/crowd_photo_9999.png"));
            app.await(UserReportPublishJobTest.afterAFrame(() -> failed.findViewById(R.id.error_view).getHeight() > 0));
            UserReportMapJobTest.assertApart(failed.getWindow().getDecorView(), R.id.close_button, R.id.error_view);
        }
    }

    @Test
    public void reportPhotoIsLoadedFromItsUrl() throws Exception {
        ZoomableImageViewerActivity activity = open(intent().putExtra(ZoomableImageViewerActivity.EXTRA_REMOTE_IMAGE_URL,
            server.baseUrl() + "/v16/crowd_photo_2001.png"));
        awaitBackgroundWork(() -> shownBitmap(activity) != null);
        assertEquals(160, shownBitmap(activity).getWidth());
    }

    @Test
    public void missingPhotoShowsTheErrorView() throws Exception {
        ZoomableImageViewerActivity activity = open(intent().putExtra(ZoomableImageViewerActivity.EXTRA_REMOTE_IMAGE_URL,
            server.baseUrl() + "/v16/crowd_photo_9999.png"));
        View error = activity.findViewById(R.id.error_view);
        awaitBackgroundWork(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getVisibility() == View.VISIBLE);
        // its retry, a button of its own height, loads again
        View retry = error.findViewById(R.id.d_error_retry);
        retry.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        assertTrue(retry.getMeasuredHeight() < 1920);
        assertTrue(retry.performClick());
    }
}
