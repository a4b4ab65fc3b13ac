package de.weldaro.ixvilin.shared.map

import java.util.ArrayList

/**
 * The time line geometry behind AnimationsHelpers: the ranges lie one after the other along x,
 * each (end - start) * millisecondsToPixel pixels long.
 */
object AnimationTimeline {
    @Volatile
    var stummfilmLength: Long = 0

    private fun length(range: GlobalRange): Double = (range.end - range.start) * range.millisecondsToPixel

    fun totalLength(ranges: ArrayList<GlobalRange>): Double = ranges.sumOf { length(it) }

    fun maxMillisecondsToPixel(ranges: ArrayList<GlobalRange>): Double =
        ranges.maxOfOrNull { it.millisecondsToPixel } ?: 0.0

    /** x of a time in the first range that holds it; 0 before the first range, the total length after the last. */
    private fun xForTime(time: Long, ranges: List<GlobalRange>): Double {
        var offset = 0.0
        for (range in ranges) {
            if (time < range.start) return offset
            if (time <= range.end) return offset + (time - range.start) * range.millisecondsToPixel
            offset += length(range)
        }
        return offset
    }

    /** The time at x, with no range transition; time 0 when x lies outside the time line. */
    fun timeForCurrentX(currentX: Double, ranges: ArrayList<GlobalRange>): AnimationRangeTime {
        if (currentX < 0) return AnimationRangeTime(0, null)
        var offset = 0.0
        for (range in ranges) {
            val len = length(range)
            if (currentX <= offset + len) {
                val time = if (range.millisecondsToPixel == 0.0) range.start
                else range.start + ((currentX - offset) / range.millisecondsToPixel).toLong()
                return AnimationRangeTime(time, null)
            }
            offset += len
        }
        return AnimationRangeTime(0, null)
    }

    fun xForSectionStart(sectionStart: Long, ranges: ArrayList<GlobalRange>): Double = xForTime(sectionStart, ranges)

    /** x of the section end, measured in the range that holds the section start (ends at that range's end). */
    fun xForSectionEnd(sectionStart: Long, sectionEnd: Long, ranges: ArrayList<GlobalRange>): Double {
        var offset = 0.0
        for (range in ranges) {
            if (sectionStart in range.start..range.end) {
                return offset + (minOf(sectionEnd, range.end) - range.start) * range.millisecondsToPixel
            }
            offset += length(range)
        }
        return xForTime(sectionEnd, ranges)
    }

    /** x of the time; within a transition, the point that far between the two ranges' x. */
    fun xForAnimationRangeTime(animationRangeTime: AnimationRangeTime, ranges: ArrayList<GlobalRange>): Double {
        val transition = animationRangeTime.rangeTransition ?: return xForTime(animationRangeTime.time, ranges)
        val from = xForTime(transition.fromRange.end, ranges)
        val to = xForTime(transition.toRange.start + 1, ranges)
        return from + (to - from) * transition.progress
    }

    /**
     * The earliest first forecast time among the active animation types that have one (radar:
     * precipitation, clouds, lightning, places); the precipitation one when none of them is
     * active.
     */
    fun firstForecastTime(measurementTimes: AnimationMeasurementTimes, activeTypes: ArrayList<AnimationType>): Long {
        val times = activeTypes.mapNotNull {
            when (it) {
                AnimationType.RADAR -> measurementTimes.firstPrecipitationForecast
                AnimationType.CLOUDS -> measurementTimes.firstCloudForecast
                AnimationType.BLITZ, AnimationType.BLITZ_FORECAST -> measurementTimes.firstBlitzForecast
                AnimationType.ORTE_TEMPERATUR, AnimationType.ORTE_NIEDERSCHLAG, AnimationType.ORTE_WIND,
                AnimationType.ORTE_SCHNEE -> measurementTimes.firstOrteForecast
                else -> null
            }
        }
        return times.minOrNull() ?: measurementTimes.firstPrecipitationForecast
    }
}
