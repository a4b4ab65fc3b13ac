/*
 * Abstract hooks: clearing the selected Pegel, and a Boolean Pegel click with title, text and
 * links.
 */
package de.weldaro.ixvilin.shared.map

abstract class PegelOverlayCallbacks {
    abstract fun resetSelectedPegel()

    abstract fun clickPegel(entry: PegelEntry, title: String, text: String, urls: ArrayList<Link>): Boolean
}
