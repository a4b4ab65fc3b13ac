/*
 * Declares a native version query and a proxy type that wraps a nonzero native handle, registering
 * it with the djinni object manager when constructed.
 */
package io.ralmetra.layer.animation

import com.snapchat.djinni.NativeObjectManager

import java.util.concurrent.atomic.AtomicBoolean

abstract class LayerAnimationSharedModule() {
    companion object {
        @JvmStatic
        external fun version(): String
    }

    class CppProxy: LayerAnimationSharedModule {
        private val nativeRef: Long
        private val destroyed: AtomicBoolean = AtomicBoolean(false)
        private constructor(nativeRef: Long) {
            // A zero handle is refused before it is stored or registered.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
            NativeObjectManager.register(this, nativeRef)
        }
        companion object {
            @JvmStatic external fun nativeDestroy(nativeRef: Long)
        }
    }

}
