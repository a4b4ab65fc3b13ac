/*
 * Clears the loading flag for the given label on the fragment.
 */
package de.weldaro.ixvilin

internal suspend fun providerFallback(fragment: TheNewAnimationFragment, label: String) {
    fragment.setLoading(label, false)
}
