/*
 * Declares the storm-surge overlay's inputs and a proxy backed by a native object. The inputs are
 * region triangulations, entry lists keyed by Int, an Int-to-Int overview map, and a selection
 * reset. The proxy's constructor refuses a zero native handle and registers itself with
 * NativeObjectManager. Each of the four overrides asserts that the proxy is not marked destroyed.
 * It then forwards the stored handle and its argument unchanged to a private external function.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class SturmflutOverlayHandler {
    abstract fun setRegions(regions: ArrayList<WarnregionTriangulation>)

    abstract fun setData(data: HashMap<Int, ArrayList<SturmflutWarningEntry>>)

    abstract fun setDataOverview(data: HashMap<Int, Int>)

    abstract fun resetSelectedRegion()

    /**
     * @suppress
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : SturmflutOverlayHandler() {
        // Shared destroyed marker read at the start of every override; AtomicBoolean keeps the
        // reads consistent across threads.
        private val destroyed = AtomicBoolean(false)

        init {
            // Zero handle fails with IllegalStateException before register is reached.
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }


        override fun setRegions(regions: ArrayList<WarnregionTriangulation>) {
            // Kotlin assert is evaluated only when JVM assertions are enabled; without them the
            // native call always proceeds.
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setRegions(nativeRef, regions)
        }

        override fun setData(data: HashMap<Int, ArrayList<SturmflutWarningEntry>>) {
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

        private external fun native_setData(nativeRef: Long, data: HashMap<Int, ArrayList<SturmflutWarningEntry>>)

        private external fun native_setDataOverview(nativeRef: Long, data: HashMap<Int, Int>)

        private external fun native_resetSelectedRegion(nativeRef: Long)

        companion object {
            // JvmStatic exposes this as a static JVM method that takes only the handle, with no
            // proxy instance.
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
