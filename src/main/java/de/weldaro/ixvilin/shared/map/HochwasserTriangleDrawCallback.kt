/*
 * A single abstract hook that supplies the warning-triangle texture as a TextureHolder.
 */
package de.weldaro.ixvilin.shared.map

abstract class HochwasserTriangleDrawCallback {
    abstract fun getWarntriangleTexture(): TextureHolder
}
