/*
 * Builds a Moshi adapter from FallbackEnum's factory for an enum marked with fallback "UNKNOWN"
 * and ignoreCase. Reading matches constant names without regard to case and maps unknown names and
 * non-string values to the fallback; writing still emits the constant's exact name.
 */
package json;

import static org.junit.Assert.assertEquals;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import json.adapters.FallbackEnum;

import org.junit.Test;

/** An enum marked @FallbackEnum reads unknown names and non-strings as its fallback constant. */
public class FallbackEnumTest {

    @FallbackEnum(fallback = "UNKNOWN", ignoreCase = true)
    enum Level { LOW, HIGH, UNKNOWN }

    private final JsonAdapter<Level> adapter =
        new Moshi.Builder().add(FallbackEnum.Factory.INSTANCE).build().adapter(Level.class);

    @Test
    public void namesMatchIgnoringCaseAndUnknownOnesFallBack() throws Exception {
        // "high" matches HIGH only because ignoreCase is true.
        assertEquals(Level.HIGH, adapter.fromJson("\"high\""));
        assertEquals(Level.UNKNOWN, adapter.fromJson("\"storm\""));
    }

    @Test
    public void nonStringValueIsSkippedAndFallsBack() throws Exception {
        // The whole object is skipped and the fallback is returned instead of an exception being
        // thrown.
        assertEquals(Level.UNKNOWN, adapter.fromJson("{\"a\":1}"));
        // Writing is not affected by the fallback rule and emits the constant's name as declared.
        assertEquals("\"LOW\"", adapter.toJson(Level.LOW));
    }
}
