/*
 * Exposes a natively implemented dynamic-points shader config that converts to the general
 * animation shader config and returns a local data provider, the same type the native create
 * factory accepts. CppProxy keeps the native handle, registers itself with the native object
 * manager in init, and routes each override through a matching external function that receives
 * that handle.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class DynamicPointsShaderConfigInterface {
    abstract fun asShaderConfig(): AnimationShaderConfigInterface?

    abstract fun getLocalDataProvider(): DynamicPointsLocalDataProvider

    class CppProxy private constructor(
        private val nativeRef: Long,
    ) : DynamicPointsShaderConfigInterface() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }

        override fun asShaderConfig(): AnimationShaderConfigInterface? {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_asShaderConfig(nativeRef)
        }
        private external fun native_asShaderConfig(_nativeRef: Long): AnimationShaderConfigInterface?

        override fun getLocalDataProvider(): DynamicPointsLocalDataProvider {
            // As in asShaderConfig, the destroyed check is an assert, so it runs only when JVM
            // assertions are enabled; otherwise the call goes straight to native code.
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_getLocalDataProvider(nativeRef)
        }
        private external fun native_getLocalDataProvider(_nativeRef: Long): DynamicPointsLocalDataProvider

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }

    companion object {
        @JvmStatic
        external fun create(dataProvider: DynamicPointsLocalDataProvider): DynamicPointsShaderConfigInterface
    }
}
