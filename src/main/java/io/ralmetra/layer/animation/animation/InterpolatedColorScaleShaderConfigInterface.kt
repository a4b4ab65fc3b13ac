/*
 * Wraps a native interpolated color-scale shader config so Kotlin code can read it. The abstract
 * class lists the values a renderer can read back. CppProxy holds one native handle and answers
 * each getter with a JNI call on that handle, so it keeps no copy of the values. create in the
 * companion is the native factory that builds a config from a blend mode, two color channels, a
 * color scale, an outdated color, an outdated-line flag and an outline width.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.layer.animation.graphics.ColorChannel
import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode

import java.util.concurrent.atomic.AtomicBoolean

abstract class InterpolatedColorScaleShaderConfigInterface {

    abstract fun asShaderConfig(): AnimationShaderConfigInterface

    abstract fun getMainColorChannel(): ColorChannel
    abstract fun getOutdatedColorChannel(): ColorChannel
    abstract fun getColorScaleInfo(): ColorScaleInfo
    abstract fun getOutdatedColor(): Color
    abstract fun getDrawOutdatedLine(): Boolean
    abstract fun getOutlineWidth(): Float

    /**
     * The constructor is private, so a proxy can only be made inside this class or by native code
     * through JNI, which can call the constructor with a handle.
     */
    class CppProxy private constructor(
        private val nativeRef: Long,
    ) : InterpolatedColorScaleShaderConfigInterface() {
    
        private val destroyed: AtomicBoolean = AtomicBoolean(false)
    
        init {
            // A zero handle points at no native object, and throwing here, before register runs,
            // keeps a zero handle out of NativeObjectManager.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }
    
        companion object {
    
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        override fun asShaderConfig(): AnimationShaderConfigInterface {
            destroyed.get()
            return native_asShaderConfig(nativeRef)
        }
        private external fun native_asShaderConfig(_nativeRef: Long): AnimationShaderConfigInterface

        override fun getMainColorChannel(): ColorChannel {
            destroyed.get()
            return native_getMainColorChannel(nativeRef)
        }
        private external fun native_getMainColorChannel(
            nativeRef: Long,
        ): ColorChannel

        override fun getOutdatedColorChannel(): ColorChannel {
            destroyed.get()
            return native_getOutdatedColorChannel(nativeRef)
        }
        private external fun native_getOutdatedColorChannel(
            nativeRef: Long,
        ): ColorChannel

        override fun getColorScaleInfo(): ColorScaleInfo {
            destroyed.get()
            return native_getColorScaleInfo(nativeRef)
        }
        private external fun native_getColorScaleInfo(
            nativeRef: Long,
        ): ColorScaleInfo

        override fun getOutdatedColor(): Color {
            destroyed.get()
            return native_getOutdatedColor(nativeRef)
        }
        private external fun native_getOutdatedColor(
            nativeRef: Long,
        ): Color

        override fun getDrawOutdatedLine(): Boolean {
            destroyed.get()
            return native_getDrawOutdatedLine(nativeRef)
        }
        private external fun native_getDrawOutdatedLine(
            nativeRef: Long,
        ): Boolean

        override fun getOutlineWidth(): Float {
            destroyed.get()
            return native_getOutlineWidth(nativeRef)
        }
        private external fun native_getOutlineWidth(
            nativeRef: Long,
        ): Float
    
    }

    companion object {

        /**
         * mainColorChannel and outdatedColorChannel are both ColorChannel, so swapped arguments
         * still compile. blendMode is taken here, but this interface has no getter for it.
         */
        @JvmStatic external fun create(
            blendMode: BlendMode,
            mainColorChannel: ColorChannel,
            outdatedColorChannel: ColorChannel,
            colorScaleInfo: ColorScaleInfo,
            outdatedColor: Color,
            drawOutdatedLine: Boolean,
            outlineWidth: Float
        ): InterpolatedColorScaleShaderConfigInterface

    }

}
