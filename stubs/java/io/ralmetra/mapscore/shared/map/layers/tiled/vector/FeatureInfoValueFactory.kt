/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, FeatureInfoValueFactory): makes the values
 * of a vector layer's global state.
 */
package io.ralmetra.mapscore.shared.map.layers.tiled.vector

object FeatureInfoValueFactory {

    @JvmStatic
    fun createString(value: String): VectorLayerFeatureInfoValue = VectorLayerFeatureInfoValue(value, null, null)

    @JvmStatic
    fun createInt(value: Int): VectorLayerFeatureInfoValue = VectorLayerFeatureInfoValue(null, value.toLong(), null)

    @JvmStatic
    fun createBool(value: Boolean): VectorLayerFeatureInfoValue = VectorLayerFeatureInfoValue(null, null, value)
}
