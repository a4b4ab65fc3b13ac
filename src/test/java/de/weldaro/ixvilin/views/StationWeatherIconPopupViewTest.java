/*
 * Builds the popup straight from the application context, gives it a single click result, then
 * reads the icon's visibility and the title text.
 */
package de.weldaro.ixvilin.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphClickResult;

/** A result without an icon number hides the icon and still shows its value. */
@RunWith(RobolectricTestRunner.class)
public class StationWeatherIconPopupViewTest {

    @Test
    public void resultWithoutIconHidesTheIcon() {
        StationWeatherIconPopupView view = new StationWeatherIconPopupView(ApplicationProvider.getApplicationContext());
        // The result's only non-empty field is the time 12:00, which must reach the title, while
        // the empty fields leave no icon to show.
        view.setData(Collections.singletonList(new PrognoseGraphClickResult("", "12:00", "")));
        // GONE rather than INVISIBLE, so the icon also gives up its space in the layout.
        assertEquals(View.GONE, view.findViewById(R.id.weather_icon).getVisibility());
        assertEquals("12:00", ((TextView) view.findViewById(R.id.titleText)).getText().toString());
    }
}
