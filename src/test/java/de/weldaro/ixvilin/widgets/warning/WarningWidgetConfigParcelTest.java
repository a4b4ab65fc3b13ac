/*
 * Writes a warning widget config to a Parcel, rewinds the parcel, reads it back through CREATOR
 * and compares the copy with the original using equals.
 */
package de.weldaro.ixvilin.widgets.warning;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.widgets.common.model.ColorScheme;
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction;
import de.weldaro.ixvilin.widgets.warning.model.WarningWidgetConfig;

/** writeToParcel and CREATOR read the fields in the same order, so a config survives the parcel. */
@RunWith(RobolectricTestRunner.class)
public class WarningWidgetConfigParcelTest {

    @Test
    public void configSurvivesParcel() {
        Ort ort = new Ort("13.3598|52.5332", "Berlin - Mitte", "Berlin", 52.5175f, 13.4053f,
                10225.908f, 5660.55f, "", true);
        // The values mix true and false and use enum constants other than OPEN_WARNINGS and LIGHT,
        // so reading fields in the wrong order would likely change the result.
        WarningWidgetConfig config = new WarningWidgetConfig(12, true, ort, false, 0.4f, true,
                WidgetClickAction.OPEN_WARNINGS_TAB, ColorScheme.SYSTEM);

        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // Rewinds to the start. Without this, reading would begin at the end of the written data.
        parcel.setDataPosition(0);
        WarningWidgetConfig read = WarningWidgetConfig.CREATOR.createFromParcel(parcel);
        // Recycled only after createFromParcel has read everything it needs.
        parcel.recycle();

        assertEquals(config, read);
    }
}
