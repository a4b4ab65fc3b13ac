/*
 * Checks the string helpers. split cuts text into fixed-length pieces, with a shorter last piece
 * and an empty list for null or empty input. readStream decodes a stream as UTF-8.
 */
package de.weldaro.ixvilin.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class StringUtils2Test {

    @Test
    public void regionIdsAreCutIntoFixedLengthPieces() {
        // Eight characters in pieces of three give 3, 3 and a final 2.
        assertEquals(Arrays.asList("101", "102", "10"), StringUtils2.split("10110210", 3));
        assertEquals(Collections.emptyList(), StringUtils2.split(null, 3));
        assertEquals(Collections.emptyList(), StringUtils2.split("", 3));
    }

    @Test
    public void streamIsReadAsUtf8() throws Exception {
        // Each umlaut takes two bytes in UTF-8, so decoding with another charset would garble
        // them.
        assertEquals("Böen über 80 km/h", StringUtils2.readStream(
                new ByteArrayInputStream("Böen über 80 km/h".getBytes(StandardCharsets.UTF_8))));
    }
}
