/*
 * Declares the animation layer API, whose implementation lives in native code. The abstract class
 * names the operations, and the nested CppProxy sends each call, with its native handle, to a
 * private external function. Layers come from the companion factories create or createWithOpenGl,
 * and both need a config, a coordinator and a data loader. Only create also takes graphics and
 * shader factories. asLayerInterface gives the same layer as a generic map layer, and
 * getLoaderInterface gives its animation loader. The Kotlin side keeps no layer state beyond the
 * handle and a destroyed flag.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.layer.animation.graphics.AnimationGraphicsObjectFactoryInterface
import io.ralmetra.layer.animation.graphics.AnimationShaderFactoryInterface
import io.ralmetra.mapscore.shared.graphics.RenderTargetInterface
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

abstract class AnimationLayerInterface {
    /**
     * Returns the native layer viewed as a LayerInterface, the type the generic map layer API
     * works with.
     */
    abstract fun asLayerInterface(): LayerInterface

    /**
     * rangeId is nullable and null is passed through as is, not replaced by a default;
     * sectionIndices is handed over as the caller's HashSet.
     */
    abstract fun getLoadedKeys(timestamp: Long, rangeId: Long?, sectionIndices: HashSet<Long>): java.util.ArrayList<AnimationRange>

    abstract fun getLoaderInterface(): AnimationLoaderInterface

    abstract fun setBlendMode(blendMode: BlendMode)

    abstract fun setDarkMode(darkMode: Boolean)

    abstract fun setOffscreenRenderTarget(renderTarget: RenderTargetInterface)

    abstract fun setOffscreenSource(renderTarget: RenderTargetInterface)

    /**
     * Takes the overview as a raw string, while setOverviewModel takes the parsed
     * AnimationOverviewModel; the coordinator offers only the model form.
     */
    abstract fun setOverviewJson(overview: String)

    abstract fun setOverviewModel(overview: AnimationOverviewModel)

    /**
     * The index is forwarded as is, and the Kotlin side does not check its range.
     */
    abstract fun setRenderPassIndex(index: Int)

    abstract fun setState(animationState: AnimationState)

    abstract fun setTimeInterpolationEnabled(enabled: Boolean)

    /**
     * state may be null and is forwarded unchanged; it is the same type that the coordinator's
     * setState takes.
     */
    abstract fun updateObjects(state: AnimationCoordinatorState?)

    /**
     * update shader configuration
     */
    abstract fun updateShaderConfig(config: AnimationShaderConfigInterface)

    /**
     * Wraps one native layer by its raw handle; the private constructor leaves construction to
     * native code.
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : AnimationLayerInterface() {
        // Read only by the asserts in the overrides, which run only when JVM assertions are
        // enabled.
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // Fails construction on a zero handle so no later native call receives 0.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            // Registers the proxy with NativeObjectManager under its handle, which ties native
            // cleanup to this object.
            NativeObjectManager.register(this, nativeRef)
        }

        override fun asLayerInterface(): LayerInterface {
            // Same pattern in each override: assert not destroyed, then forward nativeRef and the
            // arguments unchanged.
            assert(!destroyed.get())
            return this.native_asLayerInterface(this.nativeRef)
        }

        override fun getLoadedKeys(timestamp: Long, rangeId: Long?, sectionIndices: HashSet<Long>): java.util.ArrayList<AnimationRange> {
            assert(!destroyed.get())
            // All arguments, including a null rangeId, pass straight through, and the returned
            // list is built by native code.
            return this.native_getLoadedKeys(this.nativeRef, timestamp, rangeId, sectionIndices)
        }

        override fun getLoaderInterface(): AnimationLoaderInterface {
            assert(!destroyed.get())
            return this.native_getLoaderInterface(this.nativeRef)
        }

        override fun setBlendMode(blendMode: BlendMode) {
            assert(!destroyed.get())
            this.native_setBlendMode(this.nativeRef, blendMode)
        }

        override fun setDarkMode(darkMode: Boolean) {
            assert(!destroyed.get())
            this.native_setDarkMode(this.nativeRef, darkMode)
        }

        override fun setOffscreenRenderTarget(renderTarget: RenderTargetInterface) {
            assert(!destroyed.get())
            this.native_setOffscreenRenderTarget(this.nativeRef, renderTarget)
        }

        override fun setOffscreenSource(renderTarget: RenderTargetInterface) {
            assert(!destroyed.get())
            this.native_setOffscreenSource(this.nativeRef, renderTarget)
        }

        override fun setOverviewJson(overview: String) {
            assert(!destroyed.get())
            this.native_setOverviewJson(this.nativeRef, overview)
        }

        override fun setOverviewModel(overview: AnimationOverviewModel) {
            assert(!destroyed.get())
            this.native_setOverviewModel(this.nativeRef, overview)
        }

        override fun setRenderPassIndex(index: Int) {
            assert(!destroyed.get())
            this.native_setRenderPassIndex(this.nativeRef, index)
        }

        override fun setState(animationState: AnimationState) {
            assert(!destroyed.get())
            this.native_setState(this.nativeRef, animationState)
        }

        override fun setTimeInterpolationEnabled(enabled: Boolean) {
            assert(!destroyed.get())
            this.native_setTimeInterpolationEnabled(this.nativeRef, enabled)
        }

        override fun updateObjects(state: AnimationCoordinatorState?) {
            assert(!destroyed.get())
            this.native_updateObjects(this.nativeRef, state)
        }

        override fun updateShaderConfig(config: AnimationShaderConfigInterface) {
            assert(!destroyed.get())
            this.native_updateShaderConfig(this.nativeRef, config)
        }

        // The native side receives the handle as its first argument and resolves the target layer
        // from it.
        private external fun native_asLayerInterface(nativeRef: Long): LayerInterface

        private external fun native_getLoadedKeys(nativeRef: Long, timestamp: Long, rangeId: Long?, sectionIndices: HashSet<Long>): java.util.ArrayList<AnimationRange>

        private external fun native_getLoaderInterface(nativeRef: Long): AnimationLoaderInterface

        private external fun native_setBlendMode(nativeRef: Long, blendMode: BlendMode)

        private external fun native_setDarkMode(nativeRef: Long, darkMode: Boolean)

        private external fun native_setOffscreenRenderTarget(nativeRef: Long, renderTarget: RenderTargetInterface)

        private external fun native_setOffscreenSource(nativeRef: Long, renderTarget: RenderTargetInterface)

        private external fun native_setOverviewJson(nativeRef: Long, overview: String)

        private external fun native_setOverviewModel(nativeRef: Long, overview: AnimationOverviewModel)

        private external fun native_setRenderPassIndex(nativeRef: Long, index: Int)

        private external fun native_setState(nativeRef: Long, animationState: AnimationState)

        private external fun native_setTimeInterpolationEnabled(nativeRef: Long, enabled: Boolean)

        private external fun native_updateObjects(nativeRef: Long, state: AnimationCoordinatorState?)

        private external fun native_updateShaderConfig(nativeRef: Long, config: AnimationShaderConfigInterface)

        companion object {
            // Static so it can run with only a handle, without a live proxy.
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }

    companion object {
        /**
         * Builds a layer with explicit graphics and shader factories. callbackHandler,
         * shaderFactory and selectionCallbackHandler may be null, while config, coordinator,
         * dataLoader and graphicsFactory may not.
         */
        @JvmStatic
        external fun create(
            config: AnimationLayerConfig,
            callbackHandler: AnimationLayerCallbackInterface?,
            animationLayerCoordinator: AnimationLayerCoordinatorInterface,
            dataLoader: LoaderInterface,
            graphicsFactory: AnimationGraphicsObjectFactoryInterface,
            shaderFactory: AnimationShaderFactoryInterface?,
            selectionCallbackHandler: AnimationLayerSelectionCallbackInterface?
        ): AnimationLayerInterface

        /**
         * Variant of create without graphicsFactory and shaderFactory, so the caller supplies no
         * graphics objects; the other parameters keep the same nullability.
         */
        @JvmStatic
        external fun createWithOpenGl(
            config: AnimationLayerConfig,
            callbackHandler: AnimationLayerCallbackInterface?,
            animationLayerCoordinator: AnimationLayerCoordinatorInterface,
            dataLoader: LoaderInterface,
            selectionCallbackHandler: AnimationLayerSelectionCallbackInterface?
        ): AnimationLayerInterface

        @JvmStatic
        external fun getUniqueTypeKey(fileTypeIdentifier: String, typeIdentifier: String): String
    }
}
