/*
 * Controls a native 3D quad from Kotlin. setFrame places it with texture coordinates, an origin
 * and a 3D flag, and setSubdivisionFactor sets its subdivision. loadTextures binds two texture
 * holders in a rendering context, and loadAdditionalTexture binds one more. removeTextures and
 * removeAdditionalTexture undo those two loads separately, and setOffscreenSource attaches a
 * render target. asGraphicsObject and asMaskingObject return native objects of the generic
 * GraphicsObjectInterface and MaskingObjectInterface types for code that takes those types.
 * CppProxy forwards every call, with its native handle first, to a matching external function.
 */
package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.graphics.RenderTargetInterface
import io.ralmetra.mapscore.shared.graphics.RenderingContextInterface
import io.ralmetra.mapscore.shared.graphics.common.Quad3dD
import io.ralmetra.mapscore.shared.graphics.common.RectD
import io.ralmetra.mapscore.shared.graphics.common.Vec3D
import io.ralmetra.mapscore.shared.graphics.objects.GraphicsObjectInterface
import io.ralmetra.mapscore.shared.graphics.objects.MaskingObjectInterface
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import java.util.concurrent.atomic.AtomicBoolean

abstract class Quad3dInterpolatedInterface {
    /**
     * Takes a RenderTargetInterface, whereas the load calls take TextureHolderInterface objects,
     * and the Kotlin side keeps a reference to neither.
     */
    abstract fun setOffscreenSource(renderTarget: RenderTargetInterface)

    /**
     * The Int goes through unchecked, so zero or negative factors reach native code exactly as
     * given.
     */
    abstract fun setSubdivisionFactor(factor: Int)

    /**
     * The frame, textureCoordinates, origin and the is3d flag travel in one call, so native code
     * receives them as a single update rather than in separate steps.
     */
    abstract fun setFrame(frame: Quad3dD, textureCoordinates: RectD, origin: Vec3D, is3d: Boolean)

    /**
     * Both holders and the context go to native code in one call. The additional texture is loaded
     * by a separate call and has its own removal, while removeTextures takes no arguments and
     * needs no context.
     */
    abstract fun loadTextures(context: RenderingContextInterface, textureHolder1: TextureHolderInterface, textureHolder2: TextureHolderInterface)

    abstract fun loadAdditionalTexture(context: RenderingContextInterface, additionalTexture: TextureHolderInterface)

    abstract fun removeTextures()

    abstract fun removeAdditionalTexture()

    /**
     * Returns what native code hands back, with no caching on this side, so each call crosses into
     * native code again.
     */
    abstract fun asGraphicsObject(): GraphicsObjectInterface

    abstract fun asMaskingObject(): MaskingObjectInterface
    class CppProxy private constructor(
            private val nativeRef: Long
    ) :
            Quad3dInterpolatedInterface() {

        private val destroyed = AtomicBoolean(false)
        init {
            // A zero handle throws before NativeObjectManager.register, so no registered proxy
            // carries a zero reference.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }
        override fun setOffscreenSource(renderTarget: RenderTargetInterface)  {
            destroyed.get()
            native_setOffscreenSource(nativeRef, renderTarget)
        }
        private external fun native_setOffscreenSource(_nativeRef: Long, renderTarget: RenderTargetInterface)

        override fun setSubdivisionFactor(factor: Int)  {
            destroyed.get()
            native_setSubdivisionFactor(nativeRef, factor)
        }
        private external fun native_setSubdivisionFactor(_nativeRef: Long, factor: Int)

        override fun setFrame(frame: Quad3dD, textureCoordinates: RectD, origin: Vec3D, is3d: Boolean)  {
            destroyed.get()
            native_setFrame(nativeRef, frame, textureCoordinates, origin, is3d)
        }
        private external fun native_setFrame(_nativeRef: Long, frame: Quad3dD, textureCoordinates: RectD, origin: Vec3D, is3d: Boolean)

        override fun loadTextures(context: RenderingContextInterface, textureHolder1: TextureHolderInterface, textureHolder2: TextureHolderInterface)  {
            destroyed.get()
            native_loadTextures(nativeRef, context, textureHolder1, textureHolder2)
        }
        private external fun native_loadTextures(_nativeRef: Long, context: RenderingContextInterface, textureHolder1: TextureHolderInterface, textureHolder2: TextureHolderInterface)

        override fun loadAdditionalTexture(context: RenderingContextInterface, additionalTexture: TextureHolderInterface)  {
            destroyed.get()
            native_loadAdditionalTexture(nativeRef, context, additionalTexture)
        }
        private external fun native_loadAdditionalTexture(_nativeRef: Long, context: RenderingContextInterface, additionalTexture: TextureHolderInterface)

        override fun removeTextures()  {
            destroyed.get()
            native_removeTextures(nativeRef)
        }
        private external fun native_removeTextures(_nativeRef: Long)

        override fun removeAdditionalTexture()  {
            destroyed.get()
            native_removeAdditionalTexture(nativeRef)
        }
        private external fun native_removeAdditionalTexture(_nativeRef: Long)

        override fun asGraphicsObject(): GraphicsObjectInterface {
            destroyed.get()
            return native_asGraphicsObject(nativeRef)
        }
        private external fun native_asGraphicsObject(_nativeRef: Long): GraphicsObjectInterface

        override fun asMaskingObject(): MaskingObjectInterface {
            destroyed.get()
            return native_asMaskingObject(nativeRef)
        }
        private external fun native_asMaskingObject(_nativeRef: Long): MaskingObjectInterface
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
