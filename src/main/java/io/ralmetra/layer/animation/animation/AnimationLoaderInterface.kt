/*
 * Wraps a loader that produces one AnimationLoaderResult per AnimationState asynchronously.
 * getSingleImageForState returns a djinni Future at once, and the result arrives later from native
 * code through CppProxy.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.Future
import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loader used for animation layer
 */
abstract class AnimationLoaderInterface {
    abstract fun getSingleImageForState(state: AnimationState): Future<AnimationLoaderResult>

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : AnimationLoaderInterface() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        // Returns without waiting. Callers must resolve the Future to get the texture and quad,
        // and imageData in the result may be null.
        override fun getSingleImageForState(state: AnimationState): Future<AnimationLoaderResult> {
            assert(!destroyed.get())
            return this.native_getSingleImageForState(this.nativeRef, state)
        }

        private external fun native_getSingleImageForState(nativeRef: Long, state: AnimationState): Future<AnimationLoaderResult>

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
