/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface
 * Tiled2dMapVectorLayerSelectionCallbackInterface): told by a vector layer what a tap hit. Each method
 * answers whether it handled the tap.
 */
package io.ralmetra.mapscore.shared.map.layers.tiled.vector;

import io.ralmetra.mapscore.shared.map.coordinates.Coord;

import java.util.ArrayList;

public abstract class Tiled2dMapVectorLayerSelectionCallbackInterface {

    public abstract boolean didSelectFeature(VectorLayerFeatureInfo featureInfo, String layerIdentifier, Coord coord);

    public abstract boolean didMultiSelectLayerFeatures(ArrayList<VectorLayerFeatureInfo> featureInfos,
            String layerIdentifier, Coord coord);

    public abstract boolean didClickBackgroundConfirmed(Coord coord);
}
