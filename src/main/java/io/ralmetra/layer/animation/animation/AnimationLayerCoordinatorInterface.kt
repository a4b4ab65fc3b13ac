/*
 * Declares the Kotlin face of an animation layer coordinator whose work runs in native code. The
 * abstract class lists the operations. The nested CppProxy forwards each call to a matching
 * private external function, together with its stored native handle. The proxy constructor is
 * private, so instances come from the static external create(). A proxy holds only the handle and
 * a destroyed flag, and the Kotlin code enforces no order among addLayer, addToMap, pause, resume
 * and removeFromMap.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.map.MapInterface
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Layers passed to addLayer and removeLayer are AnimationLayerInterface instances, and those
 * layers take a coordinator in their own factory functions.
 */
abstract class AnimationLayerCoordinatorInterface {
    abstract fun addLayer(layer: AnimationLayerInterface)

    abstract fun addToMap(mapInterface: MapInterface)

    abstract fun getDataSources(): java.util.ArrayList<AnimationDatasource>

    abstract fun hasTimestampLoaded(time: Long): Boolean

    abstract fun pause()

    abstract fun removeFromMap()

    abstract fun removeLayer(layer: AnimationLayerInterface)

    abstract fun requestUpdateObjects()

    abstract fun resume()

    abstract fun setOverviewModel(overview: AnimationOverviewModel)

    abstract fun setState(state: AnimationCoordinatorState)

    /**
     * Wraps one native coordinator by its raw handle. The constructor is private, so these proxies
     * are not built from Kotlin.
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : AnimationLayerCoordinatorInterface() {
        // Each override asserts on this flag, but the asserts run only when JVM assertions are
        // enabled; otherwise calls go straight to native code.
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle means there is no native object, so construction fails here instead of
            // passing 0 to every later native call.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            // Registers this proxy with djinni's NativeObjectManager under the handle, tying the
            // native object's cleanup to this proxy.
            NativeObjectManager.register(this, nativeRef)
        }

        override fun addLayer(layer: AnimationLayerInterface) {
            // Every override follows this pattern: assert not destroyed, then pass nativeRef first
            // and the arguments unchanged.
            assert(!destroyed.get())
            this.native_addLayer(this.nativeRef, layer)
        }

        override fun addToMap(mapInterface: MapInterface) {
            assert(!destroyed.get())
            this.native_addToMap(this.nativeRef, mapInterface)
        }

        override fun getDataSources(): java.util.ArrayList<AnimationDatasource> {
            assert(!destroyed.get())
            return this.native_getDataSources(this.nativeRef)
        }

        override fun hasTimestampLoaded(time: Long): Boolean {
            assert(!destroyed.get())
            return this.native_hasTimestampLoaded(this.nativeRef, time)
        }

        override fun pause() {
            assert(!destroyed.get())
            this.native_pause(this.nativeRef)
        }

        override fun removeFromMap() {
            assert(!destroyed.get())
            this.native_removeFromMap(this.nativeRef)
        }

        override fun removeLayer(layer: AnimationLayerInterface) {
            assert(!destroyed.get())
            this.native_removeLayer(this.nativeRef, layer)
        }

        override fun requestUpdateObjects() {
            assert(!destroyed.get())
            this.native_requestUpdateObjects(this.nativeRef)
        }

        override fun resume() {
            assert(!destroyed.get())
            this.native_resume(this.nativeRef)
        }

        override fun setOverviewModel(overview: AnimationOverviewModel) {
            assert(!destroyed.get())
            this.native_setOverviewModel(this.nativeRef, overview)
        }

        override fun setState(state: AnimationCoordinatorState) {
            assert(!destroyed.get())
            this.native_setState(this.nativeRef, state)
        }

        private external fun native_addLayer(nativeRef: Long, layer: AnimationLayerInterface)

        private external fun native_addToMap(nativeRef: Long, mapInterface: MapInterface)

        private external fun native_getDataSources(nativeRef: Long): java.util.ArrayList<AnimationDatasource>

        private external fun native_hasTimestampLoaded(nativeRef: Long, time: Long): Boolean

        private external fun native_pause(nativeRef: Long)

        private external fun native_removeFromMap(nativeRef: Long)

        private external fun native_removeLayer(nativeRef: Long, layer: AnimationLayerInterface)

        private external fun native_requestUpdateObjects(nativeRef: Long)

        private external fun native_resume(nativeRef: Long)

        private external fun native_setOverviewModel(nativeRef: Long, overview: AnimationOverviewModel)

        private external fun native_setState(nativeRef: Long, state: AnimationCoordinatorState)

        companion object {
            // Static so it can be called with a bare handle, without a live proxy.
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }

    companion object {
        /**
         * Returns the abstract type; the concrete object comes from native code.
         */
        @JvmStatic
        external fun create(): AnimationLayerCoordinatorInterface
    }
}
