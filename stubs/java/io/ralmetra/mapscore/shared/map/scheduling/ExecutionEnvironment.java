/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni enum ExecutionEnvironment): where
 * a scheduled task runs. Only the constant the app uses.
 */
package io.ralmetra.mapscore.shared.map.scheduling;

public enum ExecutionEnvironment {
    GRAPHICS
}
