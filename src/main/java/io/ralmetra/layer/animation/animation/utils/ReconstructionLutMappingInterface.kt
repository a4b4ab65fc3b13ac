/*
 * Reads native reconstruction lookup tables through static external functions: one lists every
 * available ReconstructionMappingType, and the other two return a given type's float table or its
 * size. The class declares no instance methods, so CppProxy only wraps and registers a native
 * handle.
 */
package io.ralmetra.layer.animation.animation.utils

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.layer.animation.animation.ReconstructionMappingType
import java.util.concurrent.atomic.AtomicBoolean

abstract class ReconstructionLutMappingInterface {

    companion object {
        @JvmStatic
        external fun getAllReconstructionMappingTypes(): java.util.ArrayList<ReconstructionMappingType>

        @JvmStatic
        external fun getReconstructionMapping(type: ReconstructionMappingType): java.util.ArrayList<Float>

        @JvmStatic
        external fun getReconstructionMappingSize(type: ReconstructionMappingType): Int
    }
    class CppProxy private constructor(
            private val nativeRef: Long
    ) :
            ReconstructionLutMappingInterface() {

        private val destroyed = AtomicBoolean(false)
        init {
            // A zero handle throws here, before registration, so no proxy is registered without a
            // native object.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }
        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
