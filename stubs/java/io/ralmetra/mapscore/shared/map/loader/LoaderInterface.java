/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface LoaderInterface): a data
 * loader handed to the native layer managers. Only passed through by the app.
 */
package io.ralmetra.mapscore.shared.map.loader;

public abstract class LoaderInterface {
}
