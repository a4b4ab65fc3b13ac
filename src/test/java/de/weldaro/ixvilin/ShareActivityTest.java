/*
 * Calls ShareActivity.share from a bare activity with a red bitmap and waits for the intent that
 * opens the share screen. It then starts ShareActivity with that intent and clicks its share
 * button. The checks cover the PNG written to the cache folder, the title shown and the
 * ACTION_SEND intent with its text and image stream.
 */
package de.weldaro.ixvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The old share screen: a shared screenshot is stored, shown on the share screen and sent with its texts. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void theScreenshotIsStoredShownAndSent() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap screenshot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A filled bitmap, so the written PNG has content to check.
        screenshot.eraseColor(Color.RED);
        ShareActivity.share(host, screenshot, "Warnlage", "Hessen", true, false);
        Intent open = null;
        // the screenshot is written on a worker thread; the share screen starts on the main looper
        for (long end = System.currentTimeMillis() + 5_000; open == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            open = Shadows.shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("the share screen was not opened", open);
        // A non-zero length shows the worker thread finished writing before the share screen was
        // opened.
        assertTrue(new File(host.getCacheDir(), "sharedscreenshot.png").length() > 0);

        // The screen is built from the captured intent, so the title shown is what share passed
        // on.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        assertEquals("Warnlage", ((TextView) share.findViewById(R.id.title_text)).getText().toString());
        share.findViewById(R.id.share_button).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, so the send intent is read out
        // of it.
        Intent send = Shadows.shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hessen", send.getStringExtra(Intent.EXTRA_TEXT));
        // A stream extra means the screenshot file is attached, not only the text.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
