/*
 * Wraps a clearable buffer whose CppProxy subclass forwards clear to native code through a handle.
 * The proxy accepts only a nonzero handle and registers itself with NativeObjectManager before any
 * use. Before each call it asserts that it has not been marked destroyed.
 */
package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager

import java.util.concurrent.atomic.AtomicBoolean

/** Native-backed shared graphics buffer that can be cleared. */
abstract class SharedGraphicsBufferInterface {
    /** Clears the buffer. */
    abstract fun clear()

    class CppProxy : SharedGraphicsBufferInterface {
        private val nativeRef: Long
        private val destroyed = AtomicBoolean(false)

        private constructor(nativeRef: Long) {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
            NativeObjectManager.register(this, nativeRef)
        }

        override fun clear() {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_clear(this.nativeRef)
        }

        private external fun native_clear(nativeRef: Long)

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }


}
