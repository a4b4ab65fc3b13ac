/*
 * Lets Kotlin code hand a ClustersGebieteOverview to a native handler. CppProxy wraps a nonzero
 * native reference, registers itself with NativeObjectManager when it is created and forwards
 * setData through a JNI call.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class ClustersOverlayHandler() {
    abstract fun setData(
        data: ClustersGebieteOverview,
    ): Unit

    // Forwards calls to the native object referenced by nativeRef.
    internal class CppProxy private constructor(
        private val nativeRef: Long,
    ) : ClustersOverlayHandler() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero reference is rejected before registration, so no proxy ever registers a null
            // native pointer.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        override fun setData(data: ClustersGebieteOverview) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setData(nativeRef, data)
        }
        private external fun native_setData(
            _nativeRef: Long,
            data: ClustersGebieteOverview,
        ): Unit

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long): Unit
        }
    }
}
