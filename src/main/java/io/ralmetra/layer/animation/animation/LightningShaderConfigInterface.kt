/*
 * Wraps a native lightning shader config that holds a texture and a LightningStyle. CppProxy keeps
 * the native handle, rejects a zero one, registers with NativeObjectManager, and forwards
 * getTexture, getStyle and asShaderConfig as JNI calls. create builds a config from a blend mode,
 * a texture and a style.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode

import java.util.concurrent.atomic.AtomicBoolean

abstract class LightningShaderConfigInterface {

    abstract fun asShaderConfig(): AnimationShaderConfigInterface
    abstract fun getTexture(): TextureHolderInterface
    abstract fun getStyle(): LightningStyle

    /**
     * The private constructor leaves JNI as the way proxies are made, and nativeRef cannot change
     * after construction.
     */
    class CppProxy private constructor(
        private val nativeRef: Long,
    ) : LightningShaderConfigInterface() {
    
        private val destroyed: AtomicBoolean = AtomicBoolean(false)
    
        init {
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
         * Each call crosses JNI again, because the proxy does not hold the texture.
         */
        override fun getTexture(): TextureHolderInterface {
            destroyed.get()
            return native_getTexture(nativeRef)
        }
        private external fun native_getTexture(
            nativeRef: Long,
        ): TextureHolderInterface

        override fun getStyle(): LightningStyle {
            destroyed.get()
            return native_getStyle(nativeRef)
        }
        private external fun native_getStyle(
            nativeRef: Long,
        ): LightningStyle

    }

    companion object {

        /**
         * blendMode is passed in, but this interface has no getter for it.
         */
        @JvmStatic external fun create(
            blendMode: BlendMode,
            texture: TextureHolderInterface,
            style: LightningStyle
        ): LightningShaderConfigInterface

    }

}
