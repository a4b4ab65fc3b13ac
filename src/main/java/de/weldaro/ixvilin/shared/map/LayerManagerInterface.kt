/*
 * Defines the calls a layer manager takes (time control, attaching to a map, active animation
 * types, reload and display switches) and the factories that produce one. The external create and
 * createAnimation functions get their result from native code. createWithOpenGl and
 * createAnimationWithOpenGl build a LayerManagerStandIn in Kotlin from only the two callback
 * handlers, leaving baseUrl, dataLoader, animationCallbacks and weatherStationCallbacks unused.
 * CppProxy holds a native reference and passes each abstract member on to a private external
 * function, with that reference as the first argument, so no manager state is kept on the Kotlin
 * side.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.layer.animation.animation.AnimationLayerCallbackInterface
import io.ralmetra.layer.animation.animation.AnimationOverviewModel
import io.ralmetra.layer.animation.graphics.AnimationGraphicsObjectFactoryInterface
import io.ralmetra.layer.animation.graphics.AnimationShaderFactoryInterface
import io.ralmetra.mapscore.shared.map.MapInterface
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

abstract class LayerManagerInterface() {
    abstract val requiredBackendIdentfiers: ArrayList<String>

    abstract fun setOverview(overview: AnimationOverviewModel)

    abstract fun setTime(time: Long, sectionTransitionProgress: Float?)

    abstract fun nextTimeStep(duration: Long): Long

    abstract val typesWithData: HashSet<AnimationType>

    abstract fun addToMap(mapInterface: MapInterface)

    abstract fun removeFromMap()

    abstract fun setActiveTypes(types: HashSet<AnimationType>)

    abstract fun forceReload()

    abstract fun resetAnimationLayerConfigs()

    abstract fun setTimeInterpolationEnabled(enabled: Boolean)

    abstract fun setDarkMode(enabled: Boolean)

    companion object {
        // Implemented in native code; the return type is nullable, so callers have to handle a
        // null manager.
        @JvmStatic
        external fun create(baseUrl: String, layerCallbackHandler: AnimationLayerCallbackInterface?, managerCallbackHandler: LayerManagerCallbackInterface?, dataLoader: LoaderInterface?, graphicsFactory: AnimationGraphicsObjectFactoryInterface?, shaderFactory: AnimationShaderFactoryInterface?): LayerManagerInterface?

        @JvmStatic
        fun createWithOpenGl(baseUrl: String, layerCallbackHandler: AnimationLayerCallbackInterface?, managerCallbackHandler: LayerManagerCallbackInterface?, dataLoader: LoaderInterface?): LayerManagerInterface? = LayerManagerStandIn(layerCallbackHandler, managerCallbackHandler)

        // Native factory like create, which also takes animation and weather-station callbacks;
        // its result is nullable as well.
        @JvmStatic
        external fun createAnimation(baseUrl: String, layerCallbackHandler: AnimationLayerCallbackInterface?, managerCallbackHandler: LayerManagerCallbackInterface?, dataLoader: LoaderInterface?, graphicsFactory: AnimationGraphicsObjectFactoryInterface?, shaderFactory: AnimationShaderFactoryInterface?, animationCallbacks: AnimationCallbackInterface?, weatherStationCallbacks: WeatherStationCallbacks?): LayerManagerInterface?

        @JvmStatic
        fun createAnimationWithOpenGl(baseUrl: String, layerCallbackHandler: AnimationLayerCallbackInterface?, managerCallbackHandler: LayerManagerCallbackInterface?, dataLoader: LoaderInterface?, animationCallbacks: AnimationCallbackInterface?, weatherStationCallbacks: WeatherStationCallbacks?): LayerManagerInterface? = LayerManagerStandIn(layerCallbackHandler, managerCallbackHandler)
    }

    /**
     * The constructor is private, so no Kotlin code outside this class can build a proxy, and
     * nativeRef stays fixed for the proxy's whole life.
     */
    class CppProxy private constructor(private val nativeRef: Long) : LayerManagerInterface() {
        /**
         * Read by the assert at the start of every forwarding call below.
         */
        private val destroyed = AtomicBoolean(false)

        init {
            // error throws IllegalStateException before registration, so every registered proxy
            // carries a nonzero reference.
            if (nativeRef == 0L) error("nativeRef is zero")
            // Hands this proxy and its reference to NativeObjectManager; the static nativeDestroy
            // in the companion takes only the reference, which is what releasing the native side
            // needs.
            NativeObjectManager.register(this, nativeRef)
        }

        override val requiredBackendIdentfiers: ArrayList<String>
            get() {
                // Kotlin's assert is evaluated only when JVM assertions are enabled; with them
                // off, the call goes straight to native code. Every method below follows the same
                // pattern.
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                // Each read calls into native code again; nothing is cached in the proxy.
                return native_getRequiredBackendIdentfiers(nativeRef)
            }

        override fun setOverview(overview: AnimationOverviewModel) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            // The native function is declared to take a nullable overview, but this path only ever
            // passes the non-null argument.
            native_setOverview(nativeRef, overview)
        }

        override fun setTime(time: Long, sectionTransitionProgress: Float?) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            // sectionTransitionProgress stays nullable all the way down, so null reaches native
            // code unchanged and is not replaced by a default.
            native_setTime(nativeRef, time, sectionTransitionProgress)
        }

        override fun nextTimeStep(duration: Long): Long {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            // The Long result is returned as native code gives it, with no range check here.
            return native_nextTimeStep(nativeRef, duration)
        }

        override val typesWithData: HashSet<AnimationType>
            get() {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                return native_getTypesWithData(nativeRef)
            }

        override fun addToMap(mapInterface: MapInterface) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            // The proxy keeps no reference to mapInterface, and removeFromMap takes no map
            // argument, so any record of the attached map lives in native code.
            native_addToMap(nativeRef, mapInterface)
        }

        override fun removeFromMap() {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_removeFromMap(nativeRef)
        }

        override fun setActiveTypes(types: HashSet<AnimationType>) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            // The set is handed over as given; the proxy neither checks nor filters its contents.
            native_setActiveTypes(nativeRef, types)
        }

        override fun forceReload() {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_forceReload(nativeRef)
        }

        override fun resetAnimationLayerConfigs() {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_resetAnimationLayerConfigs(nativeRef)
        }

        override fun setTimeInterpolationEnabled(enabled: Boolean) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setTimeInterpolationEnabled(nativeRef, enabled)
        }

        override fun setDarkMode(enabled: Boolean) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setDarkMode(nativeRef, enabled)
        }

        companion object {
            /**
             * Static, so it can run with just the reference and no proxy instance.
             */
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        /**
         * Object parameters are declared nullable even where the public wrappers pass only
         * non-null values.
         */
        private external fun native_getRequiredBackendIdentfiers(_nativeRef: Long): ArrayList<String>
        private external fun native_setOverview(_nativeRef: Long, overview: AnimationOverviewModel?)
        private external fun native_setTime(_nativeRef: Long, time: Long, sectionTransitionProgress: Float?)
        private external fun native_nextTimeStep(_nativeRef: Long, duration: Long): Long
        private external fun native_getTypesWithData(_nativeRef: Long): HashSet<AnimationType>
        private external fun native_addToMap(_nativeRef: Long, mapInterface: MapInterface?)
        private external fun native_removeFromMap(_nativeRef: Long)
        private external fun native_setActiveTypes(_nativeRef: Long, types: HashSet<AnimationType>?)
        private external fun native_forceReload(_nativeRef: Long)
        private external fun native_resetAnimationLayerConfigs(_nativeRef: Long)
        private external fun native_setTimeInterpolationEnabled(_nativeRef: Long, enabled: Boolean)
        private external fun native_setDarkMode(_nativeRef: Long, enabled: Boolean)
    }
}
