/*
 * Holds one day's timeline as six long timestamps (start, dawn start, dawn, noon, sunset and
 * sunset finish) plus a float moon phase. It is a mutable, serializable record: fields are set
 * through the constructor or setters and read back unchanged. Nothing here checks that the
 * timestamps are in order or use the same unit.
 */
package de.weldaro.ixvilin.shared.prognosegraph;

import java.io.Serializable;

@SuppressWarnings("ALL")
public final class DayInformation implements Serializable {
    public DayInformation(
            long start,
            long dawnStart,
            long dawn,
            long noon,
            long sunset,
            long sunsetFinish,
            float moonphase) {
        // Parameters map one-to-one onto fields in declaration order. Six of them are longs, so
        // swapping two arguments at a call site still compiles; keep the order start, dawnStart,
        // dawn, noon, sunset, sunsetFinish.
        this.start = start;
        this.dawnStart = dawnStart;
        this.dawn = dawn;
        this.noon = noon;
        this.sunset = sunset;
        this.sunsetFinish = sunsetFinish;
        this.moonphase = moonphase;
    }

    public long getDawn() {
        return dawn;
    }

    public long getDawnStart() {
        return dawnStart;
    }

    public float getMoonphase() {
        return moonphase;
    }

    public long getNoon() {
        return noon;
    }

    public long getStart() {
        return start;
    }

    public long getSunset() {
        return sunset;
    }

    public long getSunsetFinish() {
        return sunsetFinish;
    }

    public void setDawn(long dawn) {
        this.dawn = dawn;
    }

    public void setDawnStart(long dawnStart) {
        this.dawnStart = dawnStart;
    }

    public void setMoonphase(float moonphase) {
        this.moonphase = moonphase;
    }

    public void setNoon(long noon) {
        this.noon = noon;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }

    public void setSunsetFinish(long sunsetFinish) {
        this.sunsetFinish = sunsetFinish;
    }

    @Override
    public String toString() {
        // Prints every field in constructor order, which makes an argument passed in the wrong
        // order easy to spot in logs.
        return "DayInformation{"
                + "start=" + start
                + ",dawnStart=" + dawnStart
                + ",dawn=" + dawn
                + ",noon=" + noon
                + ",sunset=" + sunset
                + ",sunsetFinish=" + sunsetFinish
                + ",moonphase=" + moonphase
                + "}";
    }

    protected long start;
    protected long dawnStart;
    protected long dawn;
    protected long noon;
    protected long sunset;
    protected long sunsetFinish;
    /**
     * Kept as the float it was given, with no range enforced.
     */
    protected float moonphase;
}
