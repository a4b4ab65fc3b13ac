/*
 * Builds a Gson with GsonTypeAdapter registered for byte[] and checks one round trip, from
 * serialized JSON back to the bytes.
 */
package app.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Byte arrays travel through Gson as one Base64 string, not as an array of numbers. */
@RunWith(RobolectricTestRunner.class)
public class GsonTypeAdapterTest {

    private final Gson gson = new GsonBuilder()
        .registerTypeHierarchyAdapter(byte[].class, new GsonTypeAdapter())
        .create();

    @Test
    public void bytesAreWrittenAsBase64AndReadBack() {
        // 0xff covers a negative byte value; the four bytes encode to eight Base64 characters, two
        // of them padding.
        byte[] data = {0, 1, 2, (byte) 0xff};
        String json = gson.toJson(data);
        // getAsString passes only if the JSON is one string primitive, not an array.
        assertEquals("AAEC/w==", JsonParser.parseString(json).getAsString());
        assertArrayEquals(data, gson.fromJson(json, byte[].class));
    }
}
