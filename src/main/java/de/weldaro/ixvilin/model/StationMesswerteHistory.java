/*
 * Extends the station values with a timestamp and an optional history of time series, one per
 * measured quantity. Each series stores a start, a time step and raw ints. Its getData converts
 * them into a new array on every call, through tenthsToValue for the numeric series and
 * toAngleDegrees for wind direction.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;

import de.weldaro.ixvilin.util.ValueFormatter;

public class StationMesswerteHistory extends StationMesswerte {

    private long time;

    private History history;

    public History getHistory() {
        return history;
    }

    public long getTime() {
        return time;
    }

    /**
     * Callers test this before using getHistory, which returns null when no history is set.
     */
    public boolean hasHistory() {
        return history != null;
    }

    /**
     * Groups the nine series, each annotated NotNull. Wind direction has its own element type
     * because its values stay ints after conversion to degrees.
     */
    public static class History {

        @NotNull
        HistoryElement temperature;

        @NotNull
        HistoryElement pressure;

        @NotNull
        HistoryElement humidity;

        @NotNull
        HistoryElement dewPoint;

        @NotNull
        HistoryElement snowTotal;

        @NotNull
        HistoryElement windGust;

        @NotNull
        HistoryElement windSpeed;

        @NotNull
        WinddirectionHistoryElement windDirection;

        @NotNull
        HistoryElement precipitation;

        public HistoryElement getDewPoint() {
            return dewPoint;
        }

        public HistoryElement getHumidity() {
            return humidity;
        }

        public HistoryElement getPrecipitation() {
            return precipitation;
        }

        public HistoryElement getPressure() {
            return pressure;
        }

        public HistoryElement getSnowTotal() {
            return snowTotal;
        }

        public HistoryElement getTemperature() {
            return temperature;
        }

        public WinddirectionHistoryElement getWindDirection() {
            return windDirection;
        }

        public HistoryElement getWindGust() {
            return windGust;
        }

        public HistoryElement getWindSpeed() {
            return windSpeed;
        }
    }

    public static class HistoryElement {

        /**
         * start and timeStep are stored and returned unchanged; only data is converted.
         */
        long start;

        long timeStep;

        @NotNull
        int[] data;

        /**
         * Allocates a new array on each call, so callers may modify it. Raw data of length 24
         * gives 24 converted floats in the same order.
         */
        public float[] getData() {
            float[] result = new float[data.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = ValueFormatter.tenthsToValue(data[i]);
            }
            return result;
        }

        public long getStart() {
            return start;
        }

        public long getTimeStep() {
            return timeStep;
        }
    }

    public static class WinddirectionHistoryElement {
        long start;

        long timeStep;

        @NotNull
        int[] data;

        /**
         * Follows the same pattern as HistoryElement.getData, but the results stay ints from
         * toAngleDegrees.
         */
        public int[] getData() {
            int[] result = new int[data.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = ValueFormatter.toAngleDegrees(data[i]);
            }
            return result;
        }

        public long getStart() {
            return start;
        }

        public long getTimeStep() {
            return timeStep;
        }
    }



}
