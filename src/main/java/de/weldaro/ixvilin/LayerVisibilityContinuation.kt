/*
 * Marks the named layer as loading on the fragment by passing true.
 */
package de.weldaro.ixvilin

internal suspend fun showLayer(fragment: TheNewAnimationFragment, layerName: String) {
    fragment.setLoading(layerName, true)
}
