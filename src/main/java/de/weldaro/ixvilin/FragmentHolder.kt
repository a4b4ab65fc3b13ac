/*
 * Wraps one Fragment as a function that returns that same instance on every call.
 */
package de.weldaro.ixvilin

import androidx.fragment.app.Fragment

class FragmentHolder(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
