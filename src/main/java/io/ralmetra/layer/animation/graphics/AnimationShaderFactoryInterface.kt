package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.layer.animation.animation.ReconstructionMappingType
import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every method builds a shader in native code from the flags given. isUnitSphere and
 * isMagnifyingTile are passed on each call, so a shader for another projection or magnification
 * mode needs its own call.
 */
abstract class AnimationShaderFactoryInterface {
    /**
     *   creates a shader for the wind particles
     *   @param isUnitSphere we are in projection mode globe or mercator plain
     *   @param isMagnifyingTile the layer is magnifying
     *   @param fadeInRangeMs time range in milliseconds where the particles are fading in/out
     *   @param fadeAlphaOffsets alpha offsets used for fading
     */
    abstract fun createWindParticlesShader(isUnitSphere: Boolean, isMagnifyingTile: Boolean, fadeInRangeMs: Vec2F, fadeAlphaOffsets: Vec2F): WindParticlesShaderInterface

    /**
     *   creates a wind arrow texture pattern interpolation shader
     *   @param isUnitSphere we are in projection mode globe or mercator plain
     *   @param isMagnifyingTile the layer is magnifying
     */
    abstract fun createWindArrowTexturePatternInterpolationShader(isUnitSphere: Boolean, isMagnifyingTile: Boolean): TexturePatternInterpolationShaderInterface

    /**
     *   creates a texture interpolation shader
     *   @param isUnitSphere we are in projection mode globe or mercator plain
     *   @param isMagnifyingTile the layer is magnifying
     *   @param isAltitudeCorrected the data texture is projection altitude corrected
     */
    abstract fun createTextureInterpolationShader(isUnitSphere: Boolean, isMagnifyingTile: Boolean, isAltitudeCorrected: Boolean): TextureInterpolationShaderInterface

    /**
     *   creates a shader for the cloud pattern
     *   @param isUnitSphere we are in projection mode globe or mercator plain
     *   @param isMagnifyingTile the layer is magnifying
     *   @param greyFactor ratio of grey-mode
     */
    abstract fun createCloudInterpolationShader(isUnitSphere: Boolean, isMagnifyingTile: Boolean, greyFactor: Float): InterpolationShaderInterface

    /**
     * creates a precipitation shader
     * @param type the shader type
     * @param usesOutline flag to use the outline shader mode
     * @param interpolatePattern we are using texture pattern rendering
     * @param isUnitSphere we are in projection mode globe or mercator plain
     * @param isMagnifyingTile the layer is magnifying
     * @param reconstructionMappingType The reconstruction mapping type to use.
     */
    abstract fun createPrecipitationInterpolationShader(type: PrecipitationInterpolationShaderType, usesOutline: Boolean, interpolatePattern: Boolean, isUnitSphere: Boolean, isMagnifyingTile: Boolean, reconstructionMappingType: ReconstructionMappingType): PrecipitationShaderInterface

    /**
     * creates a wind area interpolation shader
     * @param isUnitSphere we are in projection mode globe or mercator plain
     * @param isMagnifyingTile the layer is magnifying
     */
    abstract fun createWindAreaShader(isUnitSphere: Boolean, isMagnifyingTile: Boolean): WindAreaInterpolationShaderInterface

    /**
     * creates a texture pattern interpolation shader
     */
    abstract fun createTexturePatternInterpolationShader(): TexturePatternInterpolationShaderInterface

