/*
 * Serializable mutable value that holds one forecast point: a long timestamp plus six int readings
 * for wind direction, gust and speed, temperature, an icon code and a precipitation total.
 * MeteogrammRenderer.onScroll returns one of these for a horizontal offset, so it describes the
 * point under the handle at that offset. The constructor sets all fields together and the setters
 * change them one at a time. No value is range-checked, and the class attaches no meaning to the
 * numbers it stores.
 */
package de.weldaro.ixvilin.shared.graphs;

import java.io.Serializable;

/**
 * Data for the graph handle
 */
public final class MeteogramHandleData implements Serializable {
    
    /**
     * Arguments come in field order, and six neighbouring parameters are ints, so swapping two of
     * them, such as windGust and windSpeed, still compiles and goes unnoticed.
     */
    public MeteogramHandleData(
            long timeStamp,
            int windDirection,
            int windGust,
            int windSpeed,
            int temperature,
            int icon,
            int precipitationTotal) {
        this.timeStamp = timeStamp;
        this.windDirection = windDirection;
        this.windGust = windGust;
        this.windSpeed = windSpeed;
        this.temperature = temperature;
        this.icon = icon;
        this.precipitationTotal = precipitationTotal;
    }
    
    /**
     * The fields are protected, but the class is final, so in effect they are reachable only from
     * this package besides through the accessors.
     */
    protected long timeStamp;
    
    protected int windDirection;
    
    protected int windGust;
    
    protected int windSpeed;
    
    protected int temperature;
    
    /**
     * A plain int code and not an image; nothing here maps it to a picture.
     */
    protected int icon;
    
    protected int precipitationTotal;
    
    public int getIcon() {
        return icon;
    }
    
    public int getPrecipitationTotal() {
        return precipitationTotal;
    }
    
    public int getTemperature() {
        return temperature;
    }
    
    /**
     * MeteogrammRenderer.scrollOffsetForTimeStamp also takes a long timestamp and returns a float
     * offset, while onScroll goes the other way.
     */
    public long getTimeStamp() {
        return timeStamp;
    }
    
    public int getWindDirection() {
        return windDirection;
    }
    
    public int getWindGust() {
        return windGust;
    }
    
    public int getWindSpeed() {
        return windSpeed;
    }
    
    public void setIcon(int icon) {
        this.icon = icon;
    }
    
    public void setPrecipitationTotal(int precipitationTotal) {
        this.precipitationTotal = precipitationTotal;
    }
    
    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
    
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
    
    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }
    
    public void setWindGust(int windGust) {
        this.windGust = windGust;
    }
    
    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }
    
    @Override
    public String toString() {
        // Prints every field as name=value in declaration order, for example
        // MeteogramHandleData{timeStamp=0,windDirection=90,windGust=12,...}.
        return "MeteogramHandleData{" + "timeStamp=" + timeStamp + "," + "windDirection=" + windDirection
                + "," + "windGust=" + windGust + "," + "windSpeed=" + windSpeed + "," + "temperature="
                + temperature + "," + "icon=" + icon + "," + "precipitationTotal=" + precipitationTotal
                + "}";
    }
    
}
