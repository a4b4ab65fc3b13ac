/*
 * Defines a selection callback that native code may also implement. The abstract method receives a
 * feature id and answers with a Boolean. CppProxy forwards that call to a native object through
 * its handle.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Callback interface allowing reactions to different selection events on the animation layer.
 */
abstract class AnimationLayerSelectionCallbackInterface {
    abstract fun onDynamicPointFeatureSelected(id: String): Boolean

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : AnimationLayerSelectionCallbackInterface() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        /**
         * Same assert-then-forward pattern as the other proxies; the id string and the Boolean
         * result pass through unchanged.
         */
        override fun onDynamicPointFeatureSelected(id: String): Boolean {
            assert(!destroyed.get())
            return this.native_onDynamicPointFeatureSelected(this.nativeRef, id)
        }

        private external fun native_onDynamicPointFeatureSelected(nativeRef: Long, id: String): Boolean

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
