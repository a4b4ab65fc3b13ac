package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class NaturgefahrenHelper {
    /**
     * These are static calls that need no instance: the highest warning level among the values
     * of the map (region to level), 0 for an empty map. The proxy below adds no further methods.
     */
    companion object {
        @JvmStatic
        fun getMaxLevelHochwasser(data: HashMap<Int, Int>): Int = data.values.maxOrNull() ?: 0

        @JvmStatic
        fun getMaxLevelAvalanches(data: HashMap<Int, Int>): Int = data.values.maxOrNull() ?: 0

        @JvmStatic
        fun getMaxLevelSturmflut(data: HashMap<Int, Int>): Int = data.values.maxOrNull() ?: 0
    }

    /**
     * @suppress
     */
    class CppProxy private constructor(
        private val nativeRef: Long
    ) : NaturgefahrenHelper() {
        private val destroyed = AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
