/*
 * Defines three operations: supplying triangulated regions, supplying warning data as a map from
 * Int keys to lists of WarningEntry, and resetting the selected region. CppProxy forwards each one
 * to native code through its Long handle, after checking its destroyed flag with an assertion. The
 * private constructor refuses a zero handle and registers the proxy with NativeObjectManager. The
 * companion's static nativeDestroy takes a handle of the same kind.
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
    "KDocRequiredPropertyInPublicClassInspection") abstract class
    KuestenOverlayHandler {
    public abstract fun resetSelectedRegion(): Unit

    public abstract fun setData(data: HashMap<Int, ArrayList<WarningEntry>>): Unit

    public abstract fun setRegions(regions: ArrayList<WarnregionTriangulation>): Unit

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : KuestenOverlayHandler() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle fails with IllegalStateException before registration.
            if (nativeRef == 0L) error("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        public override fun resetSelectedRegion(): Unit {
            // As in every method here, the destroyed check runs only when JVM assertions are
            // enabled.
            assert(!destroyed.get())
            native_resetSelectedRegion(this.nativeRef)
        }

        public override fun setData(data: HashMap<Int, ArrayList<WarningEntry>>): Unit {
            assert(!destroyed.get())
            native_setData(this.nativeRef, data)
        }

        public override fun setRegions(regions: ArrayList<WarnregionTriangulation>): Unit {
            assert(!destroyed.get())
            native_setRegions(this.nativeRef, regions)
        }

        private external fun native_resetSelectedRegion(_nativeRef: Long): Unit

        private external fun native_setData(_nativeRef: Long,
            data: HashMap<Int, ArrayList<WarningEntry>>): Unit

        private external fun native_setRegions(_nativeRef: Long,
            regions: ArrayList<WarnregionTriangulation>): Unit

        companion object {
            @JvmStatic
            public external fun nativeDestroy(nativeRef: Long): Unit
        }
    }
}
