package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class NaturgefahrenHelper {
    /**
     * These are static native calls that need no instance. The proxy below adds no further
     * methods.
     */
    companion object {
        @JvmStatic
        external fun getMaxLevelHochwasser(data: HashMap<Int, Int>): Int

        @JvmStatic
        external fun getMaxLevelAvalanches(data: HashMap<Int, Int>): Int

        @JvmStatic
        external fun getMaxLevelSturmflut(data: HashMap<Int, Int>): Int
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
