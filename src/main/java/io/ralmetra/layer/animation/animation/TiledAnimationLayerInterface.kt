/*
 * Wraps a native tiled animation layer. create builds the native object from a config, a data
 * loader, two callback handlers, graphics and shader factories and a tile flag, and returns a
 * CppProxy. Each proxy override forwards the stored handle and its argument to a single private
 * external method. Kotlin keeps nothing else, so all layer state lives on the native side. Shader
 * settings arrive through updateShaderConfig as an AnimationShaderConfigInterface, which is the
 * type WindShaderConfigInterface.asShaderConfig returns. The layer reaches the map through
 * asLayerInterface.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.layer.animation.graphics.AnimationGraphicsObjectFactoryInterface
import io.ralmetra.layer.animation.graphics.AnimationShaderFactoryInterface
import io.ralmetra.mapscore.shared.graphics.RenderTargetInterface
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface

import java.util.concurrent.atomic.AtomicBoolean

abstract class TiledAnimationLayerInterface {
    abstract fun asLayerInterface(): LayerInterface

    abstract fun setBlendMode(blendMode: BlendMode)

    abstract fun setDarkMode(darkMode: Boolean)

    abstract fun setOffscreenRenderTarget(renderTarget: RenderTargetInterface)

    abstract fun setOffscreenSource(renderTarget: RenderTargetInterface)

    abstract fun setOverviewModel(overview: AnimationOverviewModel)

    abstract fun setOverviewJson(overview: String)

    abstract fun setRenderPassIndex(index: Int)

    abstract fun setState(animationState: AnimationState)

    abstract fun updateShaderConfig(config: AnimationShaderConfigInterface)

    companion object {

        // callbackHandler and selectionCallbackHandler are separate parameters of different
        // interface types, so one object can fill both only if it implements both.
        // usesMagnifyingTiles is passed through unchanged.
        @JvmStatic
        external fun create(config: AnimationLayerConfig, callbackHandler: AnimationLayerCallbackInterface, dataLoader: LoaderInterface, graphicsFactory: AnimationGraphicsObjectFactoryInterface,
                            shaderFactory: AnimationShaderFactoryInterface, selectionCallbackHandler: AnimationLayerSelectionCallbackInterface,
                            usesMagnifyingTiles: Boolean): TiledAnimationLayerInterface

        // Same as create minus graphicsFactory and shaderFactory; callers that need their own
        // factories must use create.
        @JvmStatic
        external fun createWithOpenGl(config: AnimationLayerConfig, callbackHandler: AnimationLayerCallbackInterface, dataLoader: LoaderInterface, selectionCallbackHandler: AnimationLayerSelectionCallbackInterface,
                                      usesMagnifyingTiles: Boolean): TiledAnimationLayerInterface
    }

    /**
     * Private constructor: only native code creates proxies, handing over the handle that every
     * method below reuses.
     */
    class CppProxy private constructor(
            private val nativeRef: Long
    ) : TiledAnimationLayerInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            // Refuses a zero handle before NativeObjectManager.register, so no proxy is ever
            // registered for 0L.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        override fun asLayerInterface(): LayerInterface {
            destroyed.get()
            return native_asLayerInterface(this.nativeRef)
        }

        private external fun native_asLayerInterface(_nativeRef: Long): LayerInterface

        override fun setBlendMode(blendMode: BlendMode) {
            destroyed.get()
            native_setBlendMode(this.nativeRef, blendMode)
        }

        private external fun native_setBlendMode(_nativeRef: Long, blendMode: BlendMode)

        override fun setDarkMode(darkMode: Boolean) {
            destroyed.get()
            native_setDarkMode(this.nativeRef, darkMode)
        }

        private external fun native_setDarkMode(_nativeRef: Long, darkMode: Boolean)

        /**
         * setOffscreenRenderTarget and setOffscreenSource take the same RenderTargetInterface type
         * but reach different native methods. Passing a target to the wrong one is not caught by
         * the compiler.
         */
        override fun setOffscreenRenderTarget(renderTarget: RenderTargetInterface) {
            destroyed.get()
            native_setOffscreenRenderTarget(this.nativeRef, renderTarget)
        }

        private external fun native_setOffscreenRenderTarget(_nativeRef: Long, renderTarget: RenderTargetInterface)

        override fun setOffscreenSource(renderTarget: RenderTargetInterface) {
            destroyed.get()
            native_setOffscreenSource(this.nativeRef, renderTarget)
        }

        private external fun native_setOffscreenSource(_nativeRef: Long, renderTarget: RenderTargetInterface)

        /**
         * The model form and the JSON form below each have their own native method. Kotlin does
         * nothing to the overview before forwarding it.
         */
        override fun setOverviewModel(overview: AnimationOverviewModel) {
            destroyed.get()
            native_setOverviewModel(this.nativeRef, overview)
        }

        private external fun native_setOverviewModel(_nativeRef: Long, overview: AnimationOverviewModel)

        /**
         * The string is forwarded as is; Kotlin neither parses nor checks it, so malformed JSON
         * reaches native code unchanged.
         */
        override fun setOverviewJson(overview: String) {
            destroyed.get()
            native_setOverviewJson(this.nativeRef, overview)
        }

        private external fun native_setOverviewJson(_nativeRef: Long, overview: String)

        override fun setRenderPassIndex(index: Int) {
            destroyed.get()
            native_setRenderPassIndex(this.nativeRef, index)
        }

        private external fun native_setRenderPassIndex(_nativeRef: Long, index: Int)

        /**
         * The AnimationState value goes straight to native code; this proxy keeps no copy of the
         * current state to compare against.
         */
        override fun setState(animationState: AnimationState) {
            destroyed.get()
            native_setState(this.nativeRef, animationState)
        }

        private external fun native_setState(_nativeRef: Long, animationState: AnimationState)

        /**
         * Accepts only the generic shader config, so a WindShaderConfigInterface must first be
         * converted with asShaderConfig.
         */
        override fun updateShaderConfig(config: AnimationShaderConfigInterface) {
            destroyed.get()
            native_updateShaderConfig(this.nativeRef, config)
        }

        private external fun native_updateShaderConfig(_nativeRef: Long, config: AnimationShaderConfigInterface)

        companion object {
            // Frees the native layer for a raw handle; it is static and needs no live proxy.
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
