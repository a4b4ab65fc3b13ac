/*
 * Lets Kotlin code show, clear or hide a fullscreen image through a native handler. CppProxy keeps
 * the native reference it receives at construction. It forwards setImage, clearImage and setHidden
 * to JNI methods after asserting that it has not been destroyed.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class FullscreenImageOverlayHandler() {
    abstract fun setImage(
        image: TextureHolder,
    ): Unit
    abstract fun clearImage(
    ): Unit
    abstract fun setHidden(
        hidden: Boolean,
    ): Unit

    // Forwards calls to the native object referenced by nativeRef.
    internal class CppProxy private constructor(
        private val nativeRef: Long,
    ) : FullscreenImageOverlayHandler() {
        /**
         * Starts as false and is read by each forwarding method before that method calls into
         * native code.
         */
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        /**
         * The TextureHolder goes straight to the native call. The proxy keeps no reference to it.
         */
        override fun setImage(image: TextureHolder) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setImage(nativeRef, image)
        }
        private external fun native_setImage(
            _nativeRef: Long,
            image: TextureHolder,
        ): Unit

        override fun clearImage() {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_clearImage(nativeRef)
        }
        private external fun native_clearImage(
            _nativeRef: Long,
        ): Unit

        override fun setHidden(hidden: Boolean) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setHidden(nativeRef, hidden)
        }
        private external fun native_setHidden(
            _nativeRef: Long,
            hidden: Boolean,
        ): Unit

        /**
         * Static, so it needs only the raw reference.
         */
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long): Unit
        }
    }
}
