/*
 * Feeds JSON strings to the Moshi-based adapter for PushgroupOrt. A full object with an extra
 * unknown array field parses to an equal value object. An absent subtitle and an explicit null
 * pushId each throw JsonDataException, each with its own message prefix.
 */
package de.weldaro.ixvilin.shared.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

public class PushgroupOrtJsonAdapterTest {
    private final PushgroupOrtJsonAdapter adapter = new PushgroupOrtJsonAdapter(new Moshi.Builder().build());

    @Test
    public void readsAllFieldsAndSkipsUnknownNames() throws Exception {
        PushgroupOrt ort = adapter.fromJson(
                "{\"pushId\":\"p1\",\"extra\":[1],\"name\":\"Bonn\",\"subtitle\":\"NRW\",\"type\":\"GEMEINDE\"}");
        assertEquals(new PushgroupOrt("p1", "Bonn", "NRW", PushgroupOrtType.GEMEINDE), ort);
    }

    @Test
    public void absentAndNullFieldsAreReportedDifferently() throws Exception {
        try {
            adapter.fromJson("{\"pushId\":\"p1\",\"name\":\"Bonn\",\"type\":\"GEMEINDE\"}");
            fail();
        } catch (JsonDataException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Required value 'subtitle' missing"));
        }
        try {
            // Only pushId is given, and it is null, so the null is what gets reported, not the
            // fields that are missing.
            adapter.fromJson("{\"pushId\":null}");
            fail();
        } catch (JsonDataException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Non-null value 'pushId' was null"));
        }
    }
}
