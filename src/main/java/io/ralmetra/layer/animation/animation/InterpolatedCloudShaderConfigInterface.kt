/*
 * Represents a natively implemented interpolated-cloud shader config that converts to the general
 * animation shader config and reports a grey factor as a Float. Two native factories exist: create
 * takes only a blend mode, and createWithGreyFactor also takes the grey factor explicitly.
 * CppProxy holds the native handle, registers it with the native object manager, and forwards each
 * call with it.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode
import java.util.concurrent.atomic.AtomicBoolean

abstract class InterpolatedCloudShaderConfigInterface {
    abstract fun asShaderConfig(): AnimationShaderConfigInterface?

    abstract fun getGreyFactor(): Float

    class CppProxy private constructor(
        private val nativeRef: Long,
    ) : InterpolatedCloudShaderConfigInterface() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }

        override fun asShaderConfig(): AnimationShaderConfigInterface? {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_asShaderConfig(nativeRef)
        }
        private external fun native_asShaderConfig(_nativeRef: Long): AnimationShaderConfigInterface?

        override fun getGreyFactor(): Float {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_getGreyFactor(nativeRef)
        }
        private external fun native_getGreyFactor(_nativeRef: Long): Float

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }

    companion object {
        /**
         * Which grey factor getGreyFactor reports for objects from this factory is decided
         * natively, not in Kotlin.
         */
        @JvmStatic
        external fun create(blendMode: BlendMode): InterpolatedCloudShaderConfigInterface

        /**
         * Use this overload when the grey factor must be fixed at creation.
         */
        @JvmStatic
        external fun createWithGreyFactor(blendMode: BlendMode, greyFactor: Float): InterpolatedCloudShaderConfigInterface
    }
}
