/*
 * Declares the flood overlay's inputs and a native-backed proxy that carries them out. The inputs
 * are region triangulations, lists of warning entries keyed by Int, an Int-to-Int overview map,
 * and a selection reset. The proxy's constructor requires a nonzero native handle and registers
 * the new proxy with NativeObjectManager. Each override first asserts that the destroyed flag is
 * false. It then hands the stored handle and the argument to an external function of the same name
 * with a native_ prefix.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class HochwasserOverlayHandler {
    abstract fun setRegions(regions: ArrayList<WarnregionTriangulation>)

    abstract fun setData(data: HashMap<Int, ArrayList<HochwasserWarningEntry>>)

    abstract fun setDataOverview(data: HashMap<Int, Int>)

    abstract fun resetSelectedRegion()

    /**
     * @suppress
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : HochwasserOverlayHandler() {
        // Checked by all four overrides before they reach native code.
        private val destroyed = AtomicBoolean(false)

        init {
            // Fails with IllegalStateException on a zero handle, so no proxy with a zero handle is
            // ever registered.
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }


        override fun setRegions(regions: ArrayList<WarnregionTriangulation>) {
            // Active only with JVM assertions enabled; otherwise nothing blocks the native call.
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setRegions(nativeRef, regions)
        }

        override fun setData(data: HashMap<Int, ArrayList<HochwasserWarningEntry>>) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setData(nativeRef, data)
        }

        override fun setDataOverview(data: HashMap<Int, Int>) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setDataOverview(nativeRef, data)
        }

        override fun resetSelectedRegion() {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_resetSelectedRegion(nativeRef)
        }

        private external fun native_setRegions(nativeRef: Long, regions: ArrayList<WarnregionTriangulation>)

        private external fun native_setData(nativeRef: Long, data: HashMap<Int, ArrayList<HochwasserWarningEntry>>)

        private external fun native_setDataOverview(nativeRef: Long, data: HashMap<Int, Int>)

        private external fun native_resetSelectedRegion(nativeRef: Long)

        companion object {
            // Static on the JVM through JvmStatic, so it needs only the raw handle, not a proxy.
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
