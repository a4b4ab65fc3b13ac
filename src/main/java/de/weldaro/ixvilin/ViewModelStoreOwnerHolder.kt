/*
 * Wraps a provider that may return null as a non-null provider; a null result makes the cast
 * throw.
 */
package de.weldaro.ixvilin

import androidx.lifecycle.ViewModelStoreOwner

@Suppress("UNCHECKED_CAST")
class ViewModelStoreOwnerHolder(
    private val provider: () -> ViewModelStoreOwner?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner =
        provider() as ViewModelStoreOwner
}
