/*
 * Declares the Pegel overlay's two inputs: a whole PegelPayload and a reset of the selected Pegel.
 * The proxy wraps a nonzero native handle and registers itself with NativeObjectManager at
 * construction. Each override asserts it is not destroyed, then forwards to native code with the
 * handle.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class PegelOverlayHandler {
    abstract fun setData(data: PegelPayload)

    abstract fun resetSelectedPegel()

    /**
     * @suppress
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : PegelOverlayHandler() {
        // Read before each of the two native calls.
        private val destroyed = AtomicBoolean(false)

        init {
            // A zero handle throws IllegalStateException here, so registration never sees it.
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }


        override fun setData(data: PegelPayload) {
            // Skipped unless JVM assertions are enabled.
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setData(nativeRef, data)
        }

        override fun resetSelectedPegel() {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_resetSelectedPegel(nativeRef)
        }

        private external fun native_setData(nativeRef: Long, data: PegelPayload)

        private external fun native_resetSelectedPegel(nativeRef: Long)

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
