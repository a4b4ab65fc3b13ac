/*
 * Wraps a native interpolated pattern shader config: a pattern texture, its PatternScaleInfo, a
 * main color channel and a full-sprite-shader flag. CppProxy holds the native handle and sends
 * every getter, and asShaderConfig, through a JNI call on it. create in the companion is the
 * native factory.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.layer.animation.graphics.ColorChannel
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode

import java.util.concurrent.atomic.AtomicBoolean

abstract class InterpolatedPatternShaderConfigInterface {

    abstract fun asShaderConfig(): AnimationShaderConfigInterface

    abstract fun getPatternTexture(): TextureHolderInterface
    abstract fun getPatternScaleInfo(): PatternScaleInfo
    abstract fun getMainColorChannel(): ColorChannel
    abstract fun getUseFullSpriteShader(): Boolean

    /**
     * This proxy has the same shape as the other config proxies. The private constructor means
     * instances come from native code, and the handle must not be zero.
     */
    class CppProxy private constructor(
        private val nativeRef: Long,
    ) : InterpolatedPatternShaderConfigInterface() {
    
        private val destroyed: AtomicBoolean = AtomicBoolean(false)
    
        init {
            // Rejecting zero before registration means NativeObjectManager only ever sees a
            // nonzero handle.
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

        /**
         * The returned TextureHolderInterface comes from native code on each call, and the proxy
         * does not keep it.
         */
        override fun getPatternTexture(): TextureHolderInterface {
            destroyed.get()
            return native_getPatternTexture(nativeRef)
        }
        private external fun native_getPatternTexture(
            nativeRef: Long,
        ): TextureHolderInterface

        override fun getPatternScaleInfo(): PatternScaleInfo {
            destroyed.get()
            return native_getPatternScaleInfo(nativeRef)
        }
        private external fun native_getPatternScaleInfo(
            nativeRef: Long,
        ): PatternScaleInfo

        override fun getMainColorChannel(): ColorChannel {
            destroyed.get()
            return native_getMainColorChannel(nativeRef)
        }
        private external fun native_getMainColorChannel(
            nativeRef: Long,
        ): ColorChannel

        override fun getUseFullSpriteShader(): Boolean {
            destroyed.get()
            return native_getUseFullSpriteShader(nativeRef)
        }
        private external fun native_getUseFullSpriteShader(
            nativeRef: Long,
        ): Boolean

    }

    companion object {

        /**
         * blendMode has no getter on this interface. The only PatternScaleInfo argument is named
         * patternMapping, while the getter is getPatternScaleInfo.
         */
        @JvmStatic external fun create(
            blendMode: BlendMode,
            mainColorChannel: ColorChannel,
            patternMapping: PatternScaleInfo,
            patternTexture: TextureHolderInterface,
            useFullSpriteShader: Boolean
        ): InterpolatedPatternShaderConfigInterface

    }

}
