/*
 * Measures the layout with hand-built measure specs and checks three cases: an exact width with
 * height to spare, a height too small for the ratio, and a set maximum height. Each test builds a
 * fresh layout without attributes, so the default ratio applies unless the test sets one.
 */
package de.weldaro.ixvilin.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The layout takes its height from its width at 4:3 unless told otherwise. */
@RunWith(RobolectricTestRunner.class)
public class FixedAspectRatioFrameLayoutTest {

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * An upper bound, as for wrap_content. Every test passes its height spec in this form and its
     * width spec as exact.
     */
    private static int atMost(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    @Test
    public void heightFollowsWidthAtFourToThree() {
        FixedAspectRatioFrameLayout layout = new FixedAspectRatioFrameLayout(ApplicationProvider.getApplicationContext(), null);
        layout.measure(exactly(400), atMost(1000));
        assertEquals(400, layout.getMeasuredWidth());
        // 400 wide at 4:3 gives 400 × 3 / 4 = 300, below the 1000 allowed.
        assertEquals(300, layout.getMeasuredHeight());
    }

    @Test
    public void tooLittleHeightShrinksTheWidth() {
        FixedAspectRatioFrameLayout layout = new FixedAspectRatioFrameLayout(ApplicationProvider.getApplicationContext(), null);
        layout.setAspectRatio(16, 9);
        layout.measure(exactly(1600), atMost(450));
        // 1600 wide at 16:9 would need 900, but only 450 is allowed. The width is derived back as
        // 450 × 16 / 9 = 800, even though the width spec was exact.
        assertEquals(800, layout.getMeasuredWidth());
        assertEquals(450, layout.getMeasuredHeight());
    }

    @Test
    public void maxHeightCapsWithoutTouchingTheWidth() {
        FixedAspectRatioFrameLayout layout = new FixedAspectRatioFrameLayout(ApplicationProvider.getApplicationContext(), null);
        layout.setMaxHeight(200);
        layout.measure(exactly(400), atMost(1000));
        assertEquals(400, layout.getMeasuredWidth());
        // The 4:3 height would be 300, but the maximum of 200 wins and the width stays 400, so
        // here the ratio is not kept.
        assertEquals(200, layout.getMeasuredHeight());
    }
}
