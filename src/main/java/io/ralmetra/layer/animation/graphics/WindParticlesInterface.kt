/*
 * Declares the operations of a native wind particle object, plus a CppProxy that forwards each of
 * them to native code through a handle. Callers load textures with a rendering context and set the
 * frame, the inverseVP values, the subdivision and particle factors and an offscreen source. They
 * can also view the same object as a compute, masking or graphics object. Every override asserts
 * that the proxy is not marked destroyed, then passes the handle and its arguments unchanged. The
 * private constructor rejects a zero handle and registers the proxy with NativeObjectManager.
 */
package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.graphics.RenderTargetInterface
import io.ralmetra.mapscore.shared.graphics.RenderingContextInterface
import io.ralmetra.mapscore.shared.graphics.common.Quad3dD
import io.ralmetra.mapscore.shared.graphics.common.RectD
import io.ralmetra.mapscore.shared.graphics.common.Vec3D
import io.ralmetra.mapscore.shared.graphics.objects.ComputeObjectInterface
import io.ralmetra.mapscore.shared.graphics.objects.GraphicsObjectInterface
import io.ralmetra.mapscore.shared.graphics.objects.MaskingObjectInterface
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface

import java.util.concurrent.atomic.AtomicBoolean

abstract class WindParticlesInterface {
    /**
     * The two main texture holders are loaded together in one call; the additional texture has its
     * own separate load and remove calls.
     */
    abstract fun loadTextures(context: RenderingContextInterface, textureHolder1: TextureHolderInterface, textureHolder2: TextureHolderInterface)
    abstract fun loadAdditionalTexture(context: RenderingContextInterface, additionalTexture: TextureHolderInterface)
    abstract fun removeTextures()
    abstract fun removeAdditionalTexture()
    /**
     * The list itself is non-null, but its elements are nullable Floats. It is forwarded without
     * any check on its length or on null entries.
     */
    abstract fun setInverseVp(inverseVP: ArrayList<Float?>)

    /**
     * The subdivision factor is an Int and the particle factor a Float; neither is range-checked
     * on this side.
     */
    abstract fun setSubdivisionFactor(factor: Int)

    abstract fun setParticleFactor(factor: Float)
    abstract fun setOffscreenSource(renderTarget: RenderTargetInterface)

    /**
     * These views may be null, so callers must check the result before using it as a compute,
     * masking or graphics object.
     */
    abstract fun asComputeObject(): ComputeObjectInterface?

    abstract fun asMaskingObject(): MaskingObjectInterface?

    abstract fun asGraphicsObject(): GraphicsObjectInterface?

    abstract fun setFrame(
        frame: Quad3dD, textureCoordinates: RectD,
        particleCount: Int, origin: Vec3D,
        is3d: Boolean
    )

    class CppProxy : WindParticlesInterface {
        private val nativeRef: Long
        private val destroyed = AtomicBoolean(false)

        // A zero handle throws IllegalStateException before registration, so every registered
        // proxy holds a nonzero handle.
        private constructor(nativeRef: Long) {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
            NativeObjectManager.register(this, nativeRef)
        }

        override fun loadTextures(
            context: RenderingContextInterface,
            textureHolder1: TextureHolderInterface,
            textureHolder2: TextureHolderInterface
        ) {
            // As in every override here, the destroyed check throws only when JVM assertions are
            // enabled; otherwise the call goes on to native code.
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_loadTextures(this.nativeRef, context, textureHolder1, textureHolder2)
        }

        override fun loadAdditionalTexture(
            context: RenderingContextInterface,
            additionalTexture: TextureHolderInterface
        ) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_loadAdditionalTexture(this.nativeRef, context, additionalTexture)
        }

        override fun removeTextures() {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_removeTextures(this.nativeRef)
        }

        override fun removeAdditionalTexture() {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_removeAdditionalTexture(this.nativeRef)
        }

        override fun setInverseVp(inverseVP: ArrayList<Float?>) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setInverseVp(this.nativeRef, inverseVP)
        }

        override fun setSubdivisionFactor(factor: Int) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setSubdivisionFactor(this.nativeRef, factor)
        }
        override fun setParticleFactor(factor: Float) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setParticleFactor(this.nativeRef, factor)
        }

        // All five values go to native code in one call, so the frame, texture coordinates,
        // particle count, origin and 3D flag are always supplied together.
        override fun setFrame(
            frame: Quad3dD, textureCoordinates: RectD,
            particleCount: Int,
            origin: Vec3D,
            is3d: Boolean
        ) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            // The argument order matches the external declaration: the handle first, then the
            // frame values in the same order as the parameters.
            native_setFrame(
                this.nativeRef,
                frame,
                textureCoordinates,
                particleCount,
                origin,
                is3d
            )
        }


        override fun setOffscreenSource(renderTarget: RenderTargetInterface) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setOffscreenSource(this.nativeRef, renderTarget)
        }

        // The nullable result from native code is returned unchanged, with no wrapping or caching
        // in the proxy.
        override fun asComputeObject(): ComputeObjectInterface? {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asComputeObject(this.nativeRef)
        }

        override fun asMaskingObject(): MaskingObjectInterface? {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asMaskingObject(this.nativeRef)
        }

        override fun asGraphicsObject(): GraphicsObjectInterface? {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asGraphicsObject(this.nativeRef)
        }

        private external fun native_asComputeObject(nativeRef: Long): ComputeObjectInterface?

        private external fun native_asMaskingObject(nativeRef: Long): MaskingObjectInterface?

        private external fun native_asGraphicsObject(nativeRef: Long): GraphicsObjectInterface?

        private external fun native_loadTextures(
            nativeRef: Long,
            context: RenderingContextInterface,
            textureHolder1: TextureHolderInterface,
            textureHolder2: TextureHolderInterface
        )

        private external fun native_loadAdditionalTexture(
            nativeRef: Long,
            context: RenderingContextInterface,
            additionalTexture: TextureHolderInterface
        )

        private external fun native_removeTextures(nativeRef: Long)

        private external fun native_removeAdditionalTexture(nativeRef: Long)

        // Kotlin's ArrayList is java.util.ArrayList, so the native side receives a Java list of
        // boxed, possibly null Float objects.
        private external fun native_setInverseVp(nativeRef: Long, inverseVP: ArrayList<Float?>)

        private external fun native_setSubdivisionFactor(
            nativeRef: Long,
            factor: Int
        )

        private external fun native_setParticleFactor(
            nativeRef: Long,
            factor: Float
        )

        private external fun native_setFrame(
            nativeRef: Long, frame: Quad3dD, textureCoordinates: RectD,
            particleCount: Int,
            origin: Vec3D,
            is3d: Boolean
        )

        private external fun native_setOffscreenSource(
            nativeRef: Long,
            renderTarget: RenderTargetInterface
        )

        // nativeDestroy is static and takes only the handle, so it can run without a live proxy
        // instance.
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
