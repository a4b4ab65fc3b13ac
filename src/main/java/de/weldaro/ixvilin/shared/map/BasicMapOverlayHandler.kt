/*
 * Declares the overlay contract of placing a texture over given bounds, together with a proxy that
 * passes each call to a native object through JNI.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class BasicMapOverlayHandler {
    abstract fun setImage(texture: TextureHolder, bounds: Bounds)

    // Forwards calls to the native object referenced by nativeRef
    class CppProxy private constructor(private val nativeRef: Long) : BasicMapOverlayHandler() {

        private val destroyed = AtomicBoolean(false)

        // A zero handle is rejected before registration, and registering with NativeObjectManager
        // ties the native object's cleanup to this proxy.
        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        override fun setImage(texture: TextureHolder, bounds: Bounds) {
            assert(!destroyed.get())
            native_setImage(nativeRef, texture, bounds)
        }

        private external fun native_setImage(_nativeRef: Long, texture: TextureHolder, bounds: Bounds)
    }
}
