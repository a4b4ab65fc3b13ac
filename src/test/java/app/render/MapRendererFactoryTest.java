/*
 * Checks under Robolectric that the map renderer factory draws into a bitmap of the requested size
 * and sets the renderer to that size before drawing. A zero width is rejected with
 * IllegalArgumentException.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.test.core.app.ApplicationProvider;

import de.weldaro.ixvilin.shared.map.MapViewRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapRendererFactoryTest {
    @Test
    public void rendersAtTheRequestedSizeAndRejectsAnEmptyOne() {
        Context context = ApplicationProvider.getApplicationContext();
        MapViewRenderer renderer = MapRendererFactory.createRenderer(context, true);
        // 40 by 20 keeps the bitmap small; width and height differ, so a swapped pair would fail.
        Bitmap bitmap = MapRendererFactory.renderToBitmap(renderer, 40, 20);
        assertEquals(40, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        // the renderer was sized to the bitmap before drawing
        assertEquals(40, renderer.getWidth());

        // A zero width with a valid height of 20 is enough to be rejected; this renderer comes
        // from the one-argument factory.
        assertThrows(IllegalArgumentException.class,
                () -> MapRendererFactory.renderToBitmap(MapRendererFactory.createRenderer(context), 0, 20));
    }
}
