/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface LayerInterface): a
 * layer of the map. The stand-in's layers draw nothing; the map keeps them in order.
 */
package io.ralmetra.mapscore.shared.map;

public abstract class LayerInterface {
}
