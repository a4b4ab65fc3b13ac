/*
 * Holds the settings for a native wind shader. create takes two textures, a mode, a pattern
 * mapping, two render pass indices, a particle number factor and two Vec2F pairs, and returns a
 * CppProxy. Each getter reads its value back from native code using the stored handle. Nothing is
 * cached in Kotlin, so every getter call crosses JNI. asShaderConfig converts the object to the
 * AnimationShaderConfigInterface that TiledAnimationLayerInterface.updateShaderConfig accepts.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface

import java.util.concurrent.atomic.AtomicBoolean

abstract class WindShaderConfigInterface {
    abstract fun asShaderConfig(): AnimationShaderConfigInterface

    abstract fun getArrowTexture(): TextureHolderInterface

    abstract fun getParticleTexture(): TextureHolderInterface

    abstract fun getMode(): WindShaderMode

    abstract fun getPatternMapping(): PatternScaleInfo

    abstract fun getParticlesRenderPassIndex(): Int

    abstract fun getPatternRenderPassIndex(): Int

    abstract fun getParticleNumberFactor(): Float

    abstract fun getFadeInRangeMs(): Vec2F

    abstract fun getFadeAlphaOffsets(): Vec2F

    companion object {

        /**
         * Arguments are matched by position. The two Int indices share a type, and so do the two
         * Vec2F values. Swapping particlesRenderPassIndex with patternRenderPassIndex, or
         * fadeInRangeMs with fadeAlphaOffsets, therefore compiles and is not noticed on the Kotlin
         * side.
         */
        @JvmStatic
        external fun create(arrowTexture: TextureHolderInterface, particleTexture: TextureHolderInterface, mode: WindShaderMode, patternMapping: PatternScaleInfo, particlesRenderPassIndex: Int,
                            patternRenderPassIndex: Int, particleNumberFactor: Float, fadeInRangeMs: Vec2F, fadeAlphaOffsets: Vec2F): WindShaderConfigInterface
    }

    /**
     * Private constructor: only native code makes these proxies, passing the handle all getters
     * rely on.
     */
    class CppProxy private constructor(
            private val nativeRef: Long
    ) : WindShaderConfigInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            // A zero handle throws IllegalStateException before register, so a 0L handle never
            // reaches any getter.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        /**
         * Converts this wind config to the generic shader config type, the form that layer methods
         * such as updateShaderConfig take.
         */
        override fun asShaderConfig(): AnimationShaderConfigInterface {
            destroyed.get()
            return native_asShaderConfig(this.nativeRef)
        }

        private external fun native_asShaderConfig(_nativeRef: Long): AnimationShaderConfigInterface

        override fun getArrowTexture(): TextureHolderInterface {
            destroyed.get()
            return native_getArrowTexture(this.nativeRef)
        }

        private external fun native_getArrowTexture(_nativeRef: Long): TextureHolderInterface

        override fun getParticleTexture(): TextureHolderInterface {
            destroyed.get()
            return native_getParticleTexture(this.nativeRef)
        }

        private external fun native_getParticleTexture(_nativeRef: Long): TextureHolderInterface

        override fun getMode(): WindShaderMode {
            destroyed.get()
            return native_getMode(this.nativeRef)
        }

        private external fun native_getMode(_nativeRef: Long): WindShaderMode

        override fun getPatternMapping(): PatternScaleInfo {
            destroyed.get()
            return native_getPatternMapping(this.nativeRef)
        }

        private external fun native_getPatternMapping(_nativeRef: Long): PatternScaleInfo

        /**
         * Particles and pattern each have their own render pass index getter, matching the two
         * separate Int indices given to create.
         */
        override fun getParticlesRenderPassIndex(): Int {
            destroyed.get()
            return native_getParticlesRenderPassIndex(this.nativeRef)
        }

        private external fun native_getParticlesRenderPassIndex(_nativeRef: Long): Int

        override fun getPatternRenderPassIndex(): Int {
            destroyed.get()
            return native_getPatternRenderPassIndex(this.nativeRef)
        }

        private external fun native_getPatternRenderPassIndex(_nativeRef: Long): Int

        /**
         * Reads the particle number factor from native state; Kotlin applies no range check or
         * scaling to it.
         */
        override fun getParticleNumberFactor(): Float {
            destroyed.get()
            return native_getParticleNumberFactor(this.nativeRef)
        }

        private external fun native_getParticleNumberFactor(_nativeRef: Long): Float

        /**
         * Reads the fade-in pair from native state; Kotlin checks neither the order nor the sign
         * of its two components.
         */
        override fun getFadeInRangeMs(): Vec2F {
            destroyed.get()
            return native_getFadeInRangeMs(this.nativeRef)
        }

        private external fun native_getFadeInRangeMs(_nativeRef: Long): Vec2F

        override fun getFadeAlphaOffsets(): Vec2F {
            destroyed.get()
            return native_getFadeAlphaOffsets(this.nativeRef)
        }

        private external fun native_getFadeAlphaOffsets(_nativeRef: Long): Vec2F

        companion object {
            /**
             * Static release for a raw native handle, callable without a live proxy.
             */
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
