/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface
 * Tiled2dMapVectorLayerInterface): a vector layer fed by a local data provider. The stand-in keeps its
 * name, provider, global state and selection delegate; it loads and draws no features, so a click
 * always lands on the background and is passed to the delegate as such.
 */
package io.ralmetra.mapscore.shared.map.layers.tiled.vector;

import io.ralmetra.mapscore.shared.map.LayerInterface;
import io.ralmetra.mapscore.shared.map.coordinates.Coord;

import java.util.HashMap;

public class Tiled2dMapVectorLayerInterface {
    private final String layerName;
    private final Tiled2dMapVectorLayerLocalDataProviderInterface localDataProvider;
    private final LayerInterface layer = new LayerInterface() {};
    private HashMap<String, VectorLayerFeatureInfoValue> globalState = new HashMap<>();
    private Tiled2dMapVectorLayerSelectionCallbackInterface selectionDelegate;

    private Tiled2dMapVectorLayerInterface(String layerName,
            Tiled2dMapVectorLayerLocalDataProviderInterface localDataProvider) {
        this.layerName = layerName;
        this.localDataProvider = localDataProvider;
    }

    public static Tiled2dMapVectorLayerInterface createExplicitly(String layerName,
            Tiled2dMapVectorLayerLocalDataProviderInterface localDataProvider) {
        return new Tiled2dMapVectorLayerInterface(layerName, localDataProvider);
    }

    public String getLayerName() {
        return layerName;
    }

    /** The provider the layer loads its style and geojson from, as the renderer would ask it. */
    public Tiled2dMapVectorLayerLocalDataProviderInterface getLocalDataProvider() {
        return localDataProvider;
    }

    public LayerInterface asLayerInterface() {
        return layer;
    }

    public synchronized void setSelectionDelegate(Tiled2dMapVectorLayerSelectionCallbackInterface delegate) {
        selectionDelegate = delegate;
    }

    public synchronized void setGlobalState(HashMap<String, VectorLayerFeatureInfoValue> state) {
        globalState = new HashMap<>(state);
    }

    /** Simulates a tap at the coordinate; with no features drawn it is a background tap. */
    public void performClick(Coord coord) {
        Tiled2dMapVectorLayerSelectionCallbackInterface delegate;
        synchronized (this) {
            delegate = selectionDelegate;
        }
        if (delegate != null) {
            delegate.didClickBackgroundConfirmed(coord);
        }
    }
}
