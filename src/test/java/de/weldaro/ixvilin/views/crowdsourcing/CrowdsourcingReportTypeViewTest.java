/*
 * Sets a report type on a fresh view and reads the tint of its foreground image. One test sets a
 * rating, the other sets one and then clears it. The second test reuses one view for both calls,
 * so setReport must reset the tint left by the previous call, not only set a new one.
 */
package de.weldaro.ixvilin.views.crowdsourcing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.R;

/** A rated report tints its type icon white; a report without a rating leaves the icon's own colours. */
@RunWith(RobolectricTestRunner.class)
public class CrowdsourcingReportTypeViewTest {

    @Test
    public void ratedReportTintsTheIconWhite() {
        Context context = ApplicationProvider.getApplicationContext();
        CrowdsourcingReportTypeView view = new CrowdsourcingReportTypeView(context);
        view.setReport("REGEN", "REGEN_STARK");
        // The expected colour is read from resources through the same context, so changing
        // crowdsourcing_white does not break the test.
        assertEquals(context.getColor(R.color.crowdsourcing_white),
            view.getForegroundImageView().getImageTintList().getDefaultColor());
    }

    @Test
    public void reportWithoutRatingClearsAnEarlierTint() {
        CrowdsourcingReportTypeView view = new CrowdsourcingReportTypeView(ApplicationProvider.getApplicationContext());
        view.setReport("REGEN", "REGEN_STARK");
        view.setReport("REGEN", null);
        // A null tint list means no tint at all, so the drawable shows its own colours; a tint set
        // to any other colour fails here.
        assertNull(view.getForegroundImageView().getImageTintList());
    }
}
