/*
 * Abstract callback returning an icon texture for a warnlevel, possibly null.
 */
package de.weldaro.ixvilin.shared.map

abstract class ClustersCallback {
    abstract fun getIcon(warnlevel: Int): TextureHolder?
}
