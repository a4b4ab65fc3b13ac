/*
 * Pairs a symbol string and a letter with an int colour, all stored as given in a mutable,
 * serializable record. GaforMetadata carries a list of these. The getters and setters read and
 * write the fields directly.
 */
package de.weldaro.ixvilin.shared.map;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;

@SuppressWarnings("ALL")
public final class GaforSymbol implements Serializable {
    public GaforSymbol(
            @NotNull String symbol,
            @NotNull String letter,
            int color) {
        this.symbol = symbol;
        this.letter = letter;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @NotNull
    public String getLetter() {
        return letter;
    }

    @NotNull
    public String getSymbol() {
        return symbol;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLetter(@NotNull String letter) {
        this.letter = letter;
    }

    public void setSymbol(@NotNull String symbol) {
        this.symbol = symbol;
    }
    @Override
    public String toString() {
        return "GaforSymbol{"
                + "symbol=" + symbol
                + ",letter=" + letter
                + ",color=" + color
                + "}";
    }

    @NotNull
    protected String symbol;
    @NotNull
    protected String letter;
    /**
     * Stored as a plain int with no conversion here, so what the value means is decided by the
     * code that writes and reads it.
     */
    protected int color;
}
