/*
 * Controls a native interpolation shader from Kotlin. The setters push alpha, scaling factor,
 * interpolation factor, magnifying center and texel-per-screen-pixel factors into native code.
 * asShaderProgramInterface returns a ShaderProgramInterface for code that accepts only that
 * generic type. CppProxy implements all six abstract methods by passing its native handle,
 * followed by the unchanged arguments, to a private external function. Kotlin keeps no copy of any
 * value it sets, so none of them can be read back from this class.
 */
package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import io.ralmetra.mapscore.shared.graphics.shader.ShaderProgramInterface
import java.util.concurrent.atomic.AtomicBoolean

abstract class InterpolationShaderInterface {
    /**
     * set the alpha of render process
     * @param alpha the alpha
     */
    abstract fun setAlpha(alpha: Float)
    /**
     *   sets the scaling factor of the shader
     *   @param factor the scaling factor
     */
    abstract fun setScalingFactor(factor: Float)

    /**
     *   updates the interpolation factor
     *   @param interpolation the interpolation factor
     */
    abstract fun setInterpolationFactor(interpolation: Float)

    /**
     *   center of the magnification
     */
    abstract fun setMagnifyingCenterPosition(position: Vec2F)

    /**
     *   sets the texel per screen pixel factors of the shader
     */
    abstract fun setTexelPerScreenPixelFactors(texelPerScreenPixelFactors: Vec2F)

    /**
     * Unlike the setters, this changes no state. It returns whatever object native code hands
     * back, and createQuadInterpolated in the graphics object factory accepts that result.
     */
    abstract fun asShaderProgramInterface(): ShaderProgramInterface
    class CppProxy private constructor(
            private val nativeRef: Long
    ) :
            InterpolationShaderInterface() {

        private val destroyed = AtomicBoolean(false)
        init {
            // A zero handle throws before registration, so every constructed proxy holds a nonzero
            // native reference.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }
        override fun setAlpha(alpha: Float)  {
            destroyed.get()
            native_setAlpha(nativeRef, alpha)
        }
        private external fun native_setAlpha(_nativeRef: Long, alpha: Float)

        override fun setScalingFactor(factor: Float)  {
            destroyed.get()
            native_setScalingFactor(nativeRef, factor)
        }
        private external fun native_setScalingFactor(_nativeRef: Long, factor: Float)

        /**
         * The Float goes to native code unchecked, and this class does no clamping or range test.
         */
        override fun setInterpolationFactor(interpolation: Float)  {
            destroyed.get()
            native_setInterpolationFactor(nativeRef, interpolation)
        }
        private external fun native_setInterpolationFactor(_nativeRef: Long, interpolation: Float)

        override fun setMagnifyingCenterPosition(position: Vec2F)  {
            destroyed.get()
            native_setMagnifyingCenterPosition(nativeRef, position)
        }
        private external fun native_setMagnifyingCenterPosition(_nativeRef: Long, position: Vec2F)

        override fun setTexelPerScreenPixelFactors(texelPerScreenPixelFactors: Vec2F)  {
            destroyed.get()
            native_setTexelPerScreenPixelFactors(nativeRef, texelPerScreenPixelFactors)
        }
        private external fun native_setTexelPerScreenPixelFactors(_nativeRef: Long, texelPerScreenPixelFactors: Vec2F)

        override fun asShaderProgramInterface(): ShaderProgramInterface {
            destroyed.get()
            return native_asShaderProgramInterface(nativeRef)
        }
        private external fun native_asShaderProgramInterface(_nativeRef: Long): ShaderProgramInterface
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
