/*
 * Declares the tide graph operations and binds them to native code through CppProxy: setting data
 * and dark mode, and drawing three legends and the main graph onto a CanvasDelegate. CppProxy
 * keeps a native handle and registers itself with NativeObjectManager on creation. It forwards
 * each call to a matching external function together with that handle. createGraph builds a
 * TidenGraphRendererStandIn from the density.
 */
package de.weldaro.ixvilin.shared.graphs

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class TidenGraphRenderer {
    abstract fun setData(data: TidenDetailData): Int
    abstract fun setIsDarkmode(darkmode: Boolean)
    abstract fun onDrawLeftLegend(canvas: CanvasDelegate)
    abstract fun onDrawRightLegend(canvas: CanvasDelegate)
    abstract fun onDrawBottomLegend(canvas: CanvasDelegate)
    abstract fun onDraw(canvas: CanvasDelegate)
    /**
     * The private constructor means Kotlin code outside this class cannot create a proxy; each
     * instance wraps one non-zero nativeRef.
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : TidenGraphRenderer() {
        // Each call asserts this is still false; Kotlin assert only checks when JVM assertions are
        // enabled.
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle is rejected before register runs, so the manager is not given an empty
            // reference from here.
            if(nativeRef == 0L) throw IllegalStateException("nativeRef is zero");
            NativeObjectManager.register(this, nativeRef)
        }

        // Returns whatever Int the native setData produces for this handle and data.
        override fun setData(data: TidenDetailData): Int {
            assert(!destroyed.get())
            return native_setData(nativeRef, data)
        }

        override fun setIsDarkmode(darkmode: Boolean) {
            assert(!destroyed.get())
            return native_setIsDarkmode(nativeRef, darkmode)
        }

        override fun onDrawLeftLegend(canvas: CanvasDelegate) {
            assert(!destroyed.get())
            return native_onDrawLeftLegend(nativeRef, canvas)
        }

        override fun onDrawRightLegend(canvas: CanvasDelegate) {
            assert(!destroyed.get())
            return native_onDrawRightLegend(nativeRef, canvas)
        }

        override fun onDrawBottomLegend(canvas: CanvasDelegate) {
            assert(!destroyed.get())
            return native_onDrawBottomLegend(nativeRef, canvas)
        }

        override fun onDraw(canvas: CanvasDelegate) {
            assert(!destroyed.get())
            return native_onDraw(nativeRef, canvas)
        }

        companion object {
            /**
             * Static, so it can be called with a bare handle and no proxy instance.
             */
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        private external fun native_setData(_nativeRef: Long, data: TidenDetailData): Int

        private external fun native_setIsDarkmode(_nativeRef: Long, darkmode: Boolean)

        private external fun native_onDrawLeftLegend(_nativeRef: Long, canvas: CanvasDelegate): Unit

        private external fun native_onDrawRightLegend(_nativeRef: Long, canvas: CanvasDelegate): Unit

        private external fun native_onDrawBottomLegend(_nativeRef: Long, canvas: CanvasDelegate): Unit

        private external fun native_onDraw(_nativeRef: Long, canvas: CanvasDelegate): Unit
    }
    companion object {
        @JvmStatic
        fun createGraph(density: Float, dateUtil: DateUtils, language: String): TidenGraphRenderer =
            TidenGraphRendererStandIn(density)
    }
}
