/*
 * Uses plain Moshi with no extra factories for WarningInfo and PushgroupOrt, and checks what JSON
 * input those types accept or reject. Unknown keys are skipped, while a missing required field and
 * an explicit null each throw JsonDataException with a message naming the field and its JSON path.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import de.weldaro.ixvilin.model.WarningInfo;
import de.weldaro.ixvilin.shared.map.PushgroupOrt;

import org.junit.Test;

/** The generated adapters report a missing or null required field through Moshi's Util. */
public class JsonErrorsTest {

    private final JsonAdapter<WarningInfo> adapter = new Moshi.Builder().build().adapter(WarningInfo.class);

    @Test
    public void unknownNamesAreSkipped() throws Exception {
        WarningInfo info = adapter.fromJson("{\"extra\":[1,2],\"level\":3,\"type\":7}");
        // The keys arrive in a different order from the constructor's (type 7, level 3), and
        // "extra" with its array is ignored.
        assertEquals(new WarningInfo(7, 3), info);
    }

    @Test
    public void missingRequiredFieldNamesTheField() {
        JsonDataException e = assertThrows(JsonDataException.class, () -> adapter.fromJson("{\"type\":7}"));
        // The path is "$", the object itself, because the level key never appeared.
        assertEquals("Required value 'level' missing at $", e.getMessage());
    }

    @Test
    public void explicitNullIsRejectedWhereItStands() {
        JsonAdapter<PushgroupOrt> ortAdapter = new Moshi.Builder().build().adapter(PushgroupOrt.class);
        JsonDataException e = assertThrows(JsonDataException.class,
            () -> ortAdapter.fromJson("{\"pushId\":\"1\",\"name\":null}"));
        // The path "$.name" points at the null value itself, unlike the "$" reported for a missing
        // field.
        assertEquals("Non-null value 'name' was null at $.name", e.getMessage());
    }
}
