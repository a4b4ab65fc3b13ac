/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni enum BlendMode).
 * Only the constant the app uses.
 */
package io.ralmetra.mapscore.shared.graphics.shader;

public enum BlendMode {
    NORMAL
}
