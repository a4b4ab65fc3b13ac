/*
 * Exposes a native single-step color-scale layer to Kotlin. The companion's external factories
 * build the native object and return a CppProxy. Each proxy override passes the stored native
 * handle, plus its own arguments, to one matching private external method. The proxy keeps only
 * that handle, so every setter changes native state. asLayerInterface gives a generic
 * LayerInterface view of the object for code that works with map layers in general.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.layer.animation.graphics.AnimationGraphicsObjectFactoryInterface
import io.ralmetra.layer.animation.graphics.AnimationShaderFactoryInterface
import io.ralmetra.layer.animation.graphics.ColorChannel
import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.coordinates.QuadCoord

import java.util.concurrent.atomic.AtomicBoolean

abstract class SingleStepColorScaleLayerInterface {
    abstract fun clearTexture()

    abstract fun setBlendMode(blendMode: BlendMode)

    abstract fun setRenderPassIndex(index: Int)

    abstract fun setTexture(quad: QuadCoord, data: TextureHolderInterface)

    abstract fun asLayerInterface(): LayerInterface

    companion object {

        /**
         * factor is a nullable boxed Float, so null crosses JNI as a null object, which is
         * distinct from 0f. The two ColorChannel arguments share a type, so swapping channel and
         * secondChannel still compiles.
         */
        @JvmStatic
        external fun create(info: ColorScaleInfo, channel: ColorChannel, secondChannel: ColorChannel, color: Color, factor: Float?, graphicsFactory: AnimationGraphicsObjectFactoryInterface,
                            animationShaderFactory: AnimationShaderFactoryInterface): SingleStepColorScaleLayerInterface

        /**
         * Takes the same first five arguments as create but no graphics or shader factory
         * parameters.
         */
        @JvmStatic
        external fun createWithOpenGl(info: ColorScaleInfo, channel: ColorChannel, secondChannel: ColorChannel, color: Color, factor: Float?): SingleStepColorScaleLayerInterface
    }

    /**
     * The constructor is private, so Kotlin code cannot build a proxy; instances arrive from
     * native code already holding their handle.
     */
    class CppProxy private constructor(
            private val nativeRef: Long
    ) : SingleStepColorScaleLayerInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            // The zero handle is rejected before registration, so a proxy never registers 0L. A
            // native factory that returns 0L ends in IllegalStateException instead of an unusable
            // object.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        override fun clearTexture() {
            destroyed.get()
            native_clearTexture(this.nativeRef)
        }

        private external fun native_clearTexture(_nativeRef: Long)

        override fun setBlendMode(blendMode: BlendMode) {
            destroyed.get()
            native_setBlendMode(this.nativeRef, blendMode)
        }

        private external fun native_setBlendMode(_nativeRef: Long, blendMode: BlendMode)

        override fun setRenderPassIndex(index: Int) {
            destroyed.get()
            native_setRenderPassIndex(this.nativeRef, index)
        }

        private external fun native_setRenderPassIndex(_nativeRef: Long, index: Int)

        override fun setTexture(quad: QuadCoord, data: TextureHolderInterface) {
            destroyed.get()
            native_setTexture(this.nativeRef, quad, data)
        }

        private external fun native_setTexture(_nativeRef: Long, quad: QuadCoord, data: TextureHolderInterface)

        override fun asLayerInterface(): LayerInterface {
            destroyed.get()
            return native_asLayerInterface(this.nativeRef)
        }

        private external fun native_asLayerInterface(_nativeRef: Long): LayerInterface

        companion object {
            /**
             * Static release entry that takes the raw handle rather than a proxy instance.
             */
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
