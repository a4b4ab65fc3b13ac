/*
 * Defines the operations of a forecast graph renderer and two ways to obtain one. The renderer is
 * driven through surface callbacks, given forecast data, and asked to place, move or hide a
 * selection arrow. CppProxy implements each operation by handing its stored native pointer and the
 * arguments to a matching external function, so its behavior comes from native code reached over
 * JNI. The companion's factory methods each construct a PrognoseGraphRendererStandIn from the
 * density argument, and getNumberOfDaysForWidth forwards to the same class.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.snapchat.djinni.NativeObjectManager
import de.weldaro.ixvilin.shared.general.PollenType
import de.weldaro.ixvilin.shared.graphs.DateUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * setData takes the current time and the forecast start as Long values, a required first forecast,
 * an optional second one and the list of days, and returns a list of TimeInterval. The selection
 * getters report the selection's start and end as Double x values.
 */
abstract class PrognoseGraphRenderer {
    abstract fun doPause()

    abstract fun getSelectionEndX(): Double

    abstract fun getSelectionStartX(): Double

    abstract fun hideArrow()

    abstract fun isArrowVisible(): Boolean

    abstract fun moveArrowPosition(position: Double)

    abstract fun onDrawFrame()

    abstract fun onSurfaceChanged(width: Int, height: Int)

    abstract fun onSurfaceCreated()

    abstract fun setArrowPosition(position: Double, alwaysVisible: Boolean): Boolean

    abstract fun setContentOffset(x: Double)

    abstract fun setCurrentTimeIntervalOffset(offset: Int)

    abstract fun setData(
        now: Long,
        forecastStart: Long,
        forecast1: MosmixForecast,
        forecast2: MosmixForecast?,
        days: ArrayList<MosmixForecastDay>,
        preselectFirstForecast: Boolean
    ): ArrayList<TimeInterval>

    abstract fun setDataListener(listener: PrognoseGraphListener?)

    abstract fun setIsDarkmode(isDarkmode: Boolean)

    abstract fun updateArrowPositionToDay(day: Int)

    /**
     * Kotlin handle for a renderer implemented in native code: it holds the pointer nativeRef and
     * turns each call into an external call with that pointer first. The constructor is private
     * and no code in this class calls it, so proxies are created from outside Kotlin code, such as
     * the native side through JNI.
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : PrognoseGraphRenderer() {
        private val destroyed = AtomicBoolean()

        // A zero pointer makes check throw IllegalStateException before registration, so every
        // registered proxy carries a nonzero pointer. Registering with NativeObjectManager ties
        // the release of the native object to this proxy becoming unreachable.
        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }

        // A null listener is forwarded unchanged; no argument is checked on the Kotlin side, here
        // or in any other override.
        override fun setDataListener(listener: PrognoseGraphListener?) {
            destroyed.get()
            native_setDataListener(nativeRef, listener)
        }

        override fun doPause() {
            destroyed.get()
            native_doPause(nativeRef)
        }

        override fun onDrawFrame() {
            destroyed.get()
            native_onDrawFrame(nativeRef)
        }

        override fun onSurfaceChanged(width: Int, height: Int) {
            destroyed.get()
            native_onSurfaceChanged(nativeRef, width, height)
        }

        override fun onSurfaceCreated() {
            destroyed.get()
            native_onSurfaceCreated(nativeRef)
        }

        override fun setArrowPosition(position: Double, alwaysVisible: Boolean): Boolean {
            destroyed.get()
            return native_setArrowPosition(nativeRef, position, alwaysVisible)
        }

        override fun setContentOffset(x: Double) {
            destroyed.get()
            native_setContentOffset(nativeRef, x)
        }

        override fun setCurrentTimeIntervalOffset(offset: Int) {
            destroyed.get()
            native_setCurrentTimeIntervalOffset(nativeRef, offset)
        }

        // forecast2 may be null and is forwarded as is; the returned list is whatever the native
        // function produces, with no copying or checking in Kotlin.
        override fun setData(
            now: Long,
            forecastStart: Long,
            forecast1: MosmixForecast,
            forecast2: MosmixForecast?,
            days: ArrayList<MosmixForecastDay>,
            preselectFirstForecast: Boolean
        ): ArrayList<TimeInterval> {
            destroyed.get()
            return native_setData(nativeRef, now, forecastStart, forecast1, forecast2, days, preselectFirstForecast)
        }

        override fun setIsDarkmode(isDarkmode: Boolean) {
            destroyed.get()
            native_setIsDarkmode(nativeRef, isDarkmode)
        }

        override fun isArrowVisible(): Boolean {
            destroyed.get()
            return native_isArrowVisible(nativeRef)
        }

        override fun moveArrowPosition(position: Double) {
            destroyed.get()
            native_moveArrowPosition(nativeRef, position)
        }

        override fun updateArrowPositionToDay(day: Int) {
            destroyed.get()
            native_updateArrowPositionToDay(nativeRef, day)
        }

        override fun hideArrow() {
            destroyed.get()
            native_hideArrow(nativeRef)
        }

        override fun getSelectionStartX(): Double {
            destroyed.get()
            return native_getSelectionStartX(nativeRef)
        }

        override fun getSelectionEndX(): Double {
            destroyed.get()
            return native_getSelectionEndX(nativeRef)
        }

        // @JvmStatic makes nativeDestroy a static method on CppProxy itself, and it takes the raw
        // pointer rather than a proxy, so a native object can be freed without an instance.
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        // Each external function takes the pointer as its first argument and needs a native
        // implementation loaded for this class; if one is missing, the call throws
        // UnsatisfiedLinkError.
        private external fun native_setDataListener(_nativeRef: Long, listener: PrognoseGraphListener?)

        private external fun native_doPause(_nativeRef: Long)

        private external fun native_onDrawFrame(_nativeRef: Long)

        private external fun native_onSurfaceChanged(_nativeRef: Long, width: Int, height: Int)

        private external fun native_onSurfaceCreated(_nativeRef: Long)

        private external fun native_setArrowPosition(_nativeRef: Long, position: Double, alwaysVisible: Boolean): Boolean

        private external fun native_setContentOffset(_nativeRef: Long, x: Double)

        private external fun native_setCurrentTimeIntervalOffset(_nativeRef: Long, offset: Int)

        // Mirrors setData argument for argument after the pointer; this order must match what the
        // native implementation expects.
        private external fun native_setData(_nativeRef: Long, now: Long, forecastStart: Long, forecast1: MosmixForecast, forecast2: MosmixForecast?, days: ArrayList<MosmixForecastDay>, preselectFirstForecast: Boolean): ArrayList<TimeInterval>

        private external fun native_setIsDarkmode(_nativeRef: Long, isDarkmode: Boolean)

        private external fun native_isArrowVisible(_nativeRef: Long): Boolean

        private external fun native_moveArrowPosition(_nativeRef: Long, position: Double)

        private external fun native_updateArrowPositionToDay(_nativeRef: Long, day: Int)

        private external fun native_hideArrow(_nativeRef: Long)

        private external fun native_getSelectionStartX(_nativeRef: Long): Double

        private external fun native_getSelectionEndX(_nativeRef: Long): Double
    }

    companion object {
        @JvmStatic
        @JvmName("createDataTypeHeader")
        fun createDataTypeHeader(density: Float, dateUtils: DateUtils, graphCallbacks: PrognoseGraphCallbacks, isDarkmode: Boolean): PrognoseGraphRenderer = PrognoseGraphRendererStandIn(density)

        @JvmStatic
        @JvmName("createDewPointTempHumidity")
        fun createDewPointTempHumidity(density: Float, dateUtils: DateUtils, graphCallbacks: PrognoseGraphCallbacks, isDarkmode: Boolean): PrognoseGraphRenderer = PrognoseGraphRendererStandIn(density)

        /**
         * This factory also receives the subscribed pollen types and one list of integers per
         * pollen kind, and like the rest it builds its result from density.
         */
        @JvmStatic
        @JvmName("createHomescreenPollenRenderer")
        fun createHomescreenPollenRenderer(density: Float, graphCallbacks: PrognoseGraphCallbacks, isWidget: Boolean, isDarkmode: Boolean, numberOfDays: Int, subscribedPollenTypes: ArrayList<PollenType>, graeser: ArrayList<Int>, hasel: ArrayList<Int>, erle: ArrayList<Int>, birke: ArrayList<Int>): PrognoseGraphRenderer = PrognoseGraphRendererStandIn(density)

