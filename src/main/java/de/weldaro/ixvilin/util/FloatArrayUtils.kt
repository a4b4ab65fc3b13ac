package de.weldaro.ixvilin.util

object FloatArrayUtils {

    /** Sum of all entries, e.g. the length of one dash pattern from its on/off intervals. */
    @JvmStatic
    fun sum(values: FloatArray): Float {
        var total = 0f
        for (value in values) {
            total += value
        }
        return total
    }
}
