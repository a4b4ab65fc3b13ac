/*
 * Holds one value for a region: the region id it applies to, a non-null value string and a list of
 * symbol strings. It is a mutable, serializable record whose getters and setters read and write
 * the fields directly. It is the element type that GaforOverlayHandler.setData receives and that
 * GaforOverlayCallbacks.clickedOn passes back.
 */
package de.weldaro.ixvilin.shared.map;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public final class GaforDataPoint implements Serializable {
    public GaforDataPoint(
            int regionId,
            @NotNull String value,
            ArrayList<String> symbols) {
        // Stores the symbols list by reference, so later changes to the caller's list also show up
        // in this object.
        this.regionId = regionId;
        this.value = value;
        this.symbols = symbols;
    }

    public int getRegionId() {
        return regionId;
    }

    public ArrayList<String> getSymbols() {
        return symbols;
    }

    @NotNull
    public String getValue() {
        return value;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setSymbols(ArrayList<String> symbols) {
        this.symbols = symbols;
    }

    public void setValue(@NotNull String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "GaforDataPoint{"
                + "regionId=" + regionId
                + ",value=" + value
                + ",symbols=" + symbols
                + "}";
    }

    protected int regionId;
    @NotNull
    protected String value;
    protected ArrayList<String> symbols;
}
