/*
 * Declares a single input for the tide overlay, a TidenMapPayload. The proxy wraps a native
 * handle, which must be nonzero. It registers itself with NativeObjectManager and forwards
 * setData, with that handle, to native code.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class TidenOverlayHandler {
    abstract fun setData(data: TidenMapPayload)

    /**
     * @suppress
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : TidenOverlayHandler() {
        private val destroyed = AtomicBoolean(false)

        init {
            // Throws IllegalStateException on a zero handle before registering.
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }


        override fun setData(data: TidenMapPayload) {
            // This assertion only runs with JVM assertions enabled; the payload is passed on as
            // is.
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setData(nativeRef, data)
        }

        private external fun native_setData(nativeRef: Long, data: TidenMapPayload)

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
