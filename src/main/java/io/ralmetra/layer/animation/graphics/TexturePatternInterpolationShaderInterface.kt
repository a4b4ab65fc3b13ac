/*
 * Declares the settings type for a pattern-based interpolation shader, plus a CppProxy that
 * forwards each call to a native object through a handle. Every override asserts that the proxy is
 * not marked destroyed. It then hands the handle and the arguments unchanged to its private
 * external counterpart. The private constructor rejects a zero handle and registers the proxy with
 * NativeObjectManager.
 */
package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.graphics.RenderingContextInterface
import io.ralmetra.mapscore.shared.graphics.common.SharedBytes
import io.ralmetra.mapscore.shared.graphics.common.Vec2I
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface

import java.util.concurrent.atomic.AtomicBoolean

abstract class TexturePatternInterpolationShaderInterface {
    /** Load the pattern texture. */
    abstract fun loadPatternTexture(context: RenderingContextInterface, texture: TextureHolderInterface)

    /** Sets the pattern common size. */
    abstract fun setPatternCommonSize(size: Vec2I)
    /**
     * Returns the same native object seen as an InterpolationShaderInterface; the proxy takes the
     * result straight from native code and does no caching of its own.
     */
    abstract fun asInterpolationShaderProgramInterface(): InterpolationShaderInterface
    abstract fun setPatternScaleInfos(values: SharedBytes)

    class CppProxy : TexturePatternInterpolationShaderInterface {
        private val nativeRef: Long
        private val destroyed = AtomicBoolean(false)

        private constructor(nativeRef: Long) {
            // Rejecting zero before registering means NativeObjectManager never sees a zero
            // handle.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
            NativeObjectManager.register(this, nativeRef)
        }

        override fun asInterpolationShaderProgramInterface(): InterpolationShaderInterface {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asInterpolationShaderProgramInterface(this.nativeRef)
        }

        override fun loadPatternTexture(
            context: RenderingContextInterface,
            texture: TextureHolderInterface
        ) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_loadPatternTexture(this.nativeRef, context, texture)
        }

        // The size goes to native code as given, with no check on its components on this side.
        override fun setPatternCommonSize(size: Vec2I) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setPatternCommonSize(this.nativeRef, size)
        }

        // The scale data is forwarded as a SharedBytes value unchanged; nothing here inspects or
        // validates its contents.
        override fun setPatternScaleInfos(values: SharedBytes) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setPatternScaleInfos(this.nativeRef, values)
        }

        private external fun native_asInterpolationShaderProgramInterface(nativeRef: Long): InterpolationShaderInterface

        private external fun native_loadPatternTexture(
            nativeRef: Long,
            context: RenderingContextInterface,
            texture: TextureHolderInterface
        )

        private external fun native_setPatternCommonSize(
            nativeRef: Long,
            size: Vec2I
        )

        private external fun native_setPatternScaleInfos(nativeRef: Long, values: SharedBytes)

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
