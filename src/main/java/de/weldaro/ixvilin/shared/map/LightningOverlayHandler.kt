/*
 * Lets callers give a lightning overlay the ImageHolder it should use. CppProxy passes that call
 * on to native code under the same nonzero-reference and destroyed-flag checks used by the other
 * proxies.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager

import java.util.concurrent.atomic.AtomicBoolean

abstract class LightningOverlayHandler() {
    abstract fun setImageHolder(imageHolder: ImageHolder)

    class CppProxy private constructor(private val nativeRef: Long) : LightningOverlayHandler() {
        private val destroyed = AtomicBoolean(false)

        init {
            // A zero reference throws before the proxy is registered.
            if (nativeRef == 0L) error("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        override fun setImageHolder(imageHolder: ImageHolder) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setImageHolder(nativeRef, imageHolder)
        }

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        private external fun native_setImageHolder(_nativeRef: Long, imageHolder: ImageHolder?)
    }
}
