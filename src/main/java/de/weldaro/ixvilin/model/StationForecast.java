/*
 * Holds per-day forecast arrays and turns a day index into display strings or numbers. Every
 * accessor except getDataLength first checks that its array exists and that the day is below the
 * array length, and 32767 marks a missing stored value. Text getters return a dash for missing
 * data, while numeric getters return 0, -1 or 32767 depending on the field. Precipitation total,
 * wind speed, wind gust and temperature are stored in tenths and divided by 10 before use.
 */
package de.weldaro.ixvilin.model;

import de.weldaro.ixvilin.util.TextFormat;

import java.io.Serializable;
import java.util.Locale;

public class StationForecast implements Serializable {
    private static final long serialVersionUID = 640942495025843005L;


    private int[] icon;
    private int[] precipitationTotal;
    private int[] windDirection;
    private int[] windSpeed;
    private int[] windGust;
    private int[] temperature;
    private int[] precipitationProbability;

    public String getPrecipitationTotalDisplay(int day) {
        // Only the upper bound is checked; a negative day throws ArrayIndexOutOfBoundsException,
        // here and in every other accessor.
        if (precipitationTotal != null && day < precipitationTotal.length) {
            if (precipitationTotal[day] == 32767) {
                return "-";
            } else {
                // Example: a stored 25 becomes 2.5 and formats as 2,5, because the German locale
                // uses a comma.
                return String.format(Locale.GERMAN, "%.1f", (float) precipitationTotal[day] / 10);
            }
        } else {
            return "-";
        }
    }

    public float getPrecipitationTotal(int day) {
        if (precipitationTotal != null && day < precipitationTotal.length && precipitationTotal[day] != 32767) {
            return (float) precipitationTotal[day] / 10;
        } else {
            // Missing data reads as 0, so callers cannot tell no precipitation from unknown.
            return 0;
        }
    }

    public int getPrecipitationProbability(int day) {
        if (precipitationProbability != null && day < precipitationProbability.length && precipitationProbability[day] != 32767) {
            return precipitationProbability[day];
        } else {
            // -1 signals missing; any other value is returned as stored, without scaling.
            return -1;
        }
    }

    public String getWindSpeedDisplay(int day) {
        if (windSpeed != null && day < windSpeed.length) {
            if (windSpeed[day] == 32767) {
                return "-";
            } else {
                // Rounded to a whole number: a stored 125 gives 12.5, which formats as 13 because
                // Formatter rounds half up.
                return String.format(Locale.GERMAN, "%.0f", (float) windSpeed[day] / 10);
            }
        } else {
            return "-";
        }
    }

    public boolean isWindSpeedZero(int day){
        // A missing array, an out-of-range day or the 32767 marker all give false; only a stored 0
        // gives true.
        return windSpeed != null && day < windSpeed.length && windSpeed[day] != 32767 && windSpeed[day] == 0;
    }

    public float getWindSpeedForColor(int day) {
        if (windSpeed != null && day < windSpeed.length && windSpeed[day] != 32767) {
            return ((float) windSpeed[day] / 10);
        } else {
            return 0;
        }
    }

    public String getWindGustDisplay(int day) {
        if (windGust != null && day < windGust.length) {
            if (windGust[day] == 32767) {
                return "-";
            } else {
                return String.format(Locale.GERMAN, "%.0f", (float) windGust[day] / 10);
            }
        } else {
            return "-";
        }
    }

    /**
     * Unlike the other numeric getters, missing data returns 32767 itself, so callers must compare
     * against it before display; a stored 215 gives 21.5.
     */
    public float getTemperature(int day) {
        if (temperature != null && day < temperature.length) {
            if (temperature[day] == 32767) {
                return 32767;
            } else {
                return (float) temperature[day] / 10;
            }
        } else {
            return 32767;
        }
    }

    public int getIconDisplay(int day) {
        if (icon != null && day < icon.length) {
            // Icon codes are returned unscaled, and a missing entry falls back to the same 32767
            // marker.
            return icon[day];
        } else {
            return 32767;
        }
    }

    public int getWindDirectionDisplay(int day) {
        if (windDirection != null && day < windDirection.length) {
            // The raw stored value, including 32767, is handed to TextFormat.mapWindDirection, and
            // its result is returned.
            return TextFormat.mapWindDirection(windDirection[day]);
        } else {
            return 32767;
        }
    }

    /**
     * Uses the icon array length as the number of days; a null icon array throws
     * NullPointerException.
     */
    public int getDataLength() {
        return this.icon.length;
    }

}
