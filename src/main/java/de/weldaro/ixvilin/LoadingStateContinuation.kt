/*
 * Sets the loading flag of the fixed "anim_layer" entry on the fragment.
 */
package de.weldaro.ixvilin

internal suspend fun setLoadingCurrentState(fragment: TheNewAnimationFragment, loading: Boolean) {
    fragment.setLoading("anim_layer", loading)
}
