/*
 * Declares an abstract config reporting a blend mode and an animation data format, with CppProxy
 * as an implementation backed by a native handle. Each proxy getter passes the stored handle to an
 * external JNI function, so its result comes from native code.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.graphics.shader.BlendMode

import java.util.concurrent.atomic.AtomicBoolean

abstract class AnimationShaderConfigInterface {
    abstract fun getBlendMode(): BlendMode

    abstract fun getDataFormat(): AnimationDataFormat

    /**
     * The private constructor means other Kotlin code cannot create a proxy directly.
     */
    class CppProxy private constructor(private val nativeRef: Long) :
        AnimationShaderConfigInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            // A zero handle is rejected here, so every proxy that exists holds a non-zero handle
            // for its native calls.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")

            NativeObjectManager.register(this, nativeRef)
        }

        private external fun native_getBlendMode(_nativeRef: Long): BlendMode

        private external fun native_getDataFormat(_nativeRef: Long): AnimationDataFormat

        override fun getBlendMode(): BlendMode {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_getBlendMode(nativeRef)
        }

        override fun getDataFormat(): AnimationDataFormat {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_getDataFormat(nativeRef)
        }

        companion object {
            /**
             * JvmStatic makes this a real static method on CppProxy, so it takes a raw handle and
             * needs no proxy instance.
             */
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
