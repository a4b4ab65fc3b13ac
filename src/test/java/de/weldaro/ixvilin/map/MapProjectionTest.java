/*
 * Checks that MapProjection's longitude and latitude conversions agree with the metadata
 * database's stored Berlin coordinates within two units, and exactly with MapCoordinates.lonToMap.
 */
package de.weldaro.ixvilin.map;

import static org.junit.Assert.assertEquals;

import coordinates.MapCoordinates;
import org.junit.Test;

public class MapProjectionTest {
    /** The metadata database stores Berlin (52.52 N, 13.405 E) at x 1492238, y 6894700. */
    @Test
    public void agreesWithTheMetadataDatabase() {
        assertEquals(1492238f, MapProjection.lonToX(13.405), 2f);
        assertEquals(6894700f, MapProjection.latToY(52.52), 2f);
        assertEquals(MapProjection.lonToX(8.6821), MapCoordinates.lonToMap(8.6821), 0f);
        // The equator has to come out at y 0.
        assertEquals(0f, MapProjection.latToY(0.0), 0.01f);
    }
}
