/*
 * A serializable weather station record with an id, a name, an x and y position, an altitude and a
 * flag for whether the station has measurements. The constructor sets every field once, and
 * getters expose them; no method changes them afterwards.
 */
package de.weldaro.ixvilin.model;

import java.io.Serializable;

public class WeatherStation implements Serializable {
    private static final long serialVersionUID = 1L;
    String id;
    String name;
    float x;
    float y;
    float altitude;
    boolean has_measurement;

    public WeatherStation(final String id, final String name, final float x, final float y, final float altitude, final boolean has_measurement) {
        super();
        this.id = id;
        this.name = name;
        this.x = x;
        this.y = y;
        this.altitude = altitude;
        this.has_measurement = has_measurement;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getAltitude() {
        return altitude;
    }

    public boolean hasMeasurement() {
        return has_measurement;
    }
}
