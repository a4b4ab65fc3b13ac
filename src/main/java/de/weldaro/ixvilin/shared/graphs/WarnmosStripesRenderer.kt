/*
 * Declares a renderer that draws onto a CanvasDelegate and takes StationWarning data, with a
 * nested proxy that sends each call to native code through a long handle. createRenderer does not
 * build the proxy; it returns a WarnmosStripesRendererStandIn made from the density alone.
 */
package de.weldaro.ixvilin.shared.graphs

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class WarnmosStripesRenderer {

    abstract fun onDraw(canvas: CanvasDelegate)

    abstract fun onDrawSpezialgefahren(canvas: CanvasDelegate)

    abstract fun setData(data: StationWarning): Int

    companion object {
        @JvmStatic
        fun createRenderer(density: Float, dateUtil: DateUtils): WarnmosStripesRenderer =
            WarnmosStripesRendererStandIn(density)
    }

    class CppProxy private constructor(private val nativeRef: Long) : WarnmosStripesRenderer() {
        private val destroyed = AtomicBoolean(false)
        init {
            // A zero handle is rejected before registration, so every proxy that gets constructed
            // holds a non-zero native reference.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        override fun onDraw(canvas: CanvasDelegate) {
            // This check runs only when JVM assertions are enabled.
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_onDraw(nativeRef, canvas)
        }
        private external fun native_onDraw(_nativeRef: Long, canvas: CanvasDelegate)
        override fun onDrawSpezialgefahren(canvas: CanvasDelegate) {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_onDrawSpezialgefahren(nativeRef, canvas)
        }
        private external fun native_onDrawSpezialgefahren(_nativeRef: Long, canvas: CanvasDelegate)
        override fun setData(data: StationWarning): Int {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            return native_setData(nativeRef, data)
        }
        private external fun native_setData(_nativeRef: Long, data: StationWarning): Int
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
