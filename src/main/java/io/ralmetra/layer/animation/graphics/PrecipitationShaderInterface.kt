/*
 * Configures a native precipitation shader. Color and pattern scale tables arrive as SharedBytes,
 * and the outline color and outline sample target width are set in separate calls. CppProxy
 * forwards each call with its native handle to an external function and keeps no state besides
 * that handle and an AtomicBoolean. This class has no setters for alpha, interpolation factor or
 * the other common settings. Those are reached through the InterpolationShaderInterface that
 * asInterpolationShaderProgramInterface returns.
 */
package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.common.SharedBytes
import java.util.concurrent.atomic.AtomicBoolean

abstract class PrecipitationShaderInterface {
    /**
     *   update the color scale infos
     */
    abstract fun setColorScaleInfos(values: SharedBytes)

    /**
     *   update the pattern scale infos
     */
    abstract fun setPatternScaleInfos(values: SharedBytes)

    /**
     *   setter to change the outline color
     */
    abstract fun setOutlineColor(outlineColor: Color)

    /**
     *   Sets the outline sample target width.
     */
    abstract fun setOutlineSampleTargetWidth(outlineSampleTargetWidth: Float)

    abstract fun asInterpolationShaderProgramInterface(): InterpolationShaderInterface
    class CppProxy private constructor(
            private val nativeRef: Long
    ) :
            PrecipitationShaderInterface() {

        private val destroyed = AtomicBoolean(false)
        /**
         * Zero handles throw here, before NativeObjectManager.register ever sees them.
         */
        init {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }
        /**
         * The SharedBytes is passed on as is, and Kotlin neither reads nor checks its bytes, so
         * any layout rule for the table lies with the receiving native code.
         */
        override fun setColorScaleInfos(values: SharedBytes)  {
            destroyed.get()
            native_setColorScaleInfos(nativeRef, values)
        }
        private external fun native_setColorScaleInfos(_nativeRef: Long, values: SharedBytes)

        override fun setPatternScaleInfos(values: SharedBytes)  {
            destroyed.get()
            native_setPatternScaleInfos(nativeRef, values)
        }
        private external fun native_setPatternScaleInfos(_nativeRef: Long, values: SharedBytes)

        override fun setOutlineColor(outlineColor: Color)  {
            destroyed.get()
            native_setOutlineColor(nativeRef, outlineColor)
        }
        private external fun native_setOutlineColor(_nativeRef: Long, outlineColor: Color)

        /**
         * The width is forwarded unchecked, so zero or negative values reach native code as given.
         */
        override fun setOutlineSampleTargetWidth(outlineSampleTargetWidth: Float)  {
            destroyed.get()
            native_setOutlineSampleTargetWidth(nativeRef, outlineSampleTargetWidth)
        }
        private external fun native_setOutlineSampleTargetWidth(_nativeRef: Long, outlineSampleTargetWidth: Float)

        /**
         * The returned object comes straight from native code and is the route to the shared
         * interpolation setters such as setAlpha.
         */
        override fun asInterpolationShaderProgramInterface(): InterpolationShaderInterface {
            destroyed.get()
            return native_asInterpolationShaderProgramInterface(nativeRef)
        }
        private external fun native_asInterpolationShaderProgramInterface(_nativeRef: Long): InterpolationShaderInterface
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
