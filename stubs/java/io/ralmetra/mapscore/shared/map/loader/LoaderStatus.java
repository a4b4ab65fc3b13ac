/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni enum LoaderStatus).
 * Only the constants the app uses.
 */
package io.ralmetra.mapscore.shared.map.loader;

public enum LoaderStatus {
    OK,
    ERROR_OTHER
}
