/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni enum TaskPriority).
 * Only the constant the app uses.
 */
package io.ralmetra.mapscore.shared.map.scheduling;

public enum TaskPriority {
    NORMAL
}
