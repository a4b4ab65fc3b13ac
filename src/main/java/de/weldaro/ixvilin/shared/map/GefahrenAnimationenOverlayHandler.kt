/*
 * Declares a handler for a native overlay that loads image sections and animates them over time.
 * Callers supply a mode, a colour map texture, a homescreen image, road-weather stations with a
 * callback, and a time with an optional range transition. They then start the image loader thread
 * or section loading, advance the animation with nextTimeStep, and end with stopLoading. CppProxy
 * implements every method the same way: it asserts the destroyed flag, then passes its native
 * handle and the unchanged arguments to a matching external function.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class GefahrenAnimationenOverlayHandler {
    abstract fun nextTimeStep(duration: Long): AnimationRangeTime
    abstract fun setColorMap(texture: TextureHolder)
    abstract fun setHomescreenImage(image: ImageHolder)
    abstract fun setMode(mode: GefahrenAnimationenMode)
    abstract fun setStrassenwetterStations(stations: ArrayList<SwsStation>, callback: StrassenwetterCallback)
    abstract fun setTime(time: Long, rangeTransition: GlobalRangeTransition?)
    abstract fun startImageLoaderThread(returnForAutoreleaseCounter: Int, isRestart: Boolean): Boolean
    abstract fun startLoadingSections(sections: ArrayList<Section>, fallbackSections: ArrayList<Section>?, time: Long, potentialTypes: ArrayList<AnimationType>)
    abstract fun stopLoading()

    // Forwards all calls to the native implementation behind nativeRef.
    class CppProxy private constructor(private val nativeRef: Long) : GefahrenAnimationenOverlayHandler() {
        // Every override checks this flag before calling native code. Kotlin's assert is evaluated
        // only when JVM assertions are enabled, so without them the native call runs whatever the
        // flag holds.
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle is rejected with IllegalStateException before registration, so no
            // proxy is ever registered with a zero handle.
            if (nativeRef == 0L) error("nativeRef is zero")
            // Hands both the proxy and its handle to NativeObjectManager, which is where the
            // handle's release is managed.
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        override fun nextTimeStep(duration: Long): AnimationRangeTime {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_nextTimeStep(nativeRef, duration)
        }
        // Each external function takes the handle first, so the native side can find the object
        // the proxy stands for.
        private external fun native_nextTimeStep(_nativeRef: Long, duration: Long): AnimationRangeTime

        override fun setColorMap(texture: TextureHolder) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setColorMap(nativeRef, texture)
        }
        private external fun native_setColorMap(_nativeRef: Long, texture: TextureHolder)

        override fun setHomescreenImage(image: ImageHolder) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setHomescreenImage(nativeRef, image)
        }
        private external fun native_setHomescreenImage(_nativeRef: Long, image: ImageHolder)

        override fun setMode(mode: GefahrenAnimationenMode) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setMode(nativeRef, mode)
        }
        private external fun native_setMode(_nativeRef: Long, mode: GefahrenAnimationenMode)

        override fun setStrassenwetterStations(stations: ArrayList<SwsStation>, callback: StrassenwetterCallback) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setStrassenwetterStations(nativeRef, stations, callback)
        }
        private external fun native_setStrassenwetterStations(_nativeRef: Long, stations: ArrayList<SwsStation>, callback: StrassenwetterCallback)

        override fun setTime(time: Long, rangeTransition: GlobalRangeTransition?) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            // A null rangeTransition is passed through to native code as null, without being
            // replaced by a default.
            native_setTime(nativeRef, time, rangeTransition)
        }
        private external fun native_setTime(_nativeRef: Long, time: Long, rangeTransition: GlobalRangeTransition?)

        override fun startImageLoaderThread(returnForAutoreleaseCounter: Int, isRestart: Boolean): Boolean {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            // The Boolean result comes straight from native code; this layer adds no logic of its
            // own.
            return native_startImageLoaderThread(nativeRef, returnForAutoreleaseCounter, isRestart)
        }
        private external fun native_startImageLoaderThread(_nativeRef: Long, returnForAutoreleaseCounter: Int, isRestart: Boolean): Boolean

        override fun startLoadingSections(sections: ArrayList<Section>, fallbackSections: ArrayList<Section>?, time: Long, potentialTypes: ArrayList<AnimationType>) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            // fallbackSections may be null and is forwarded unchanged along with the other lists.
            native_startLoadingSections(nativeRef, sections, fallbackSections, time, potentialTypes)
        }
        private external fun native_startLoadingSections(_nativeRef: Long, sections: ArrayList<Section>, fallbackSections: ArrayList<Section>?, time: Long, potentialTypes: ArrayList<AnimationType>)

        override fun stopLoading() {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_stopLoading(nativeRef)
        }
        private external fun native_stopLoading(_nativeRef: Long)
    }
}
