/*
 * Checks the request path built for a push group. The BUNDESLAND place fills bundeslaender, the
 * GEMEINDE place goes to points, and parameters without places stay in the query with empty
 * values.
 */
package app.pushgroup;

import static org.junit.Assert.assertEquals;

import de.weldaro.ixvilin.shared.general.PushGroup;
import de.weldaro.ixvilin.shared.map.PushgroupOrt;
import de.weldaro.ixvilin.shared.map.PushgroupOrtType;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PushGroupKeysTest {

    @Test
    public void pathIsTheStationWarningsFeedWithTheGroupsQuery() {
        PushGroup group = new PushGroup(7, new ArrayList<>(Arrays.asList(
                new PushgroupOrt("g1", "G", "", PushgroupOrtType.GEMEINDE),
                new PushgroupOrt("bl", "B", "", PushgroupOrtType.BUNDESLAND))), "group");
        assertEquals("v30/station_warnings?bundeslaender=bl&regierungsbezirke=&landkreise=&points=g1",
                PushGroupKeys.getPath(group));
    }
}
