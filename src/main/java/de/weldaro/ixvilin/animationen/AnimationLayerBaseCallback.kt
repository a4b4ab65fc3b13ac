/*
 * Turns animation frame data into map textures from one of three sources: compressed image bytes,
 * raw ARGB_8888 pixels of a known size, or an image file. It also keeps the time window from the
 * last loaded overview for subclasses. All three texture paths end in the same b_2 wrapper with
 * the same c_2.a_2(3) options, so changing the options in one path and not the others makes
 * textures differ by source.
 */
package de.weldaro.ixvilin.animationen

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.os.Build
import android.util.Log
import io.ralmetra.layer.animation.animation.AnimationLayerBitmapDecodingOptions
import io.ralmetra.layer.animation.animation.AnimationLayerCallbackInterface
import io.ralmetra.mapscore.graphics.b_2
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.coordinates.QuadCoord
import io.sentry.Sentry
import io.sentry.IScope
import io.sentry.SentryLevel
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

abstract class AnimationLayerBaseCallback : AnimationLayerCallbackInterface() {

    /**
     * Set only by overviewLoaded; all three stay 0 until the first overview arrives.
     */
    protected var now: Long = 0
    protected var start: Long = 0
    protected var end: Long = 0

    override fun overviewLoaded(jsonString: String?, startDate: Long, endDate: Long, now: Long) {
        this.now = now
        start = startDate
        end = endDate
    }

    override fun getTexture(data: ByteBuffer): TextureHolderInterface? {
        // data.array() works only for writable, array-backed heap buffers and throws for direct or
        // read-only ones. Decoding runs from arrayOffset to the end of the backing array, and
        // bytes that do not decode give a null bitmap and so a null texture.
        val bitmap = BitmapFactory.decodeByteArray(
            data.array(),
            data.arrayOffset(),
            data.array().size - data.arrayOffset()
        )
        return bitmap?.let { b_2(it, textureOptions = io.ralmetra.mapscore.graphics.c_2.a_2(3)) }
    }

    override fun getTextureFromBitmap(
        data: ByteBuffer,
        options: AnimationLayerBitmapDecodingOptions
    ): TextureHolderInterface {
        val bitmap = Bitmap.createBitmap(options.size.x, options.size.y, Bitmap.Config.ARGB_8888)
        // copyPixelsFromBuffer needs at least width × height × 4 bytes left in data, otherwise it
        // throws; for example 256 × 256 needs 262144 bytes. It also advances the buffer's
        // position.
        bitmap.copyPixelsFromBuffer(data)

        return b_2(bitmap, textureOptions = io.ralmetra.mapscore.graphics.c_2.a_2(3))
    }

    override fun getTextureFromFilePath(data: String): TextureHolderInterface? {
        // ImageDecoder exists only from Android 9 (P), so older versions fall back to
        // BitmapFactory, which returns null instead of throwing; only the newer path reports
        // failures to Sentry.
        val bitmap: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val source = ImageDecoder.createSource(File(data))
                ImageDecoder.decodeBitmap(source, HeaderDecodedListener())
            } catch (e: IOException) {
                Sentry.captureException(e, SentryCallbackAdapter())
                Log.e(AnimationLayerBaseCallback::class.java.canonicalName, "Failed to decode image $data", e)
                null
            }
        } else {
            BitmapFactory.decodeFile(data)
        }

        return bitmap?.let { b_2(it, textureOptions = io.ralmetra.mapscore.graphics.c_2.a_2(3)) }
    }

    override fun setValidityQuad(typeIdentifier: String, quad: QuadCoord?, hasData: Boolean) {
        // Not used by this base implementation
    }

    companion object {
        @JvmStatic
        fun configureImageDecoder(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
            // The software allocator keeps pixels in ordinary memory; requesting a mutable result
            // together with a hardware allocator would make decoding fail.
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            decoder.isMutableRequired = true
        }

        @JvmStatic
        fun applySentryWarningLevel(scope: IScope) {
            scope.level = SentryLevel.WARNING
        }
    }

}
