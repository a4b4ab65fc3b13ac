/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni enum TextureFilterType).
 * Only the constant the app uses.
 */
package io.ralmetra.mapscore.shared.graphics.objects;

public enum TextureFilterType {
    LINEAR
}
