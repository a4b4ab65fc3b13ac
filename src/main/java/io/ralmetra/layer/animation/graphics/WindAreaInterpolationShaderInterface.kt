/*
 * Declares the settings type for the wind area interpolation shader, plus a CppProxy that forwards
 * each setter and the interface view to a native object through a handle. Each override asserts
 * that the proxy is not marked destroyed. It then passes the handle and its argument unchanged to
 * a private external function. Construction requires a nonzero handle and registers the proxy with
 * NativeObjectManager.
 */
package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.graphics.common.SharedBytes

import java.util.concurrent.atomic.AtomicBoolean

abstract class WindAreaInterpolationShaderInterface {
    abstract fun setAlpha(alpha: Float)
    /**
     * The factor is forwarded as given; nothing on the Kotlin side clamps it or checks its range.
     */
    abstract fun setInterpolationFactor(interpolation: Float)
    abstract fun asInterpolationShaderProgramInterface(): InterpolationShaderInterface
    abstract fun setColorScaleInfos(values: SharedBytes)

    class CppProxy : WindAreaInterpolationShaderInterface {
        private val nativeRef: Long
        private val destroyed = AtomicBoolean(false)

        private constructor(nativeRef: Long) {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
            NativeObjectManager.register(this, nativeRef)
        }

        // Yields the native object as an InterpolationShaderInterface, so the shader can also be
        // handled through that common type.
        override fun asInterpolationShaderProgramInterface(): InterpolationShaderInterface {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asInterpolationShaderProgramInterface(this.nativeRef)
        }

        // Alpha is likewise passed through without clamping.
        override fun setAlpha(alpha: Float) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setAlpha(this.nativeRef, alpha)
        }

        override fun setColorScaleInfos(values: SharedBytes) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setColorScaleInfos(this.nativeRef, values)
        }

        override fun setInterpolationFactor(interpolation: Float) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setInterpolationFactor(this.nativeRef, interpolation)
        }

        private external fun native_asInterpolationShaderProgramInterface(nativeRef: Long): InterpolationShaderInterface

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
