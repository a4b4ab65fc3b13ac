/*
 * Defines initLabels, which takes a MetadataDatabase, and setData, which takes a map from String
 * keys to Int values. CppProxy forwards each call to a native object identified by a Long handle.
 * The proxy can only be built through its private constructor, which refuses a zero handle and
 * registers the proxy with NativeObjectManager. After that, each call passes the handle and its
 * arguments to the matching external function.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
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
    HomescreenOrteOverlayHandler {
    public abstract fun initLabels(database: MetadataDatabase): Unit

    public abstract fun setData(data: HashMap<String, Int>): Unit

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : HomescreenOrteOverlayHandler() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle fails with IllegalStateException before registration, so no proxy is
            // registered for it.
            if (nativeRef == 0L) error("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        public override fun initLabels(database: MetadataDatabase): Unit {
            assert(!destroyed.get())
            native_initLabels(this.nativeRef, database)
        }

        public override fun setData(data: HashMap<String, Int>): Unit {
            assert(!destroyed.get())
            native_setData(this.nativeRef, data)
        }

        private external fun native_initLabels(
            _nativeRef: Long,
            database: MetadataDatabase
        ): Unit

        private external fun native_setData(_nativeRef: Long, data: HashMap<String, Int>): Unit

        companion object {
            @JvmStatic
            public external fun nativeDestroy(nativeRef: Long): Unit
        }
    }
}
