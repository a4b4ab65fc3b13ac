/*
 * Calls the wrapped supplier on every invocation, so the owner is never cached here.
 */
package de.weldaro.ixvilin

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerSupplier(
    private val supplier: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = supplier.invoke()
}
