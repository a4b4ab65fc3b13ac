/*
 * Serializable mutable set of layout numbers for a meteogram: tile width and tile count, legend
 * width, and the heights of the weather-icon, wind, warning and graph tracks.
 * MeteogrammRenderer.setMode returns one of these after a mode and a view width and height are
 * given. Callers can then read the values to place the tracks that the renderer's onDraw methods
 * paint at a caller-chosen y. The class only stores the seven ints; it computes nothing and checks
 * no ranges.
 */
package de.weldaro.ixvilin.shared.graphs;

import java.io.Serializable;

/**
 * \brief Structure to specify the tile sizes, legend width and the height of all tracks
 */
public final class MeteogramSize implements Serializable {
    
    /**
     * All seven parameters are ints in field order (two tile values, the legend width, then four
     * heights), so a misordered call compiles without complaint.
     */
    public MeteogramSize(
            int tileWidth,
            int tileCount,
            int legendWidth,
            int weatherIconsHeight,
            int windHeight,
            int warningHeight,
            int graphHeight) {
        this.tileWidth = tileWidth;
        this.tileCount = tileCount;
        this.legendWidth = legendWidth;
        this.weatherIconsHeight = weatherIconsHeight;
        this.windHeight = windHeight;
        this.warningHeight = warningHeight;
        this.graphHeight = graphHeight;
    }
    
    /**
     * The fields are protected in a final class, so besides the getters they are open only to this
     * package.
     */
    protected int tileWidth;
    
    protected int tileCount;
    
    protected int legendWidth;
    
    /**
     * The four height fields are independent; the class never sums or orders them, so any stacking
     * of tracks is up to the caller.
     */
    protected int weatherIconsHeight;
    
    protected int windHeight;
    
    protected int warningHeight;
    
    protected int graphHeight;
    
    public int getGraphHeight() {
        return graphHeight;
    }
    
    public int getLegendWidth() {
        return legendWidth;
    }
    
    public int getTileCount() {
        return tileCount;
    }
    
    public int getTileWidth() {
        return tileWidth;
    }
    
    public int getWarningHeight() {
        return warningHeight;
    }
    
    public int getWeatherIconsHeight() {
        return weatherIconsHeight;
    }
    
    public int getWindHeight() {
        return windHeight;
    }
    
    public void setGraphHeight(int graphHeight) {
        this.graphHeight = graphHeight;
    }
    
    public void setLegendWidth(int legendWidth) {
        this.legendWidth = legendWidth;
    }
    
    public void setTileCount(int tileCount) {
        this.tileCount = tileCount;
    }
    
    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }
    
    public void setWarningHeight(int warningHeight) {
        this.warningHeight = warningHeight;
    }
    
    public void setWeatherIconsHeight(int weatherIconsHeight) {
        this.weatherIconsHeight = weatherIconsHeight;
    }
    
    public void setWindHeight(int windHeight) {
        this.windHeight = windHeight;
    }
    
    @Override
    public String toString() {
        // Lists all seven fields in declaration order, for example
        // MeteogramSize{tileWidth=60,tileCount=24,...,graphHeight=200}.
        return "MeteogramSize{" + "tileWidth=" + tileWidth + "," + "tileCount=" + tileCount + ","
                + "legendWidth=" + legendWidth + "," + "weatherIconsHeight=" + weatherIconsHeight + ","
                + "windHeight=" + windHeight + "," + "warningHeight=" + warningHeight + "," + "graphHeight="
                + graphHeight + "}";
    }
    
}
