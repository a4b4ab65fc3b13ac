/*
 * Checks that a push group's place ids are split by place type, encoded and joined: the GEMEINDE
 * ids "b" and "a c" give "a+c,b", with the space as plus and in sorted order, while the single
 * LANDKREIS id "z" stands alone.
 */
package app.push.url;

import static org.junit.Assert.assertEquals;

import de.weldaro.ixvilin.shared.general.PushGroup;
import de.weldaro.ixvilin.shared.map.PushgroupOrt;
import de.weldaro.ixvilin.shared.map.PushgroupOrtType;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PushGroupIdsTest {

    @Test
    public void idsOfOneTypeAreEncodedSortedAndJoined() {
        PushGroup group = new PushGroup(1, new ArrayList<>(Arrays.asList(
                new PushgroupOrt("b", "B", "", PushgroupOrtType.GEMEINDE),
                new PushgroupOrt("z", "Z", "", PushgroupOrtType.LANDKREIS),
                new PushgroupOrt("a c", "A", "", PushgroupOrtType.GEMEINDE))), "group");
        assertEquals("a+c,b", PushGroupUtilsKt.gemeindeIds(group));
        assertEquals("z", PushGroupUtilsKt.landkreisIds(group));
    }
}
