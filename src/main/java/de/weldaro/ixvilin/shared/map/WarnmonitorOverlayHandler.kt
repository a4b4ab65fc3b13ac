/*
 * Declares a handler for a warning-monitor overlay that takes radar and lightning images, cluster
 * data, the active types and a radar color map with pattern texture, and can report the active
 * types. CppProxy implements every method by forwarding its arguments, together with a stored
 * native handle, to a matching external function. A proxy can only be built from a nonzero handle
 * and is registered with NativeObjectManager along with that handle. Each override first asserts
 * that the destroyed flag is false.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class WarnmonitorOverlayHandler {
    abstract fun setRadarImage(texture: ImageHolder)

    abstract fun setLightningImage(texture: ImageHolder)

    abstract fun setClustersData(data: ClustersGebieteOverview)

    abstract fun setActiveTypes(types: ArrayList<WarnmonitorType>)

    abstract fun activeTypes(): ArrayList<WarnmonitorType>

    abstract fun setRadarOverlayColorMapAndPatternTexture(colorMap: TextureHolder, patternTexture: TextureHolder)

    class CppProxy : WarnmonitorOverlayHandler {
        // Handle passed as the first argument of every native call; the constructor guarantees it
        // is never zero.
        private val nativeRef: Long

        // Read only inside assert calls, so the check runs only when JVM assertions are enabled;
        // otherwise calls forward without it.
        private val destroyed = AtomicBoolean(false)

        // Private, so ordinary Kotlin code outside this class cannot create a proxy.
        private constructor(nativeRef: Long) {
            // Rejects a zero handle before registration, so no registered proxy ever carries zero.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
            NativeObjectManager.register(this, nativeRef)
        }

        override fun setRadarImage(texture: ImageHolder) {
            assert(!destroyed.get())
            native_setRadarImage(nativeRef, texture)
        }

        private external fun native_setRadarImage(_nativeRef: Long, texture: ImageHolder)

        override fun setLightningImage(texture: ImageHolder) {
            assert(!destroyed.get())
            native_setLightningImage(nativeRef, texture)
        }

        private external fun native_setLightningImage(_nativeRef: Long, texture: ImageHolder)

        override fun setClustersData(data: ClustersGebieteOverview) {
            assert(!destroyed.get())
            native_setClustersData(nativeRef, data)
        }

        private external fun native_setClustersData(_nativeRef: Long, data: ClustersGebieteOverview)

        override fun setActiveTypes(types: ArrayList<WarnmonitorType>) {
            assert(!destroyed.get())
            native_setActiveTypes(nativeRef, types)
        }

        private external fun native_setActiveTypes(_nativeRef: Long, types: ArrayList<WarnmonitorType>)

        override fun activeTypes(): ArrayList<WarnmonitorType> {
            assert(!destroyed.get())
            // The returned list is whatever the native side hands back; this method adds no
            // copying or filtering.
            return native_activeTypes(nativeRef)
        }

        private external fun native_activeTypes(_nativeRef: Long): ArrayList<WarnmonitorType>

        override fun setRadarOverlayColorMapAndPatternTexture(colorMap: TextureHolder, patternTexture: TextureHolder) {
            assert(!destroyed.get())
            native_setRadarOverlayColorMapAndPatternTexture(nativeRef, colorMap, patternTexture)
        }

        private external fun native_setRadarOverlayColorMapAndPatternTexture(_nativeRef: Long, colorMap: TextureHolder, patternTexture: TextureHolder)
        // @JvmStatic makes nativeDestroy a static method on CppProxy, so it can be called with a
        // bare handle and no proxy instance.
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
