/*
 * Wraps a fragment in a function that returns that same fragment on every call.
 */
package de.weldaro.ixvilin

import androidx.fragment.app.Fragment

class FragmentOwnerSupplier(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
