/*
 * Declares the operations on a warning polygon overlay. CppProxy implements each one by forwarding
 * the call unchanged to a matching external native method, with its nativeRef handle as the first
 * argument. A proxy can only be built with a nonzero handle, and it registers itself with
 * NativeObjectManager during construction. Every instance therefore carries a handle from the
 * start. Results, such as the integer list from setData, are returned as native code hands them
 * back.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class WarnPolygonOverlayHandler() {
    abstract fun setBrdRegion(regions: ArrayList<WarnregionTriangulation>, seen: ArrayList<WarnregionTriangulation>): Unit

    abstract fun addPinOverlay(): Unit

    abstract fun setTypeFilter(selectedType: Int): Unit

    abstract fun setData(data: NowcastWarnings): ArrayList<Int>

    abstract fun selectAndShowWarning(warnId: String): Unit

    abstract fun selectRegion(regionId: Int): Unit

    abstract fun resetSelectedRegion(): Unit

    abstract fun selectPlzWithCoords(mapX: Float, mapY: Float): Unit

    /** Java-side proxy for the native implementation, created from native code. */
    class CppProxy private constructor(private val nativeRef: Long) : WarnPolygonOverlayHandler() {
        private val destroyed = AtomicBoolean(false)

        init {
            // Zero is rejected before registration, so no proxy ever forwards a call with a zero
            // handle.
            if (nativeRef == 0L) {
                throw IllegalStateException("nativeRef is zero")
            }
            // Hands the proxy and its handle to NativeObjectManager before any method can be
            // called on the proxy.
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            /**
             * It is static and takes only the handle, so it can be invoked without a proxy
             * instance.
             */
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        /**
         * Both lists go to native code in one call, with regions first and seen second.
         */
        override fun setBrdRegion(regions: ArrayList<WarnregionTriangulation>, seen: ArrayList<WarnregionTriangulation>) {
            destroyed.get()
            native_setBrdRegion(nativeRef, regions, seen)
        }

        private external fun native_setBrdRegion(_nativeRef: Long, regions: ArrayList<WarnregionTriangulation>, seen: ArrayList<WarnregionTriangulation>)

        override fun addPinOverlay() {
            destroyed.get()
            native_addPinOverlay(nativeRef)
        }

        private external fun native_addPinOverlay(_nativeRef: Long)

        override fun setTypeFilter(selectedType: Int) {
            destroyed.get()
            native_setTypeFilter(nativeRef, selectedType)
        }

        private external fun native_setTypeFilter(_nativeRef: Long, selectedType: Int)

        override fun setData(data: NowcastWarnings): ArrayList<Int> {
            destroyed.get()
            return native_setData(nativeRef, data)
        }

        private external fun native_setData(_nativeRef: Long, data: NowcastWarnings): ArrayList<Int>

        /**
         * The warning id string goes to native code as it is, and an empty string is not filtered
         * here.
         */
        override fun selectAndShowWarning(warnId: String) {
            destroyed.get()
            native_selectAndShowWarning(nativeRef, warnId)
        }

        private external fun native_selectAndShowWarning(_nativeRef: Long, warnId: String)

        override fun selectRegion(regionId: Int) {
            destroyed.get()
            native_selectRegion(nativeRef, regionId)
        }

        private external fun native_selectRegion(_nativeRef: Long, regionId: Int)

        override fun resetSelectedRegion() {
            destroyed.get()
            native_resetSelectedRegion(nativeRef)
        }

        private external fun native_resetSelectedRegion(_nativeRef: Long)

        override fun selectPlzWithCoords(mapX: Float, mapY: Float) {
            destroyed.get()
            native_selectPlzWithCoords(nativeRef, mapX, mapY)
        }

        private external fun native_selectPlzWithCoords(_nativeRef: Long, mapX: Float, mapY: Float)
    }
}
