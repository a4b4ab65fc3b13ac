/*
 * Callback contract with a single no-argument hook that carries no payload.
 */
package de.weldaro.ixvilin.shared.map

abstract class BoundsChangeListener {
    abstract fun onBoundsChanged()
}
