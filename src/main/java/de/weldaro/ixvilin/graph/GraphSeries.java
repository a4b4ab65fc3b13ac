/*
 * Base type for a plottable series. GraphView.recalculateScale reads its time and value bounds to
 * build a shared scale, then passes the resulting mapping back through setMapping for draw to use.
 */
package de.weldaro.ixvilin.graph;

import android.graphics.Canvas;

@Deprecated
public abstract class GraphSeries {
    long maxTime;
    long minTime;
    float maxValue;
    float minValue;
    long originTime;
    double timeScale;
    protected float originY;
    protected float yScale;

    public abstract void draw(Canvas c);

    public long getMaxTime() {
        return maxTime;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public long getMinTime() {
        return minTime;
    }

    /**
     * Stores the time origin, pixels per millisecond, the pixel row of value 0 and pixels per
     * value unit.
     */
    public void setMapping(long origin, double scale, float base, float vscale) {
        this.originTime = origin;
        this.timeScale = scale;
        this.originY = base;
        this.yScale = vscale;
    }
}
