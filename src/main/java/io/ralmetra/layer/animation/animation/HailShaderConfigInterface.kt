/*
 * Describes a natively backed hail animation shader config, built by the native create factory
 * from a blend mode, a texture and a list of initial report elements. Unlike the dynamic-lines and
 * dynamic-points variants, asShaderConfig here returns a non-null config. CppProxy stores the
 * native handle, registers with the native object manager in init, and each getter asserts the
 * proxy is not flagged destroyed before passing the handle to its external counterpart.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode
import java.util.concurrent.atomic.AtomicBoolean

abstract class HailShaderConfigInterface {
    abstract fun asShaderConfig(): AnimationShaderConfigInterface

    abstract fun getTexture(): TextureHolderInterface

    abstract fun getInitialReports(): ArrayList<AnimationVectorElement>

    class CppProxy private constructor(
        private val nativeRef: Long,
    ) : HailShaderConfigInterface() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle cannot point to a native object, so construction fails fast with
            // IllegalStateException instead of registering it.
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }

        override fun asShaderConfig(): AnimationShaderConfigInterface {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_asShaderConfig(nativeRef)
        }
        private external fun native_asShaderConfig(_nativeRef: Long): AnimationShaderConfigInterface

        override fun getTexture(): TextureHolderInterface {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_getTexture(nativeRef)
        }
        private external fun native_getTexture(_nativeRef: Long): TextureHolderInterface

        override fun getInitialReports(): ArrayList<AnimationVectorElement> {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            // The list comes from the native side, with elements that each carry a time, a
            // position, an initial flag and a type.
            return native_getInitialReports(nativeRef)
        }
        private external fun native_getInitialReports(_nativeRef: Long): ArrayList<AnimationVectorElement>

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }

    companion object {
        @JvmStatic
        external fun create(blendMode: BlendMode, texture: TextureHolderInterface, initialReports: ArrayList<AnimationVectorElement>): HailShaderConfigInterface
    }
}
