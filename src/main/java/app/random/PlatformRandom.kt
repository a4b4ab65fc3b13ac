/*
 * Gives each thread its own java.util.Random, created on first use in that thread through
 * ThreadLocal.
 */
package app.random

internal class PlatformRandom : AbstractPlatformRandom() {

    private val storage : RandomStorage = RandomStorage()

    override fun javaRandom(): java.util.Random = storage.get()

    private class RandomStorage : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random = java.util.Random()
    }
}
