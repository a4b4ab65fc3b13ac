/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, CoordinateSystemIdentifiers): the ids of
 * the coordinate systems. The app names WGS84 (EPSG:4326); the stand-in's map works in Web Mercator
 * (EPSG:3857).
 */
package io.ralmetra.mapscore.shared.map.coordinates;

public final class CoordinateSystemIdentifiers {

    private CoordinateSystemIdentifiers() {}

    /** WGS84 longitude/latitude in degrees. */
    public static int EPSG4326() {
        return 4326;
    }

    /** Web Mercator, metres. */
    public static int EPSG3857() {
        return 3857;
    }
}
