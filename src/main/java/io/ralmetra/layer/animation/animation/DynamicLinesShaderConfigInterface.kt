/*
 * Wraps a natively implemented dynamic-lines shader config behind an abstract Kotlin type whose
 * single operation converts it to the general animation shader config, which may be null. The
 * static create factory is a native method. CppProxy holds the native handle, registers itself
 * with the native object manager on construction, and forwards each call with that handle to an
 * external function.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class DynamicLinesShaderConfigInterface {
    abstract fun asShaderConfig(): AnimationShaderConfigInterface?

    class CppProxy private constructor(
        private val nativeRef: Long,
    ) : DynamicLinesShaderConfigInterface() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle cannot refer to a native object, so construction fails with
            // IllegalStateException before registration.
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }

        override fun asShaderConfig(): AnimationShaderConfigInterface? {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_asShaderConfig(nativeRef)
        }
        private external fun native_asShaderConfig(_nativeRef: Long): AnimationShaderConfigInterface?

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }

    companion object {
        @JvmStatic
        external fun create(): DynamicLinesShaderConfigInterface
    }
}
