/*
 * Declares the avalanche overlay's inputs and a proxy that carries them out through a native
 * object. The inputs are region shapes, a map of Int keys to warning entries, an Int-to-Int
 * overview map, and a selection reset. The proxy is built around a native handle. It rejects a
 * zero handle and registers itself with NativeObjectManager when it is constructed. Each override
 * asserts that the proxy is not marked destroyed. It then passes the handle and its argument
 * unchanged to the matching external function.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class AvalanchesOverlayHandler {
    abstract fun setRegions(regions: ArrayList<NowcastRegion>)

    abstract fun setData(data: HashMap<Int, AvalanchesWarningEntry>)

    abstract fun setDataOverview(data: HashMap<Int, Int>)

    abstract fun resetSelectedRegion()

    /**
     * @suppress
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : AvalanchesOverlayHandler() {
        // Destroyed flag read at the start of every override; AtomicBoolean gives every thread the
        // same view of it.
        private val destroyed = AtomicBoolean(false)

        init {
            // A zero handle throws IllegalStateException here, before anything is registered.
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }


        override fun setRegions(regions: ArrayList<NowcastRegion>) {
            // Kotlin assert only runs when JVM assertions are enabled; without them, the call is
            // forwarded with no check.
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setRegions(nativeRef, regions)
        }

        override fun setData(data: HashMap<Int, AvalanchesWarningEntry>) {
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

        private external fun native_setRegions(
            nativeRef: Long,
            regions: ArrayList<NowcastRegion>
        )

        private external fun native_setData(
            nativeRef: Long,
            data: HashMap<Int, AvalanchesWarningEntry>
        )

        private external fun native_setDataOverview(nativeRef: Long, data: HashMap<Int, Int>)

        private external fun native_resetSelectedRegion(nativeRef: Long)

        companion object {
            // JvmStatic makes this a static method on the JVM, so a handle can be released without
            // a proxy instance.
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
