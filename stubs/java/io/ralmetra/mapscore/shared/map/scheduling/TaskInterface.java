/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface TaskInterface): a unit
 * of work for the map's scheduler, subclassed by the app.
 */
package io.ralmetra.mapscore.shared.map.scheduling;

public abstract class TaskInterface {

    public abstract TaskConfig getConfig();

    public abstract void run();
}
