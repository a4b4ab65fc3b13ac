@file:JvmName("FloatMathKt")

package app.util.common

// Cube-root approximation: initial guess from the float bits, refined by two Newton steps.
fun cbrt(x: Float): Float {
    var r = Float.fromBits((x.toRawBits()
        .toLong() and 0x1FFFFFFFFL).floorDiv(3L).toInt() + 0x2A510554)
    // Two Newton steps on r³ = x refine the guess taken from the float bits. Each step roughly
    // doubles the correct digits.
    r -= (0.33333334f) * (r - x / (r * r));
    r -= (0.33333334f) * (r - x / (r * r));
    return r
}

fun lerp(start: Float, stop: Float, fraction: Float): Float {
    // A fraction of 0 gives start and 1 gives stop. Values outside 0..1 extrapolate.
    return (1 - fraction) * start + fraction * stop
}
