/*
 * Implements Random by delegating each call to the java.util.Random from javaRandom; nextBits
 * keeps only the top bitCount bits of one nextInt.
 */
package app.random

abstract class AbstractPlatformRandom : Random() {
    internal abstract fun javaRandom(): java.util.Random

    override fun nextBits(bitCount: Int): Int =
        javaRandom().nextInt().takeUpperBits(bitCount)

    override fun nextInt(): Int =
        javaRandom().nextInt()

    override fun nextInt(until: Int): Int =
        javaRandom().nextInt(until)

    override fun nextLong(): Long =
        javaRandom().nextLong()
}
