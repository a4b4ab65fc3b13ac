/*
 * Parses, with the app's own Moshi setup, a long-term forecast widget config whose JSON has no
 * colorScheme, clickAction or hide-edit-button key. It checks that the colour scheme is taken from
 * isDarkmode and that the other two fall back to their defaults.
 */
package de.weldaro.ixvilin.widgets.longtermforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.squareup.moshi.JsonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.util.MoshiProvider;
import de.weldaro.ixvilin.widgets.common.model.ColorScheme;
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction;
import de.weldaro.ixvilin.widgets.longtermforecast.model.LongtermForecastWidgetConfig;

/** A config stored by an older version (no colorScheme, no clickAction) still reads, with defaults. */
@RunWith(RobolectricTestRunner.class)
public class LongtermForecastWidgetConfigJsonTest {

    /**
     * The nested ort object, written in the same keys the Ort model uses, with an empty pushId.
     */
    private static final String ORT = "{\"ortId\":\"13.3598|52.5332\",\"name\":\"Berlin - Mitte\","
            + "\"landkreis\":\"Berlin\",\"lat\":52.5175,\"lon\":13.4053,\"x\":10225.908,\"y\":5660.55,"
            + "\"pushId\":\"\",\"isInGermany\":true}";

    @Test
    public void oldConfigTakesColorSchemeFromDarkmodeFlag() throws Exception {
        JsonAdapter<LongtermForecastWidgetConfig> adapter =
                MoshiProvider.INSTANCE.buildMoshi().adapter(LongtermForecastWidgetConfig.class);
        // The only colour input here is isDarkmode:true, and no click-action key is present.
        LongtermForecastWidgetConfig config = adapter.fromJson("{\"widgetId\":7,\"isGps\":false,"
                + "\"stationId\":\"10384\",\"ort\":" + ORT + ",\"isDarkmode\":true,\"alpha\":0.5}");

        assertEquals(7, config.getWidgetId());
        // isDarkmode true maps to DARK when colorScheme is absent.
        assertEquals(ColorScheme.DARK, config.getColorScheme());
        // Without a clickAction key, the click action reads as OPEN_WEATHER_TAB.
        assertEquals(WidgetClickAction.OPEN_WEATHER_TAB, config.getClickAction());
        assertFalse(config.isHideEditButton());
    }
}
