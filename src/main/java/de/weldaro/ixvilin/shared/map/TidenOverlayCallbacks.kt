/*
 * Abstract hooks: measureLabel returns a TextureSize, drawLabel takes a width and height and may
 * return null, and clickPegel returns a Boolean.
 */
package de.weldaro.ixvilin.shared.map

abstract class TidenOverlayCallbacks {
    abstract fun measureLabel(name: String, data: String): TextureSize

    abstract fun drawLabel(width: Int, height: Int, name: String, nw: Long, hw: Long): TextureHolder?

    abstract fun clickPegel(pegelId: String, name: String): Boolean
}
