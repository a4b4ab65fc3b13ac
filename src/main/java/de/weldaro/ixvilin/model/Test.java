/*
 * Plain public fields for a time, a temperature, an icon and a station id.
 */
package de.weldaro.ixvilin.model;

public class Test {
    public long time;
    public float temperature;
    public int icon;
    public String stationId;
}
