/*
 * Abstract image source that attaches to a GL texture and reports both sizes.
 */
package de.weldaro.ixvilin.shared.map

abstract class TextureHolder {
    abstract fun attachToGLTexture()

    abstract val imageHeight: Int

    abstract val imageWidth: Int

    abstract val textureHeight: Int

    abstract val textureWidth: Int
}
