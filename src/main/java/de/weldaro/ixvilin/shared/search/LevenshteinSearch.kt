package de.weldaro.ixvilin.shared.search

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class LevenshteinSearch {
    companion object {
        /**
         * Static so it can be called without an instance; answered by LevenshteinMatcher, as the
         * native library is not part of the app.
         */
        @JvmStatic
        fun autocompletionResults(target: String?, source: ArrayList<String>?): ArrayList<String> =
            LevenshteinMatcher.autocompletionResults(target, source)
    }

    class CppProxy private constructor(private val nativeRef: Long) : LevenshteinSearch() {
        private val destroyed = AtomicBoolean(false)

        init {
            // A zero handle cannot refer to a native object, so construction fails before anything
            // is registered.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            // Lets the native object be released together with this proxy
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
