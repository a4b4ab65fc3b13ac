/*
 * Abstract contract for a layer that loads on demand and answers image and weather-station lookups
 * by time.
 */
package de.weldaro.ixvilin.shared.map

abstract class SectionLayer() {
    abstract val timeStep: Long
    abstract val isLoaded: Boolean

    abstract fun getImage(time: Long): ImageHolder?
    abstract fun getWeatherstationData(time: Long, modelName: String): WeatherstationDataHolder?

    abstract fun load(loadingType: SectionLoadingType)
    abstract fun hasError(): Boolean
    abstract fun resetError()
    abstract fun cancelLoading()

}
