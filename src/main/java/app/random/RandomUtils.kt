/*
 * Range checks and bit helpers used by the random classes.
 */
package app.random

internal fun boundsErrorMessage(from: Any, until: Any): String =
    "Random range is empty: [$from, $until)."


public fun checkRangeBounds(from: Long, until: Long) {
    require(until > from) { boundsErrorMessage(from, until) }
}

internal fun Random.nextLong(range: LongRange): Long {
    if (range.isEmpty()) throw IllegalArgumentException("Cannot get random in empty range: $range")

    return when {
        // Converts the closed range to a half-open one; when last is Long.MAX_VALUE the range is
        // shifted down by one and the result back up, and the full Long range falls back to
        // nextLong().
        range.last < Long.MAX_VALUE -> nextLong(range.first, range.last + 1)
        range.first > Long.MIN_VALUE -> nextLong(range.first - 1, range.last) + 1
        else -> nextLong()
    }
}

/**
 * -bitCount shr 31 is all ones for bitCount > 0 and zero for 0, so bitCount 0 returns 0 rather
 * than the unshifted value.
 */
internal fun Int.takeUpperBits(bitCount: Int): Int =
    (this ushr (32 - bitCount)) and (-bitCount shr 31)

internal fun fastLog2(value: Int): Int =
    31 - Integer.numberOfLeadingZeros(value)
