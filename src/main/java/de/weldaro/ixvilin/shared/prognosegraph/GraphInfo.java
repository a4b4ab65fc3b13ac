/*
 * Carries two doubles that set the graph's horizontal scale: its total width and its points per
 * hour. It is a mutable, serializable record with plain getters and setters.
 */
package de.weldaro.ixvilin.shared.prognosegraph;

import java.io.Serializable;

@SuppressWarnings("ALL")
public final class GraphInfo implements Serializable {
    public GraphInfo(
            double totalWidth,
            double pointsPerHour) {
        // The two values are stored independently. A width of 240 at 10 points per hour would
        // cover 24 hours, but nothing here computes or enforces that relation.
        this.totalWidth = totalWidth;
        this.pointsPerHour = pointsPerHour;
    }

    public double getPointsPerHour() {
        return pointsPerHour;
    }

    public double getTotalWidth() {
        return totalWidth;
    }

    public void setPointsPerHour(double pointsPerHour) {
        this.pointsPerHour = pointsPerHour;
    }

    public void setTotalWidth(double totalWidth) {
        this.totalWidth = totalWidth;
    }

    @Override
    public String toString() {
        return "GraphInfo{"
                + "totalWidth=" + totalWidth
                + ",pointsPerHour=" + pointsPerHour
                + "}";
    }

    protected double totalWidth;
    protected double pointsPerHour;
}