    /**
     * creates a texture pattern interpolation shader for full sprites
     */
    abstract fun createFullSpriteTexturePatternInterpolationShader(): TexturePatternInterpolationShaderInterface
    /**
     * Kotlin handle for a native shader factory. The constructor is private, so instances are
     * created only from native code, which supplies the pointer.
     */
    class CppProxy private constructor(
            private val nativeRef: Long
    ) :
            AnimationShaderFactoryInterface() {

        private val destroyed = AtomicBoolean(false)
        init {
            // A zero pointer is rejected at construction. Each forwarding call below can then
            // assume a nonzero nativeRef.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            // NativeObjectManager frees the native factory through nativeDestroy after this proxy
            // becomes unreachable. Keep a reference for as long as the factory is used.
            NativeObjectManager.register(this, nativeRef)
        }
        /**
         * fadeInRangeMs and fadeAlphaOffsets reach native code unchanged. This side does not check
         * that the range is ordered or that the offsets are in 0..1.
         */
        override fun createWindParticlesShader(isUnitSphere: Boolean, isMagnifyingTile: Boolean, fadeInRangeMs: Vec2F, fadeAlphaOffsets: Vec2F): WindParticlesShaderInterface {
            destroyed.get()
            return native_createWindParticlesShader(nativeRef, isUnitSphere, isMagnifyingTile, fadeInRangeMs, fadeAlphaOffsets)
        }
        private external fun native_createWindParticlesShader(_nativeRef: Long, isUnitSphere: Boolean, isMagnifyingTile: Boolean, fadeInRangeMs: Vec2F, fadeAlphaOffsets: Vec2F): WindParticlesShaderInterface

        override fun createWindArrowTexturePatternInterpolationShader(isUnitSphere: Boolean, isMagnifyingTile: Boolean): TexturePatternInterpolationShaderInterface {
            destroyed.get()
            return native_createWindArrowTexturePatternInterpolationShader(nativeRef, isUnitSphere, isMagnifyingTile)
        }
        private external fun native_createWindArrowTexturePatternInterpolationShader(_nativeRef: Long, isUnitSphere: Boolean, isMagnifyingTile: Boolean): TexturePatternInterpolationShaderInterface

        override fun createTextureInterpolationShader(isUnitSphere: Boolean, isMagnifyingTile: Boolean, isAltitudeCorrected: Boolean): TextureInterpolationShaderInterface {
            destroyed.get()
            return native_createTextureInterpolationShader(nativeRef, isUnitSphere, isMagnifyingTile, isAltitudeCorrected)
        }
        private external fun native_createTextureInterpolationShader(_nativeRef: Long, isUnitSphere: Boolean, isMagnifyingTile: Boolean, isAltitudeCorrected: Boolean): TextureInterpolationShaderInterface

        /**
         * greyFactor is not clamped on this side. Any float, including values outside 0..1,
         * reaches native code as given.
         */
        override fun createCloudInterpolationShader(isUnitSphere: Boolean, isMagnifyingTile: Boolean, greyFactor: Float): InterpolationShaderInterface {
            destroyed.get()
            return native_createCloudInterpolationShader(nativeRef, isUnitSphere, isMagnifyingTile, greyFactor)
        }
        private external fun native_createCloudInterpolationShader(_nativeRef: Long, isUnitSphere: Boolean, isMagnifyingTile: Boolean, greyFactor: Float): InterpolationShaderInterface

        /**
         * reconstructionMappingType should be one of the values from
         * ReconstructionLutMappingInterface.getAllReconstructionMappingTypes. Its table can be
         * read with getReconstructionMapping.
         */
        override fun createPrecipitationInterpolationShader(type: PrecipitationInterpolationShaderType, usesOutline: Boolean, interpolatePattern: Boolean, isUnitSphere: Boolean, isMagnifyingTile: Boolean, reconstructionMappingType: ReconstructionMappingType): PrecipitationShaderInterface {
            destroyed.get()
            return native_createPrecipitationInterpolationShader(nativeRef, type, usesOutline, interpolatePattern, isUnitSphere, isMagnifyingTile, reconstructionMappingType)
        }
        private external fun native_createPrecipitationInterpolationShader(_nativeRef: Long, type: PrecipitationInterpolationShaderType, usesOutline: Boolean, interpolatePattern: Boolean, isUnitSphere: Boolean, isMagnifyingTile: Boolean, reconstructionMappingType: ReconstructionMappingType): PrecipitationShaderInterface

        override fun createWindAreaShader(isUnitSphere: Boolean, isMagnifyingTile: Boolean): WindAreaInterpolationShaderInterface {
            destroyed.get()
            return native_createWindAreaShader(nativeRef, isUnitSphere, isMagnifyingTile)
        }
        private external fun native_createWindAreaShader(_nativeRef: Long, isUnitSphere: Boolean, isMagnifyingTile: Boolean): WindAreaInterpolationShaderInterface

        override fun createTexturePatternInterpolationShader(): TexturePatternInterpolationShaderInterface {
            destroyed.get()
            return native_createTexturePatternInterpolationShader(nativeRef)
        }
        private external fun native_createTexturePatternInterpolationShader(_nativeRef: Long): TexturePatternInterpolationShaderInterface

        override fun createFullSpriteTexturePatternInterpolationShader(): TexturePatternInterpolationShaderInterface {
            destroyed.get()
            return native_createFullSpriteTexturePatternInterpolationShader(nativeRef)
        }
        private external fun native_createFullSpriteTexturePatternInterpolationShader(_nativeRef: Long): TexturePatternInterpolationShaderInterface
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
