package de.weldaro.ixvilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.R;

/** J43: the image viewer shows the picture with the texts it is given; its close button leaves. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void theViewerShowsItsTextsAndClosesOnTheButton() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(context, ImageViewerActivity.class)
                .putExtra(ImageViewerActivity.EXTRA_LOCAL_RESOURCE, R.drawable.ic_lawinen)
                .putExtra(ImageViewerActivity.EXTRA_TITLE, "Hasel")
                .putExtra(ImageViewerActivity.EXTRA_DESCRIPTION, "Beginn der Blüte");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();

        assertEquals("Hasel", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Beginn der Blüte", ((TextView) viewer.findViewById(R.id.tv_footer)).getText().toString());
        viewer.findViewById(R.id.imageviewer_button_close).performClick();
        assertTrue(viewer.isFinishing());
    }
}
