/*
 * Parses hex colour strings into Color objects with float channels from 0 to 1, and checks which
 * strings give null.
 */
package color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.ralmetra.mapscore.shared.graphics.common.Color;
import org.junit.Test;

public class ColorParserTest {
    @Test
    public void readsRgbAndAlphaFirstArgb() {
        Color teal = ColorParser.parse("#33FFFF");
        // 0x33 is 51, and 51/255 = 0.2.
        assertEquals(0.2f, teal.getR(), 1e-6f);
        assertEquals(1f, teal.getG(), 1e-6f);
        assertEquals(1f, teal.getA(), 1e-6f);
        // Android's #AARRGGBB: alpha comes first
        Color halfRed = ColorParser.parse("#80FF0000");
        assertEquals(128 / 255f, halfRed.getA(), 1e-6f);
        assertEquals(1f, halfRed.getR(), 1e-6f);
        assertEquals(0f, halfRed.getB(), 1e-6f);
    }

    @Test
    public void rejectsWhatIsNoHexColour() {
        // Null for a missing '#', a three-digit short form and a non-hex digit.
        assertNull(ColorParser.parse("33FFFF"));
        assertNull(ColorParser.parse("#3FF"));
        assertNull(ColorParser.parse("#GGFFFF"));
    }
}
