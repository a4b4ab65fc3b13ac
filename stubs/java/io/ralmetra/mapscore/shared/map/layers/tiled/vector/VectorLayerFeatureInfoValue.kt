/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record VectorLayerFeatureInfoValue):
 * one property value of a vector feature or of a layer's global state; exactly one field is set.
 * Made through FeatureInfoValueFactory.
 */
package io.ralmetra.mapscore.shared.map.layers.tiled.vector

data class VectorLayerFeatureInfoValue(
    val stringVal: String?,
    val intVal: Long?,
    val boolVal: Boolean?,
)
