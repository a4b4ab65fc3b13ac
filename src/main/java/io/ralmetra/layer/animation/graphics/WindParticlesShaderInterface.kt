/*
 * Declares the settings type for the wind particles shader, plus a CppProxy that forwards each
 * call to a native object through a handle. Every override asserts that the proxy is not marked
 * destroyed, then passes the handle and its argument unchanged to a private external function. The
 * private constructor rejects a zero handle and registers the proxy with NativeObjectManager.
 */
package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.graphics.common.SharedBytes

import java.util.concurrent.atomic.AtomicBoolean

abstract class WindParticlesShaderInterface {
    abstract fun setInterpolationFactor(interpolation: Float)
    abstract fun setAlpha(alpha: Float)
    /**
     * Unlike the sibling shader interfaces, this view accessor is named
     * asInterpolationShaderInterface rather than asInterpolationShaderProgramInterface, though it
     * returns the same InterpolationShaderInterface type.
     */
    abstract fun asInterpolationShaderInterface(): InterpolationShaderInterface
    abstract fun setColorScaleInfos(values: SharedBytes)

    class CppProxy : WindParticlesShaderInterface {
        private val nativeRef: Long
        private val destroyed = AtomicBoolean(false)

        private constructor(nativeRef: Long) {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
            NativeObjectManager.register(this, nativeRef)
        }

        override fun asInterpolationShaderInterface(): InterpolationShaderInterface {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asInterpolationShaderInterface(this.nativeRef)
        }

        override fun setAlpha(alpha: Float) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setAlpha(this.nativeRef, alpha)
        }

        override fun setColorScaleInfos(values: SharedBytes) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setColorScaleInfos(this.nativeRef, values)
        }

        // The interpolation factor and alpha are forwarded as raw Floats, with no clamping or
        // range check here.
        override fun setInterpolationFactor(interpolation: Float) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setInterpolationFactor(this.nativeRef, interpolation)
        }

        private external fun native_asInterpolationShaderInterface(nativeRef: Long): InterpolationShaderInterface

        private external fun native_setAlpha(nativeRef: Long, alpha: Float)

        private external fun native_setColorScaleInfos(nativeRef: Long, values: SharedBytes)

        private external fun native_setInterpolationFactor(
            nativeRef: Long,
            interpolation: Float
        )

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
