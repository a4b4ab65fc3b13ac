/*
 * A subscription bound to a point id with a latitude and longitude.
 */
package de.weldaro.ixvilin.model;

public class WarningSubscriptionOrt extends WarningSubscription {
    private String point;
    private double lat;
    private double lon;

    public WarningSubscriptionOrt(int warnType, String point, String name, double lat, double lon) {
        super(warnType, name);
        this.point = point;
        // Rounds to four decimals: 47.123456 times 10000 is 471234.56, which rounds to 471235 and
        // becomes 47.1235.
        this.lat = Math.round(lat*10000)/10000.0;
        this.lon = Math.round(lon*10000)/10000.0;
    }

    public String getID() {
        return point;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
