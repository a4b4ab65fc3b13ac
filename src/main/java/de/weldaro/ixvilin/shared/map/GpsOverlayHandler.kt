/*
 * Handler for a native GPS overlay that sets a position and its visibility. CppProxy implements
 * both methods by asserting its destroyed flag, then passing the native handle with the arguments
 * to an external function. A zero handle is refused at construction, and a valid one is registered
 * with NativeObjectManager.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class GpsOverlayHandler {
    abstract fun setPosition(lat: Double, lon: Double)
    abstract fun setPositionVisible(visible: Boolean)

    // Forwards all calls to the native implementation behind nativeRef.
    class CppProxy private constructor(private val nativeRef: Long) : GpsOverlayHandler() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle throws before registration, so every registered proxy holds a nonzero
            // handle.
            if (nativeRef == 0L) error("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        override fun setPosition(lat: Double, lon: Double) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            // Latitude and longitude are passed through as given, with no range check on this
            // side.
            native_setPosition(nativeRef, lat, lon)
        }
        private external fun native_setPosition(_nativeRef: Long, lat: Double, lon: Double)

        override fun setPositionVisible(visible: Boolean) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setPositionVisible(nativeRef, visible)
        }
        private external fun native_setPositionVisible(_nativeRef: Long, visible: Boolean)
    }
}
