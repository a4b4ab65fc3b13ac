package de.weldaro.ixvilin

import de.weldaro.ixvilin.map.IsobarsVectorLayer

internal suspend fun providerLayer(
    fragment: TheNewAnimationFragment,
    label: String,
    layer: IsobarsVectorLayer?,
) {
    // The loading flag is cleared whether or not the layer was built.
    fragment.setLoading2(label, false)
    // A null layer means loading failed, so the bar gets refreshed.
    if (layer == null) {
        fragment.scheduleBarRefresh()
    }
}
