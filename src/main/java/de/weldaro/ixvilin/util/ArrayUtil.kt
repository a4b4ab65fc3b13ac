/*
 * Static int-array membership test, callable from Java without an instance.
 */
package de.weldaro.ixvilin.util

object ArrayUtil {

    @JvmStatic
    fun contains(values: IntArray, value: Int): Boolean = values.contains(value)
}
