/*
 * Holds the latest measured values of one station. Every numeric field except icon starts at 32767
 * unless overwritten. Each float getter passes the stored value through
 * ValueFormatter.tenthsToValue, and wind direction goes through toAngleDegrees.
 */
package de.weldaro.ixvilin.model;

import de.weldaro.ixvilin.util.ValueFormatter;

public class StationMesswerte {

    private float maxwind = 32767.0f;
    private float pressure = 32767.0f;
    private float meanwind = 32767.0f;
    private int winddirection = 32767;
    private float totalsnow = 32767.0f;
    private float temperature = 32767.0f;
    private float humidity = 32767.0f;
    private float precipitation = 32767.0f;
    private float dewpoint = 32767.0f;
    /**
     * icon has no preset and is returned unchanged, so it stays 0 unless set.
     */
    private int icon;
    private float sunshine = 32767.0f;

    public float getDewpoint() {
        return ValueFormatter.tenthsToValue(dewpoint);
    }

    public float getHumidity() {
        return ValueFormatter.tenthsToValue(humidity);
    }

    public int getIcon() {
        return icon;
    }

    public float getMaxwind() {
        return ValueFormatter.tenthsToValue(maxwind);
    }

    public float getMeanwind() {
        return ValueFormatter.tenthsToValue(meanwind);
    }

    public float getPrecipitation() {
        return ValueFormatter.tenthsToValue(precipitation);
    }

    public float getPressure() {
        return ValueFormatter.tenthsToValue(pressure);
    }

    public float getSunshine() {
        return ValueFormatter.tenthsToValue(sunshine);
    }

    public float getTemperature() {
        return ValueFormatter.tenthsToValue(temperature);
    }

    public float getTotalsnow() {
        return ValueFormatter.tenthsToValue(totalsnow);
    }

    public int getWinddirection() {
        return ValueFormatter.toAngleDegrees(winddirection);
    }

    /**
     * Compares the raw stored meanwind, not the converted value, so the preset 32767 counts as
     * nonzero.
     */
    public boolean isWindSpeedZero() {
        return meanwind == 0.0f;
    }
}
