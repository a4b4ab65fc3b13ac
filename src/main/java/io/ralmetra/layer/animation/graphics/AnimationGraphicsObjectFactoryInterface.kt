/*
 * Creates render objects through native code: a shareable particle buffer, wind particles built
 * from a particle shader plus such a buffer, and interpolated 3D quads driven by a shader program.
 * CppProxy implements the abstract class by passing its native handle first, then the arguments
 * unchanged, to a matching external function, and returns whatever object native code hands back.
 * The buffer from createParticleBuffer has the type that createWindParticles needs, so a caller
 * can create the buffer first and then pass it in.
 */
package io.ralmetra.layer.animation.graphics

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.graphics.shader.ShaderProgramInterface
import java.util.concurrent.atomic.AtomicBoolean

abstract class AnimationGraphicsObjectFactoryInterface {

    /**
     * creates a raw c++ shareable buffer resource for the particles
     */
    abstract fun createParticleBuffer(): SharedGraphicsBufferInterface

    /**
     * creates the GraphicsObject of the wind particles
     */
    abstract fun createWindParticles(shader: WindParticlesShaderInterface, sharedBuffer: SharedGraphicsBufferInterface): WindParticlesInterface

    /**
     * The parameter is the plain ShaderProgramInterface, so a program obtained from
     * InterpolationShaderInterface.asShaderProgramInterface can be passed here.
     */
    abstract fun createQuadInterpolated(shader: ShaderProgramInterface): Quad3dInterpolatedInterface
    class CppProxy private constructor(
            private val nativeRef: Long
    ) :
            AnimationGraphicsObjectFactoryInterface() {

        private val destroyed = AtomicBoolean(false)
        /**
         * The private constructor leaves creation to native code, and a zero handle throws before
         * the proxy is registered with NativeObjectManager.
         */
        init {
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }
        override fun createParticleBuffer(): SharedGraphicsBufferInterface {
            destroyed.get()
            return native_createParticleBuffer(nativeRef)
        }
        private external fun native_createParticleBuffer(_nativeRef: Long): SharedGraphicsBufferInterface

        override fun createWindParticles(shader: WindParticlesShaderInterface, sharedBuffer: SharedGraphicsBufferInterface): WindParticlesInterface {
            destroyed.get()
            return native_createWindParticles(nativeRef, shader, sharedBuffer)
        }
        private external fun native_createWindParticles(_nativeRef: Long, shader: WindParticlesShaderInterface, sharedBuffer: SharedGraphicsBufferInterface): WindParticlesInterface

        override fun createQuadInterpolated(shader: ShaderProgramInterface): Quad3dInterpolatedInterface {
            destroyed.get()
            return native_createQuadInterpolated(nativeRef, shader)
        }
        private external fun native_createQuadInterpolated(_nativeRef: Long, shader: ShaderProgramInterface): Quad3dInterpolatedInterface
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
