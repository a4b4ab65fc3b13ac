package de.weldaro.ixvilin.views;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.roundcorners.RoundFrameLayout;

/** Without attributes every corner takes R.dimen.rounding_factor. */
@RunWith(RobolectricTestRunner.class)
public class RoundCornersTest {

    @Test
    public void allCornersDefaultToTheRoundingFactor() {
        Context context = ApplicationProvider.getApplicationContext();
        float r = context.getResources().getDimension(R.dimen.rounding_factor);
        RoundFrameLayout layout = new RoundFrameLayout(context, null);
        assertArrayEquals(new float[] {r, r, r, r, r, r, r, r}, layout.getRadii(), 0f);
    }
}
