/*
 * Checks that the value is form-encoded before it fills the %s: the space becomes +, brackets and
 * comma are escaped, and ü becomes two UTF-8 bytes.
 */
package de.weldaro.ixvilin.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlFormatterTest {

    @Test
    public void valueIsUrlEncodedIntoTheTemplate() {
        assertEquals("https://host/warnings?ort=Frankfurt+%28Oder%29%2C+M%C3%BCnchen",
                UrlFormatter.formatEncodedUrl("https://host/warnings?ort=%s", "Frankfurt (Oder), München"));
    }
}
