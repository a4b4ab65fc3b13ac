/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni enum IconType): how an icon scales
 * with the map. Only the constant the app uses.
 */
package io.ralmetra.mapscore.shared.map.layers.icon;

public enum IconType {
    INVARIANT
}