        @JvmStatic
        @JvmName("createHomescreenRenderer")
        fun createHomescreenRenderer(density: Float, dateUtils: DateUtils, graphCallbacks: PrognoseGraphCallbacks, isWidget: Boolean, isDarkmode: Boolean, numberOfDays: Int): PrognoseGraphRenderer = PrognoseGraphRendererStandIn(density)

        @JvmStatic
        @JvmName("createPressure")
        fun createPressure(density: Float, dateUtils: DateUtils, graphCallbacks: PrognoseGraphCallbacks, isDarkmode: Boolean): PrognoseGraphRenderer = PrognoseGraphRendererStandIn(density)

        @JvmStatic
        @JvmName("createSunCloud")
        fun createSunCloud(density: Float, dateUtils: DateUtils, graphCallbacks: PrognoseGraphCallbacks, isDarkmode: Boolean): PrognoseGraphRenderer = PrognoseGraphRendererStandIn(density)

        @JvmStatic
        @JvmName("createSunMoon")
        fun createSunMoon(density: Float, dateUtils: DateUtils, graphCallbacks: PrognoseGraphCallbacks, isDarkmode: Boolean): PrognoseGraphRenderer = PrognoseGraphRendererStandIn(density)

        @JvmStatic
        @JvmName("createTempPrecipitation")
        fun createTempPrecipitation(density: Float, dateUtils: DateUtils, graphCallbacks: PrognoseGraphCallbacks, isDarkmode: Boolean): PrognoseGraphRenderer = PrognoseGraphRendererStandIn(density)

        @JvmStatic
        @JvmName("createWeatherIcon")
        fun createWeatherIcon(density: Float, dateUtils: DateUtils, graphCallbacks: PrognoseGraphCallbacks, isDarkmode: Boolean, drawIcons: Boolean): PrognoseGraphRenderer = PrognoseGraphRendererStandIn(density)

        @JvmStatic
        @JvmName("createWindGust")
        fun createWindGust(density: Float, dateUtils: DateUtils, graphCallbacks: PrognoseGraphCallbacks, isDarkmode: Boolean): PrognoseGraphRenderer = PrognoseGraphRendererStandIn(density)

        /**
         * The day count for a width is computed by
         * PrognoseGraphRendererStandIn.numberOfDaysForWidth, which receives the density along with
         * the width.
         */
        @JvmStatic
        @JvmName("getNumberOfDaysForWidth")
        fun getNumberOfDaysForWidth(density: Float, width: Int): Int = PrognoseGraphRendererStandIn.numberOfDaysForWidth(density, width)
    }
}
