/*
 * Declares a shader-settings type whose CppProxy subclass turns every Kotlin call into a call on a
 * native object identified by a handle. Each override first asserts that the proxy is not marked
 * destroyed. It then passes the handle and the arguments unchanged to a matching private external
 * function. The private constructor refuses a zero handle and registers the proxy with
 * NativeObjectManager, so a proxy in use holds a nonzero, registered handle.
 */
package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.common.SharedBytes

import java.util.concurrent.atomic.AtomicBoolean

abstract class TextureInterpolationShaderInterface {
    /**
     * Both channels travel in one call, so a caller that changes only one of them must still
     * supply the other.
     */
    abstract fun setColorChannelInfos(mainColorChannel: ColorChannel, outdatedColorChannel: ColorChannel)
    abstract fun asInterpolationShaderProgramInterface(): InterpolationShaderInterface
    abstract fun setColorScaleInfos(values: SharedBytes)
    abstract fun setOutlineColor(outlineColor: Color)
    abstract fun setOutlineSampleTargetWidth(outlineSampleTargetWidth: Float)

    class CppProxy : TextureInterpolationShaderInterface {
        private val nativeRef: Long
        private val destroyed = AtomicBoolean(false)

        private constructor(nativeRef: Long) {
            // A zero handle throws IllegalStateException here, before registration, so
            // NativeObjectManager never receives a proxy with handle 0.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
            NativeObjectManager.register(this, nativeRef)
        }

        override fun asInterpolationShaderProgramInterface(): InterpolationShaderInterface {
            // This check only throws when JVM assertions are enabled; without them, a call on a
            // proxy marked destroyed still reaches the native function.
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asInterpolationShaderProgramInterface(this.nativeRef)
        }

        override fun setColorChannelInfos(mainColorChannel: ColorChannel, outdatedColorChannel: ColorChannel) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setColorChannelInfos(
                this.nativeRef,
                mainColorChannel,
                outdatedColorChannel
            )
        }

        override fun setColorScaleInfos(values: SharedBytes) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setColorScaleInfos(this.nativeRef, values)
        }

        override fun setOutlineColor(outlineColor: Color) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setOutlineColor(this.nativeRef, outlineColor)
        }

        // No range check happens on the Kotlin side; NaN or negative widths pass through exactly
        // as given.
        override fun setOutlineSampleTargetWidth(outlineSampleTargetWidth: Float) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setOutlineSampleTargetWidth(this.nativeRef, outlineSampleTargetWidth)
        }

        private external fun native_asInterpolationShaderProgramInterface(nativeRef: Long): InterpolationShaderInterface

        private external fun native_setColorChannelInfos(
            nativeRef: Long,
            mainColorChannel: ColorChannel,
            outdatedColorChannel: ColorChannel
        )

        private external fun native_setColorScaleInfos(nativeRef: Long, values: SharedBytes)

        private external fun native_setOutlineColor(nativeRef: Long, outlineColor: Color)

        private external fun native_setOutlineSampleTargetWidth(
            nativeRef: Long,
            outlineSampleTargetWidth: Float
        )

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
