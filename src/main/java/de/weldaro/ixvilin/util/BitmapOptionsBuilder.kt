package de.weldaro.ixvilin.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Builds the BitmapFactory.Options used to decode map textures and overlay images.
 */
class BitmapOptionsBuilder {
    private val options = BitmapFactory.Options()

    fun setPreferredConfig(config: Bitmap.Config): BitmapOptionsBuilder {
        options.inPreferredConfig = config
        return this
    }

    /** Decodes every n-th pixel, so 2 gives half the width and height. */
    fun setSampleSize(sampleSize: Int): BitmapOptionsBuilder {
        options.inSampleSize = sampleSize
        return this
    }

    fun getOptions(): BitmapFactory.Options = options
}
