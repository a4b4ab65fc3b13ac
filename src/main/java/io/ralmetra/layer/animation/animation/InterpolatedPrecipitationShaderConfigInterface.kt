/*
 * Wraps a native interpolated precipitation shader config, the widest of these configs. It
 * combines a pattern texture and its PatternScaleInfo with a color scale, separate past and future
 * outdated colors, an outline width, an outdated-line flag, a pattern-interpolation flag and a
 * ReconstructionMappingType. CppProxy stores only the native handle and answers every getter with
 * a JNI call on it, so the Kotlin side holds no copy of these values. create in the companion is
 * the native factory that sets all of them at once.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode

import java.util.concurrent.atomic.AtomicBoolean

abstract class InterpolatedPrecipitationShaderConfigInterface {

    abstract fun asShaderConfig(): AnimationShaderConfigInterface

    abstract fun getPatternTexture(): TextureHolderInterface
    abstract fun getPatternScaleInfo(): PatternScaleInfo
    abstract fun getColorScaleInfo(): ColorScaleInfo
    abstract fun getPastOutdatedColor(): Color
    abstract fun getFutureOutdatedColor(): Color
    abstract fun getOutlineWidth(): Float
    abstract fun getDrawOutdatedLine(): Boolean
    abstract fun doInterpolatePattern(): Boolean
    abstract fun getUsesMappingTable(): ReconstructionMappingType

    /**
     * With a private constructor, proxies come only from code inside the class or from native code
     * through JNI. Because nativeRef is a val, each proxy stays bound to one handle for its whole
     * lifetime.
     */
    class CppProxy private constructor(
        private val nativeRef: Long,
    ) : InterpolatedPrecipitationShaderConfigInterface() {
    
        private val destroyed: AtomicBoolean = AtomicBoolean(false)
    
        init {
            // A zero handle fails here, before NativeObjectManager.register, so no proxy is ever
            // registered for a missing native object.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }
    
        companion object {
    
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        override fun asShaderConfig(): AnimationShaderConfigInterface {
            destroyed.get()
            return native_asShaderConfig(nativeRef)
        }
        private external fun native_asShaderConfig(_nativeRef: Long): AnimationShaderConfigInterface

        override fun getPatternTexture(): TextureHolderInterface {
            destroyed.get()
            return native_getPatternTexture(nativeRef)
        }
        private external fun native_getPatternTexture(
            nativeRef: Long,
        ): TextureHolderInterface

        override fun getPatternScaleInfo(): PatternScaleInfo {
            destroyed.get()
            return native_getPatternScaleInfo(nativeRef)
        }
        private external fun native_getPatternScaleInfo(
            nativeRef: Long,
        ): PatternScaleInfo

        override fun getColorScaleInfo(): ColorScaleInfo {
            destroyed.get()
            return native_getColorScaleInfo(nativeRef)
        }
        private external fun native_getColorScaleInfo(
            nativeRef: Long,
        ): ColorScaleInfo

        /**
         * Past and future outdated colors have separate getters and separate create arguments,
         * unlike the single outdated color of the color-scale config.
         */
        override fun getPastOutdatedColor(): Color {
            destroyed.get()
            return native_getPastOutdatedColor(nativeRef)
        }
        private external fun native_getPastOutdatedColor(
            nativeRef: Long,
        ): Color

        override fun getFutureOutdatedColor(): Color {
            destroyed.get()
            return native_getFutureOutdatedColor(nativeRef)
        }
        private external fun native_getFutureOutdatedColor(
            nativeRef: Long,
        ): Color

        override fun getOutlineWidth(): Float {
            destroyed.get()
            return native_getOutlineWidth(nativeRef)
        }
        private external fun native_getOutlineWidth(
            nativeRef: Long,
        ): Float

        override fun getDrawOutdatedLine(): Boolean {
            destroyed.get()
            return native_getDrawOutdatedLine(nativeRef)
        }
        private external fun native_getDrawOutdatedLine(
            nativeRef: Long,
        ): Boolean

        override fun doInterpolatePattern(): Boolean {
            destroyed.get()
            return native_doInterpolatePattern(nativeRef)
        }
        private external fun native_doInterpolatePattern(
            nativeRef: Long,
        ): Boolean

        /**
         * This returns a ReconstructionMappingType, not the Boolean that the getter's name might
         * suggest.
         */
        override fun getUsesMappingTable(): ReconstructionMappingType {
            destroyed.get()
            return native_getUsesMappingTable(nativeRef)
        }
        private external fun native_getUsesMappingTable(
            nativeRef: Long,
        ): ReconstructionMappingType

    }

    companion object {

        /**
         * pastOutdatedColor and futureOutdatedColor are both Color, so swapping them still
         * compiles. Here outlineWidth comes before drawOutdatedLine, the reverse of the order in
         * the color-scale config's create.
         */
        @JvmStatic external fun create(
            blendMode: BlendMode,
            patternMapping: PatternScaleInfo,
            patternTexture: TextureHolderInterface,
            colorScaleInfo: ColorScaleInfo,
            pastOutdatedColor: Color,
            futureOutdatedColor: Color,
            outlineWidth: Float,
            drawOutdatedLine: Boolean,
            interpolatePattern: Boolean,
            reconstructionMapping: ReconstructionMappingType
        ): InterpolatedPrecipitationShaderConfigInterface

    }

}
