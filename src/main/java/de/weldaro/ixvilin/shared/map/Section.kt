/*
 * Abstract contract for a span from start to end whose layers are looked up by key and configured
 * through setters.
 */
package de.weldaro.ixvilin.shared.map

abstract class Section() {
    abstract val start: Long
    abstract val end: Long
    abstract val range: Int
    abstract val sectionLayerKeys: ArrayList<String>

    abstract fun getSectionLayer(key: String): SectionLayer
    abstract fun setRequiredLayers(requiredLayers: ArrayList<String>)

    abstract fun setImageTypes(imageIds: ArrayList<String>)
}
