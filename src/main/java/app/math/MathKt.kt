@file:JvmName("MathKt")

package app.math

/**
 * Returns the sign of the given [value]: -1, 0 or 1.
 */
fun sign(value: Int): Int {
    return Integer.signum(value)
}

/**
 * Returns the sign of the given [value]: -1, 0 or 1.
 */
fun sign(value: Long): Int {
    return java.lang.Long.signum(value)
}

/**
 * Returns the [Int] closest to the given [Double] value.
 * Throws [IllegalArgumentException] if the value is `NaN`.
 * If the argument is greater than `Int.MAX_VALUE`, returns `Int.MAX_VALUE`.
 * If the argument is smaller than `Int.MIN_VALUE`, returns `Int.MIN_VALUE`.
 */
fun Double.roundToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Clamped first, because Math.round(Double) returns a Long and toInt() would wrap rather than
    // saturate. For example, 3e9 would become -1294967296.
    if (this > Int.MAX_VALUE) return Int.MAX_VALUE
    if (this < Int.MIN_VALUE) return Int.MIN_VALUE
    // Halves round towards positive infinity: 2.5 gives 3 and -2.5 gives -2.
    return Math.round(this).toInt()
}

/**
 * Returns the [Int] closest to the given [Float] value.
 * Throws [IllegalArgumentException] if the value is `NaN`.
 */
fun Float.roundToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Math.round(Float) already returns an Int and saturates at the Int bounds, so no clamping is
    // needed.
    return Math.round(this)
}

/**
 * Returns the [Long] closest to the given [Double] value.
 * Throws [IllegalArgumentException] if the value is `NaN`.
 */
fun Double.roundToLong(): Long {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return Math.round(this)
}

/**
 * Returns the [Long] closest to the given [Float] value.
 * Throws [IllegalArgumentException] if the value is `NaN`.
 */
fun Float.roundToLong(): Long = toDouble().roundToLong()
