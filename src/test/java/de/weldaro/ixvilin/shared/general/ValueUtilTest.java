/*
 * Checks the wind-speed conversions and the tenths formatter. 50 and 130 km/h map to Beaufort 7
 * and 12, and 19 km/h gives 10 knots. 32767 passes through the keep-missing conversion unchanged
 * and makes the formatter return null, and null stays null. 123 tenths with one decimal print as
 * 12,3 with a comma.
 */
package de.weldaro.ixvilin.shared.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ValueUtilTest {
    @Test
    public void conversionsKeepTheMissingValueAndFormatWithDecimalComma() {
        assertEquals(7f, ValueUtil.kmhToBeaufortKeepMissingValue(50f), 0f);
        assertEquals(12f, ValueUtil.kmhToBeaufortKeepMissingValue(130f), 0f);
        assertEquals(32767f, ValueUtil.kmhToMsKeepMissingValue(32767f), 0f);
        assertNull(ValueUtil.kmhToKnotsKeepMissingValue(null));
        assertEquals(10, ValueUtil.kmhToKnots(19));
        assertEquals("12,3°", ValueUtil.createValueDivideBy10(123, 1, "°"));
        assertNull(ValueUtil.createValueDivideBy10(32767, 1, "°"));
    }
}
