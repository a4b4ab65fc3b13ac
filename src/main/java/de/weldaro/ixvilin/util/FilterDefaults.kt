package de.weldaro.ixvilin.util

import android.graphics.Bitmap
import com.vanniktech.blurhash.BlurHash

/**
 * The placeholder of a report photo while the photo loads (CrowdsourcingPhotoView): the photo's
 * BlurHash (the report's "blurHash") decoded to a small blurred bitmap of the thumbnail's size.
 * Null for a missing or malformed hash.
 */
object FilterDefaults {

    fun decodeBlurHash(blurHash: String?, width: Int, height: Int): Bitmap? {
        if (blurHash == null || width <= 0 || height <= 0) return null
        return BlurHash.decode(blurHash, width, height)
    }
}
