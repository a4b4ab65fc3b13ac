/*
 * Base generator: subclasses supply raw bits, ints and longs, and nextLong(from, until) builds
 * uniform values in a half-open range on top of them. The companion Default forwards every call to
 * one shared PlatformRandom.
 */
package app.random

import java.io.Serializable

abstract class Random {
    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt(): Int

    abstract fun nextInt(until: Int): Int

    abstract fun nextLong(): Long

    open fun nextLong(from: Long, until: Long): Long {
        checkRangeBounds(from, until)

        val n = until - from

        if (n > 0) {
            val offset: Long
            // -n and n isolates the lowest set bit, so this holds only when n is a power of two;
            // for n = 8, -8 and 8 = 8, so offset = nextBits(3) lies in 0..7.
            if (-n and n == n) {
                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()
                offset = if (nLow != 0) {
                    val bits = nextBits(fastLog2(nLow))
                    bits.toLong() and 0xFFFFFFFFL
                } else if (nHigh != 1) {
                    val highBits = nextBits(fastLog2(nHigh))
                    (highBits.toLong() shl 32) + (nextInt().toLong() and 0xFFFFFFFFL)
                } else {
                    nextInt().toLong() and 0xFFFFFFFFL
                }
            } else {
                // Rejection sampling for ranges that are not a power of two
                var bits: Long
                var v: Long
                do {
                    // ushr 1 gives a non-negative 63-bit value; the loop condition goes negative
                    // by overflow when bits falls in the last partial block of n, and that draw is
                    // rejected to keep v uniform.
                    bits = nextLong() ushr 1
                    v = bits % n
                } while (bits - v + (n - 1L) < 0L)
                offset = v
            }
            return from + offset
        } else {
            // checkRangeBounds rules out n = 0, so n < 0 means until - from overflowed; raw longs
            // are drawn until one lands in the range.
            var rnd: Long
            do {
                rnd = nextLong()
            } while (from > rnd || rnd >= until)
            return rnd
        }
    }

    companion object Default : Random(), Serializable {
        private val platform = PlatformRandom()

        override fun nextBits(bitCount: Int): Int =
            platform.nextBits(bitCount)

        override fun nextInt(): Int =
            platform.nextInt()

        override fun nextInt(until: Int): Int =
            platform.nextInt(until)

        override fun nextLong(): Long =
            platform.nextLong()

        override fun nextLong(from: Long, until: Long): Long =
            platform.nextLong(from, until)
    }
}
