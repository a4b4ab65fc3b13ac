/*
 * Bundles four lists that describe region presentation: colours, value-to-colour entries, symbols
 * and regions. It is a mutable, serializable container. Each getter returns the stored list itself
 * and each setter replaces it, with no copying or validation, so any list may be null or empty if
 * the caller passed it that way.
 */
package de.weldaro.ixvilin.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public final class GaforMetadata implements Serializable {
    public GaforMetadata(
            ArrayList<GaforColor> colors,
            ArrayList<GaforValueColor> values,
            ArrayList<GaforSymbol> symbols,
            ArrayList<GaforRegion> regions) {
        // Keeps all four lists by reference, so changing a list returned by a getter also changes
        // the state of this object.
        this.colors = colors;
        this.values = values;
        this.symbols = symbols;
        this.regions = regions;
    }

    public ArrayList<GaforColor> getColors() {
        return colors;
    }

    public ArrayList<GaforRegion> getRegions() {
        return regions;
    }

    public ArrayList<GaforSymbol> getSymbols() {
        return symbols;
    }

    public ArrayList<GaforValueColor> getValues() {
        return values;
    }

    public void setColors(ArrayList<GaforColor> colors) {
        this.colors = colors;
    }

    public void setRegions(ArrayList<GaforRegion> regions) {
        this.regions = regions;
    }

    public void setSymbols(ArrayList<GaforSymbol> symbols) {
        this.symbols = symbols;
    }

    public void setValues(ArrayList<GaforValueColor> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        // Prints each list with its own toString, so the elements' formats, such as
        // GaforRegion{...}, appear nested inside the brackets.
        return "GaforMetadata{"
                + "colors=" + colors
                + ",values=" + values
                + ",symbols=" + symbols
                + ",regions=" + regions
                + "}";
    }

    protected ArrayList<GaforColor> colors;
    protected ArrayList<GaforValueColor> values;
    protected ArrayList<GaforSymbol> symbols;
    protected ArrayList<GaforRegion> regions;
}
