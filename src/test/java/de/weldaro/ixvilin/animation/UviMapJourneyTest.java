package de.weldaro.ixvilin.animation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.SingleTypeAnimationFragment;
import de.weldaro.ixvilin.UviMapFragment;
import de.weldaro.ixvilin.shared.map.LayerManagerStandIn;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.views.TabBar;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * J28: the UV index product opens the UV map; it loads the UV overview from the static server,
 * shows one tab per forecast day and puts the layer on the tapped day.
 */
@RunWith(RobolectricTestRunner.class)
public class UviMapJourneyTest {

    /** The one section of data/static/v16/uvi.json: three days from this start (as the server serves it). */
    private static final long START = StubServer.servedTime(1797120000000L);
    private static final long DAY = 86400000L;

    @Test
    public void uvIndexProductShowsADayTabPerForecastDayAndATabMovesTheLayer() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            Context context = app.activity;
            UviMapFragment uvi = app.open(Product.GESUNDHEIT_UV_INDEX, UviMapFragment.class);
            TabBar tabs = uvi.requireView().findViewById(R.id.tabBar);
            app.await(() -> tabs.getTabCount() > 0);
            assertEquals(3, tabs.getTabCount());
            DateFormatter formatter = DateFormatter.getInstance();
            assertEquals(formatter.getWeekdayName(START + DAY, context), ((TextView) tabs.getTab(1)).getText().toString());
            assertEquals(context.getString(R.string.heading_uvi),
                    String.valueOf(app.activity.getMapFragment().getMapToolbar().getTitle()));

            Field managerField = SingleTypeAnimationFragment.class.getDeclaredField("layerManager");
            managerField.setAccessible(true);
            LayerManagerStandIn layers = (LayerManagerStandIn) managerField.get(uvi);
            assertEquals(START, layers.getTime());
            tabs.setSelectedTab(2);
            assertEquals(START + 2 * DAY, layers.getTime());
        }
    }
}
