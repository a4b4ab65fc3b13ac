package de.weldaro.ixvilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.loader.CachedFileLoader;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.stubserver.StubServer;

/** J43: a report photo opens full-screen, from the own file or loaded from its URL; a photo that can't be loaded shows the error view. */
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
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void ownPhotoFileIsShownAtOnce() throws Exception {
        File file = File.createTempFile("own", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ZoomableImageViewerActivity activity = open(intent().putExtra(ZoomableImageViewerActivity.EXTRA_LOCAL_IMAGE_PATH, file.getPath()));
        Bitmap shown = shownBitmap(activity);
        assertNotNull(shown);
        assertEquals(40, shown.getWidth());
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
    }
}
