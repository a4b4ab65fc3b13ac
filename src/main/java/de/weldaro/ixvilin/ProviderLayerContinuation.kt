/*
 * Clears the label's loading flag and, only when no layer was produced, asks the fragment to
 * refresh its toolbar if ready.
 */
package de.weldaro.ixvilin

import de.weldaro.ixvilin.map.LocalDataProvider

internal suspend fun providerLayer(
    fragment: TheNewAnimationFragment,
    label: String,
    layer: LocalDataProvider?,
) {
    fragment.setLoading(label, false)
    if (layer == null) {
        fragment.refreshToolbarIfReady()
    }
}
