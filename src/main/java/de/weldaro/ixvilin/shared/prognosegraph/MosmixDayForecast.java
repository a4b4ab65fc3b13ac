/*
 * Holds a forecast for one station as ten parallel lists: minimum and maximum temperature, icon,
 * wind speed, wind direction, wind gust, precipitation, sunrise, sunset and moon phase. It also
 * keeps a start time and a time step as plain longs. Nothing here checks that the lists have the
 * same length or links an index to a time. The record is mutable and serializable, and its getters
 * return the stored lists by reference.
 */
package de.weldaro.ixvilin.shared.prognosegraph;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public final class MosmixDayForecast implements Serializable {
    /**
     * Takes thirteen parameters, including three ArrayList<Float>, five ArrayList<Integer> and two
     * ArrayList<Long>. Lists of the same element type can be swapped at a call site and still
     * compile, so the argument order must match exactly.
     */
    public MosmixDayForecast(
            @NotNull String stationId,
            long start, long timeStep,
            ArrayList<Float> temperatureMin,
            ArrayList<Float> temperatureMax,
            ArrayList<Integer> icon,
            ArrayList<Integer> windSpeed,
            ArrayList<Integer> windDirection,
            ArrayList<Integer> windGust,
            ArrayList<Integer> precipitationTotal,
            ArrayList<Long> sunrise,
            ArrayList<Long> sunset,
            ArrayList<Float> moonphase) {
        // Stores every list by reference rather than copying it, so the caller and this object
        // share the same lists.
        this.stationId = stationId;
        this.start = start;
        this.timeStep = timeStep;
        this.temperatureMin = temperatureMin;
        this.temperatureMax = temperatureMax;
        this.icon = icon;
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.windGust = windGust;
        this.precipitationTotal = precipitationTotal;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.moonphase = moonphase;
    }

    /**
     * Returns the live list, so changes made through it affect this forecast and every other
     * holder of the list.
     */
    public ArrayList<Integer> getIcon() {
        return icon;
    }

    public ArrayList<Float> getMoonphase() {
        return moonphase;
    }

    public ArrayList<Integer> getPrecipitationTotal() {
        return precipitationTotal;
    }

    /**
     * start and timeStep are independent longs. Nothing here derives either one from the other or
     * from the list contents.
     */
    public long getStart() {
        return start;
    }

    @NotNull
    public String getStationId() {
        return stationId;
    }

    public ArrayList<Long> getSunrise() {
        return sunrise;
    }
    public ArrayList<Long> getSunset() {
        return sunset;
    }

    public ArrayList<Float> getTemperatureMax() {
        return temperatureMax;
    }

    public ArrayList<Float> getTemperatureMin() {
        return temperatureMin;
    }

    public long getTimeStep() {
        return timeStep;
    }

    public ArrayList<Integer> getWindDirection() {
        return windDirection;
    }

    public ArrayList<Integer> getWindGust() {
        return windGust;
    }

    public ArrayList<Integer> getWindSpeed() {
        return windSpeed;
    }

    /**
     * Each setter replaces one whole list and leaves the others untouched, so after a replacement
     * the lists can differ in length.
     */
    public void setIcon(ArrayList<Integer> icon) {
        this.icon = icon;
    }

    public void setMoonphase(ArrayList<Float> moonphase) {
        this.moonphase = moonphase;
    }

    public void setPrecipitationTotal(ArrayList<Integer> precipitationTotal) {
        this.precipitationTotal = precipitationTotal;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setStationId(@NotNull String stationId) {
        this.stationId = stationId;
    }

    public void setSunrise(ArrayList<Long> sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(ArrayList<Long> sunset) {
        this.sunset = sunset;
    }

    public void setTemperatureMax(ArrayList<Float> temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public void setTemperatureMin(ArrayList<Float> temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public void setTimeStep(long timeStep) {
        this.timeStep = timeStep;
    }

    public void setWindDirection(ArrayList<Integer> windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindGust(ArrayList<Integer> windGust) {
        this.windGust = windGust;
    }

    public void setWindSpeed(ArrayList<Integer> windSpeed) {
        this.windSpeed = windSpeed;
    }

    @Override
    public String toString() {
        // Prints the lists through ArrayList.toString, for example temperatureMin=[3.5, 4.0], so
        // the output grows with the number of entries.
        return "MosmixDayForecast{"
                + "stationId=" + stationId
                + ",start=" + start
                + ",timeStep=" + timeStep
                + ",temperatureMin=" + temperatureMin
                + ",temperatureMax=" + temperatureMax
                + ",icon=" + icon
                + ",windSpeed=" + windSpeed
                + ",windDirection=" + windDirection
                + ",windGust=" + windGust
                + ",precipitationTotal=" + precipitationTotal
                + ",sunrise=" + sunrise
                + ",sunset=" + sunset
                + ",moonphase=" + moonphase
                + "}";
    }

    @NotNull
    protected String stationId;
    protected long start;
    protected long timeStep;
    /**
     * Elements are boxed Floats, so an entry can be null, and unboxing a null entry into a float
     * throws NullPointerException. The same holds for the Integer and Long lists below.
     */
    protected ArrayList<Float> temperatureMin;
    protected ArrayList<Float> temperatureMax;
    protected ArrayList<Integer> icon;
    protected ArrayList<Integer> windSpeed;
    protected ArrayList<Integer> windDirection;
    protected ArrayList<Integer> windGust;
    protected ArrayList<Integer> precipitationTotal;
    protected ArrayList<Long> sunrise;
    protected ArrayList<Long> sunset;
    protected ArrayList<Float> moonphase;
}
