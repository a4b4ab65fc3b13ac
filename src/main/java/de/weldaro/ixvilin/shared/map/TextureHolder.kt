package de.weldaro.ixvilin.shared.map

/**
 * Platform-specific texture source. The image and texture sizes are exposed separately, so they
 * may differ.
 */
actual abstract class TextureHolder {
    actual abstract fun attachToGLTexture()

    actual abstract val imageHeight: Int

    actual abstract val imageWidth: Int

    actual abstract val textureHeight: Int

    actual abstract val textureWidth: Int
}
