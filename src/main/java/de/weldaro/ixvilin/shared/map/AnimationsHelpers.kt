/*
 * Exposes timeline calculations as static JVM methods. Each helper passes its arguments unchanged
 * to AnimationTimeline and returns that result. stummfilmLength and setStummfilmLength read and
 * write AnimationTimeline.stummfilmLength, so a value set through either class is seen by every
 * later call through both. CppProxy wraps a raw native handle.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * These helpers were implemented natively; the native library is not shipped, so AnimationTimeline
 * answers them. Each takes the list of ranges it works over.
 */
abstract class AnimationsHelpers {
    companion object {
        @JvmStatic fun timeForCurrentX(currentX: Double, ranges: ArrayList<GlobalRange>):
                AnimationRangeTime = AnimationTimeline.timeForCurrentX(currentX, ranges)

        @JvmStatic fun xForSectionStart(sectionStart: Long, ranges: ArrayList<GlobalRange>): Double =
            AnimationTimeline.xForSectionStart(sectionStart, ranges)

        @JvmStatic fun xForSectionEnd(sectionStart: Long, sectionEnd: Long, ranges: ArrayList<GlobalRange>):
                Double = AnimationTimeline.xForSectionEnd(sectionStart, sectionEnd, ranges)

        @JvmStatic fun xForAnimationRangeTime(animationRangeTime: AnimationRangeTime, ranges:
        ArrayList<GlobalRange>): Double = AnimationTimeline.xForAnimationRangeTime(animationRangeTime, ranges)

        @JvmStatic fun firstForecastTime(measurementTimes: AnimationMeasurementTimes, activeTypes:
        ArrayList<AnimationType>): Long = AnimationTimeline.firstForecastTime(measurementTimes, activeTypes)

        @JvmStatic fun totalLength(ranges: ArrayList<GlobalRange>): Double = AnimationTimeline.totalLength(ranges)

        @JvmStatic fun maxMillisecondsToPixel(ranges: ArrayList<GlobalRange>): Double =
            AnimationTimeline.maxMillisecondsToPixel(ranges)

        @JvmStatic fun stummfilmLength(): Long = AnimationTimeline.stummfilmLength

        /**
         * This writes a shared static value, so it changes the result for every caller, not only
         * for one instance.
         */
        @JvmStatic fun setStummfilmLength(length: Long) {
            AnimationTimeline.stummfilmLength = length
        }
    }

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : AnimationsHelpers() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        /**
         * The zero check runs before registration, so NativeObjectManager only ever receives a
         * nonzero handle; a zero handle throws IllegalStateException.
         */
        init {
            if (nativeRef == 0L) {
                throw IllegalStateException("nativeRef is zero")
            }
            NativeObjectManager.register(this, nativeRef)
        }

        /**
         * nativeDestroy takes the raw handle and is declared external, so its body must come from
         * native code bound through JNI.
         */
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
