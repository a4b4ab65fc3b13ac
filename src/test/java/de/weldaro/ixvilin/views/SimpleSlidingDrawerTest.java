/*
 * Inflates the error drawer layout through its view binding without a parent. It then checks that
 * the datetime panel inside the drawer carries a CoordinatorLayout behaviour in its layout params.
 */
package de.weldaro.ixvilin.views;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.binding.ErrorDrawerBinding;
import de.weldaro.ixvilin.R;

/** Inflated from XML, the drawer hands the header panel its scroll behaviour. */
@RunWith(RobolectricTestRunner.class)
public class SimpleSlidingDrawerTest {

    @Test
    public void headerPanelGetsTheDrawerScrollBehaviour() {
        ErrorDrawerBinding binding = ErrorDrawerBinding.inflate(
            LayoutInflater.from(ApplicationProvider.getApplicationContext()), null, false);
        View header = binding.drawer.findViewById(R.id.datetime_panel);
        // The cast holds only while the panel sits directly in a CoordinatorLayout; any other
        // parent fails with a ClassCastException before the assertion.
        assertNotNull(((CoordinatorLayout.LayoutParams) header.getLayoutParams()).getBehavior());
    }
}
