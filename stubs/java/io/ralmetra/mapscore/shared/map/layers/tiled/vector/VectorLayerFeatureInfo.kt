/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record VectorLayerFeatureInfo): the
 * properties of a selected vector feature.
 */
package io.ralmetra.mapscore.shared.map.layers.tiled.vector

data class VectorLayerFeatureInfo(
    val properties: HashMap<String, VectorLayerFeatureInfoValue>,
)
