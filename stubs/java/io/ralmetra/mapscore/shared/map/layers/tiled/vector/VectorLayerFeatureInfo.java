/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record VectorLayerFeatureInfo): the
 * properties of a selected vector feature.
 */
package io.ralmetra.mapscore.shared.map.layers.tiled.vector;

import java.util.HashMap;

public final class VectorLayerFeatureInfo {
    private final HashMap<String, VectorLayerFeatureInfoValue> properties;

    public VectorLayerFeatureInfo(HashMap<String, VectorLayerFeatureInfoValue> properties) {
        this.properties = properties;
    }

    public HashMap<String, VectorLayerFeatureInfoValue> getProperties() {
        return properties;
    }
}
