/*
 * Offers one static native call, decodeQuad, which reads a ByteBuffer and returns a QuadCoord. The
 * nested CppProxy only rejects a zero handle and registers a nonzero one; it exposes no other
 * methods.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.map.coordinates.QuadCoord

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

abstract class WebpAnimationDecoderInterface {
    companion object {

        @JvmStatic
        external fun decodeQuad(data: ByteBuffer): QuadCoord
    }

    class CppProxy private constructor(
            private val nativeRef: Long
    ) : WebpAnimationDecoderInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
