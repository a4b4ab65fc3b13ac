/*
 * Applies the Material 3 BodyLarge text appearance to a LineHeightTextView and checks that its
 * line height becomes 24 sp in pixels.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.TypedValue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.R;

/** A text appearance that carries a line height sets it on the view. */
@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {

    @Test
    public void textAppearanceLineHeightIsApplied() {
        Context context = ApplicationProvider.getApplicationContext();
        // With a null attribute set, only the text appearance applied next can set the line
        // height.
        LineHeightTextView view = new LineHeightTextView(context, null);
        view.setTextAppearance(context, R.style.TextAppearance_Material3_BodyLarge);
        // Converts 24 sp with the device's display metrics and rounds to whole pixels, since
        // getLineHeight returns an int.
        int expected = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
            context.getResources().getDisplayMetrics()));
        assertEquals(expected, view.getLineHeight());
    }
}
