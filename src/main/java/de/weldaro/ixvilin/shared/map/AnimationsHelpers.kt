package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * These helpers are external and implemented natively. Each takes the list of ranges it works
 * over.
 */
abstract class AnimationsHelpers {
    companion object {
        @JvmStatic external fun timeForCurrentX(currentX: Double, ranges: ArrayList<GlobalRange>):
                AnimationRangeTime

        @JvmStatic external fun xForSectionStart(sectionStart: Long, ranges: ArrayList<GlobalRange>): Double

        @JvmStatic external fun xForSectionEnd(sectionStart: Long, sectionEnd: Long, ranges: ArrayList<GlobalRange>):
                Double

        @JvmStatic external fun xForAnimationRangeTime(animationRangeTime: AnimationRangeTime, ranges:
        ArrayList<GlobalRange>): Double

        @JvmStatic external fun firstForecastTime(measurementTimes: AnimationMeasurementTimes, activeTypes:
        ArrayList<AnimationType>): Long

        @JvmStatic external fun totalLength(ranges: ArrayList<GlobalRange>): Double

        @JvmStatic external fun maxMillisecondsToPixel(ranges: ArrayList<GlobalRange>): Double

        @JvmStatic external fun stummfilmLength(): Long

        @JvmStatic external fun setStummfilmLength(length: Long)
    }

    /**
     * Holds a native handle, and init rejects a zero handle.
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : AnimationsHelpers() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            if (nativeRef == 0L) {
                throw IllegalStateException("nativeRef is zero")
            }
            // Registration hands the handle to NativeObjectManager together with this proxy.
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
