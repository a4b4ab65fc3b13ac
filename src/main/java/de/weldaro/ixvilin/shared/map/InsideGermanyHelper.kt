/*
 * Declares a test for a Float latitude and longitude, a CppProxy that answers it by passing its
 * Long handle and the coordinates to native code, and a companion factory. The factory does not
 * use the proxy. It builds a TriangulatedRegionHelper from a list of WarnregionTriangulation, so
 * callers of insideGermanyHelperWithRegion get that class rather than CppProxy.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("ANNOTATION",
    "ANNOTATION_TARGET_MISMATCH",
    "RedundantVisibilityModifier",
    "unused",
    "RedundantModalityModifier",
    "STATEMENT_OUT_OF_CONTROL_FLOW",
    "VARIABLE_TYPE_OUT_OF_CONTROL_FLOW",
    "EXTENSION_OUT_OF_CONTROL_FLOW",
    "RedundantExplicitType",
    "NAME_SHADOWING",
    "RemoveEmptyPrimaryConstructor",
    "KDocRequiredPropertyInPublicClassInspection") abstract class InsideGermanyHelper {
    /**
     * Check if a lat,lon is inside Germany
     */
    public abstract fun isInside(lat: Float, lon: Float): Boolean

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : InsideGermanyHelper() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle fails with IllegalStateException before registration.
            if (nativeRef == 0L) error("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        public override fun isInside(lat: Float, lon: Float): Boolean {
            assert(!destroyed.get())
            // The coordinates go to native code in lat, lon order as received, and the Boolean
            // result is returned unchanged.
            return native_isInside(this.nativeRef, lat, lon)
        }

        private external fun native_isInside(
            _nativeRef: Long,
            lat: Float,
            lon: Float
        ): Boolean

        companion object {
            @JvmStatic
            public external fun nativeDestroy(nativeRef: Long): Unit
        }
    }

    public companion object {
        /**
         * This builds the helper from triangulated warning regions (TriangulatedRegionHelper, as
         * the native library is not shipped).
         */
        @JvmStatic
        public fun insideGermanyHelperWithRegion(region:
            ArrayList<WarnregionTriangulation>): InsideGermanyHelper = TriangulatedRegionHelper(region)
    }
}
