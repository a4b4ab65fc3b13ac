/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore): the coordinate conversion helper that
 * MapInterface.getCoordinateConverterHelper() returns. Converts between WGS84 (EPSG:4326) and Web
 * Mercator (EPSG:3857); a coordinate already in the target system is returned as it is.
 */
package io.ralmetra.mapscore.shared.map.coordinates;

public class CoordinateConversionHelperInterface {

    private static final double HALF_EARTH_CIRCUMFERENCE = 20037508.342789244;

    public Coord convert(int to, Coord coord) {
        int from = coord.getSystemIdentifier();
        if (from == to) {
            return coord;
        }
        if (from == CoordinateSystemIdentifiers.EPSG4326() && to == CoordinateSystemIdentifiers.EPSG3857()) {
            double x = coord.getX() * HALF_EARTH_CIRCUMFERENCE / 180.0;
            double y = Math.log(Math.tan((90.0 + coord.getY()) * Math.PI / 360.0)) * HALF_EARTH_CIRCUMFERENCE / Math.PI;
            return new Coord(to, x, y, coord.getZ());
        }
        if (from == CoordinateSystemIdentifiers.EPSG3857() && to == CoordinateSystemIdentifiers.EPSG4326()) {
            double lon = coord.getX() * 180.0 / HALF_EARTH_CIRCUMFERENCE;
            double lat = Math.atan(Math.exp(coord.getY() * Math.PI / HALF_EARTH_CIRCUMFERENCE)) * 360.0 / Math.PI - 90.0;
            return new Coord(to, lon, lat, coord.getZ());
        }
        throw new IllegalArgumentException("No conversion from " + from + " to " + to);
    }

    public RectCoord convertRect(int to, RectCoord rect) {
        return new RectCoord(convert(to, rect.getTopLeft()), convert(to, rect.getBottomRight()));
    }
}
