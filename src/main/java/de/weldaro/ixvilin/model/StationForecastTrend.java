/*
 * Holds one station's forecast in three parts: an hourly-style Forecast, a longer Trend and an
 * array of Day summaries. Values are stored as raw ints and each getter converts them through
 * UnitConverter, mostly with toFloat and with toDirection for wind directions. The array getters
 * allocate and fill a new array on every call, so callers that read a series repeatedly should
 * keep the result. Each of Forecast and Trend carries its own start value, read through getStart.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;

import de.weldaro.ixvilin.util.UnitConverter;

import java.util.Date;

@Deprecated
public class StationForecastTrend {

    @NotNull
    Forecast forecast;
    @NotNull
    Trend trend;
    @NotNull
    Day[] days;

    public Day[] getDays() {
        return days;
    }
    public Forecast getForecast() {
        return forecast;
    }
    public Trend getTrend() {
        return trend;
    }

    /**
     * Trend series: two precipitation probability arrays plus temperature with its spread, all
     * beginning at start.
     */
    public static class Trend {
        @NotNull
        int[] precipitationProbabilityLow;

        @NotNull
        int[] precipitationProbabilityHigh;

        @NotNull
        int[] temperature;

        @NotNull
        int[] temperatureStd;

        long start;

        /**
         * Reads precipitationProbabilityLow, converting every element with UnitConverter.toFloat
         * into a new array of the same length; an empty array gives an empty result.
         */
        public float[] getPrecipitationIntensityLow() {
            float[] f = new float[precipitationProbabilityLow.length];
            for (int i = 0; i < f.length; i++) {
                f[i] = UnitConverter.toFloat(precipitationProbabilityLow[i]);
            }
            return f;
        }

        public float[] getPrecipitationProbabilityHigh() {
            float[] f = new float[precipitationProbabilityHigh.length];
            for (int i = 0; i < f.length; i++) {
                f[i] = UnitConverter.toFloat(precipitationProbabilityHigh[i]);
            }
            return f;
        }

        public long getStart() {
            return start;
        }

        public float[] getTemperature() {
            float[] f = new float[temperature.length];
            for (int i = 0; i < f.length; i++) {
                f[i] = UnitConverter.toFloat(temperature[i]);
            }
            return f;
        }

        public float[] getTemperatureStd() {
            float[] f = new float[temperatureStd.length];
            for (int i = 0; i < f.length; i++) {
                f[i] = UnitConverter.toFloat(temperatureStd[i]);
            }
            return f;
        }
    }

    public static class Forecast {
        @NotNull
        int[] precipitationTotal;

        @NotNull
        int[] temperature;

        @NotNull
        int[] temperatureStd;

        long start;

        @NotNull
        int[] windGust;

        @NotNull
        int[] windSpeed;

        @NotNull
        int[] windDirection;

        @NotNull
        int[] icon;

        public int[] getIcon() {
            return icon;
        }

        public float[] getPrecipitationTotal() {
            float[] f = new float[precipitationTotal.length];
            for (int i = 0; i < f.length; i++) {
                f[i] = UnitConverter.toFloat(precipitationTotal[i]);
            }
            return f;
        }

        public long getStart() {
            return start;
        }

        public float[] getTemperature() {
            float[] f = new float[temperature.length];
            for (int i = 0; i < f.length; i++) {
                f[i] = UnitConverter.toFloat(temperature[i]);
            }
            return f;
        }

        public float[] getTemperatureStd() {
            float[] f = new float[temperatureStd.length];
            for (int i = 0; i < f.length; i++) {
                f[i] = UnitConverter.toFloat(temperatureStd[i]);
            }
            return f;
        }

        /**
         * Converts each stored direction with UnitConverter.toDirection and returns ints, not
         * floats like the other series getters.
         */
        public int[] getWindDirection() {
            int[] f = new int[windDirection.length];
            for (int i = 0; i < f.length; i++) {
                f[i] = UnitConverter.toDirection(windDirection[i]);
            }
            return f;
        }

        public float[] getWindGust() {
            float[] f = new float[windGust.length];
            for (int i = 0; i < f.length; i++) {
                f[i] = UnitConverter.toFloat(windGust[i]);
            }
            return f;
        }


        public float[] getWindSpeed() {
            float[] f = new float[windSpeed.length];
            for (int i = 0; i < f.length; i++) {
                f[i] = UnitConverter.toFloat(windSpeed[i]);
            }
            return f;
        }
    }

    /**
     * Daily summary. Every int field starts at 32767 and keeps that value when nothing else is
     * assigned, and the getters pass it to UnitConverter unchanged.
     */
    public static class Day {
        @NotNull
        Date dayDate;

        int windGust = 32767;

        int windSpeed = 32767;

        int windDirection = 32767;

        int precipitation = 32767;
        int icon1 = 32767;

        int icon2 = 32767;
        int temperatureMin = 32767;

        int temperatureMax = 32767;

        public Date getDayDate() {
            return dayDate;
        }

        public int getIcon1() {
            return icon1;
        }

        public int getIcon2() {
            return icon2;
        }

        public float getPrecipitation() {
            return UnitConverter.toFloat(precipitation);
        }

        public float getTemperatureMax() {
            return UnitConverter.toFloat(temperatureMax);
        }

        public float getTemperatureMin() {
            return UnitConverter.toFloat(temperatureMin);
        }

        /**
         * The result of UnitConverter.toDirection is returned as a float here, unlike the int
         * array returned by Forecast.getWindDirection.
         */
        public float getWindDirection() {
            return UnitConverter.toDirection(windDirection);
        }

        public float getWindGust() {
            return UnitConverter.toFloat(windGust);
        }

        public float getWindSpeed() {
            return UnitConverter.toFloat(windSpeed);
        }

        /**
         * Compares the raw stored int, not the converted value, so a field left at 32767 yields
         * false.
         */
        public boolean isWindSpeedZero() {
            return windSpeed == 0;
        }
    }
}
