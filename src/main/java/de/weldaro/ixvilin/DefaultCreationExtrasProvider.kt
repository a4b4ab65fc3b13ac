/*
 * Supplies CreationExtras for a ViewModel lookup. A non-null result from the given producer wins.
 * Otherwise the owner's default extras are used, or empty extras when the owner has no default
 * factory.
 */
package de.weldaro.ixvilin

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: kotlin.Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        // a null result from the producer falls back to the owner's defaults
        producer?.invoke()?.let { return it }
        return when {
            // The lazy owner is only read here, so it is resolved just when the producer is absent
            // or returned null.
            owner.value.let { it as? HasDefaultViewModelProviderFactory } != null ->
                (owner.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }
}
