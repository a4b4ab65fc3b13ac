/*
 * Describes one region by id, altitude, name and sub-name, with both strings marked non-null. It
 * is a mutable, serializable record: the constructor and setters store the values as given, the
 * getters return them, and toString lists all four fields. GaforOverlayCallbacks.clickedOn passes
 * one of these, together with a GaforDataPoint, when a region is clicked.
 */
package de.weldaro.ixvilin.shared.map;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;

@SuppressWarnings("ALL")
public final class GaforRegion implements Serializable {
    public GaforRegion(
            int altitude,
            int regionId,
            @NotNull String name,
            @NotNull String subName) {
        this.altitude = altitude;
        this.regionId = regionId;
        this.name = name;
        this.subName = subName;
    }

    public int getAltitude() {
        return altitude;
    }

    @NotNull
    public String getName() {
        return name;
    }

    public int getRegionId() {
        return regionId;
    }

    @NotNull
    public String getSubName() {
        return subName;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setSubName(@NotNull String subName) {
        this.subName = subName;
    }

    @Override
    public String toString() {
        // Produces output such as GaforRegion{altitude=1500,regionId=3,name=A,subName=B}, with no
        // spaces after the commas.
        return "GaforRegion{"
                + "altitude=" + altitude
                + ",regionId=" + regionId
                + ",name=" + name
                + ",subName=" + subName
                + "}";
    }

    protected int altitude;
    protected int regionId;
    @NotNull
    protected String name;
    @NotNull
    protected String subName;
}
