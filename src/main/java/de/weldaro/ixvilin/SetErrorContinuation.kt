/*
 * Only asks the fragment to refresh its toolbar if ready, with no other effect.
 */
package de.weldaro.ixvilin

internal suspend fun setError(fragment: TheNewAnimationFragment) {
    fragment.refreshToolbarIfReady()
}
