/*
 * Checks how stored numbers become display text. Values in tenths are shown with a German comma
 * and a unit. The missing-value marker 32767 is passed through or shown as a dash. Rounding never
 * leaves a minus zero, directions fold into 0 to 359, and coordinates keep two decimals.
 */
package de.weldaro.ixvilin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValueFormatterTest {

    @Test
    public void tenthsAreShownWithGermanDecimalsAndUnit() {
        assertEquals("21,5°", ValueFormatter.formatTenths(215, 1, "°"));
        // 215 comes out as 22, so formatValue also reads it as tenths and rounds 21.5 up when no
        // decimals are asked for.
        assertEquals("22°", ValueFormatter.formatValue(215, 0, "°"));
        assertEquals("-3,0", ValueFormatter.formatTenths(-30, 1, ""));
    }

    @Test
    public void missingValueStaysMissingAndShowsADash() {
        assertEquals(32767f, ValueFormatter.tenthsToValue(32767), 0f);
        assertEquals("-", ValueFormatter.formatTenths(32767, 1, "°"));
        assertEquals(32767, ValueFormatter.toAngleDegrees(32767));
    }

    @Test
    public void valueRoundingToZeroHasNoMinusSign() {
        // -4 tenths is -0.4, which rounds to 0 and must print without a minus sign.
        assertEquals("0°", ValueFormatter.formatTenths(-4, 0, "°"));
        assertEquals("0,0", ValueFormatter.formatValue(-0.04f, 1, ""));
    }

    @Test
    public void directionsAreDegreesWithin0To359() {
        // 2700 tenths is 270 degrees.
        assertEquals(270, ValueFormatter.toAngleDegrees(2700));
        // correctDegree also takes tenths: 3700 is 370 degrees, folded to 10, and -100 is -10,
        // folded to 350.
        assertEquals(10, ValueFormatter.correctDegree(3700));
        assertEquals(350, ValueFormatter.correctDegree(-100));
    }

    @Test
    public void coordinatesAreCutToTwoDecimals() {
        // 52.5166 becomes 52.52 and 13.4051 becomes 13.41, so the values are rounded, not
        // truncated.
        assertArrayEquals(new double[]{52.52, 13.41}, ValueFormatter.roundLatLon(52.5166, 13.4051), 0.0);
    }

    @Test
    public void forecastDayValuesAreDividedIntoTheirDisplayUnit() {
        // sunshine in tenths of a minute: 900 is one and a half hours
        assertEquals("1,5", ValueFormatUtils.createValueDiv600(900, 1, ""));
        assertEquals("0,5", ValueFormatUtils.createValueDiv10(5, 1, ""));
        // The missing marker survives the division and is still shown as a dash.
        assertEquals("-", ValueFormatUtils.createValueDiv600(32767, 1, ""));
    }
}
