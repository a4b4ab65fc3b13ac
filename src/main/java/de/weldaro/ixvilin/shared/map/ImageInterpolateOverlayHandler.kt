/*
 * Declares the controls of an image overlay whose work happens in native code. These cover the
 * color map, pattern and image textures, visibility and multiply flags, a time with an optional
 * GlobalRangeTransition, starting a loader thread, and loading sections. CppProxy implements each
 * method by checking an assertion and then passing its Long handle and the arguments to a matching
 * external function. Instances come only from the private constructor, which refuses a zero handle
 * and registers with NativeObjectManager. The companion's nativeDestroy takes a handle of the same
 * form.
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
    ImageInterpolateOverlayHandler {
    public abstract fun clearLoadedImages(): Unit

    public abstract fun setColorMap(colorMap: TextureHolder): Unit

    public abstract fun setHidden(hidden: Boolean): Unit

    // image2 is nullable, so a caller may pass a single image; the proxy forwards the null.
    public abstract fun setImages(
        image1: TextureHolder,
        image2: TextureHolder?
    ): Unit

    public abstract fun setMultiply(multiply: Boolean): Unit

    public abstract fun setPatternTexture(patternTexture: TextureHolder): Unit

    // When rangeTransition is absent, it is forwarded as null.
    public abstract fun setTime(time: Long, rangeTransition: GlobalRangeTransition?): Unit

    // Returns the Boolean that the native side yields; how returnForAutoreleaseCounter and
    // isRestart are used is decided there.
    public abstract fun startImageLoaderThread(
        returnForAutoreleaseCounter: Int,
        isRestart: Boolean
    ): Boolean

    // fallbackSections is the only nullable list; sections and potentialTypes must be non-null.
    public abstract fun startLoadingSections(
        sections: ArrayList<Section>,
        fallbackSections: ArrayList<Section>?,
        time: Long,
        potentialTypes: ArrayList<AnimationType>
    ): Unit

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : ImageInterpolateOverlayHandler() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle is rejected with IllegalStateException before registration, so each
            // registered proxy holds a non-zero handle.
            if (nativeRef == 0L) error("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        public override fun clearLoadedImages(): Unit {
            // The destroyed check runs only when JVM assertions are enabled. Every method in this
            // proxy repeats this guard before its native call.
            assert(!destroyed.get())
            native_clearLoadedImages(this.nativeRef)
        }

        public override fun setColorMap(colorMap: TextureHolder): Unit {
            assert(!destroyed.get())
            native_setColorMap(this.nativeRef, colorMap)
        }

        public override fun setHidden(hidden: Boolean): Unit {
            assert(!destroyed.get())
            native_setHidden(this.nativeRef, hidden)
        }

        public override fun setImages(image1: TextureHolder, image2: TextureHolder?): Unit {
            assert(!destroyed.get())
            native_setImages(this.nativeRef, image1, image2)
        }

        public override fun setMultiply(multiply: Boolean): Unit {
            assert(!destroyed.get())
            native_setMultiply(this.nativeRef, multiply)
        }

        public override fun setPatternTexture(patternTexture: TextureHolder): Unit {
            assert(!destroyed.get())
            native_setPatternTexture(this.nativeRef, patternTexture)
        }

        public override fun setTime(time: Long, rangeTransition: GlobalRangeTransition?): Unit {
            assert(!destroyed.get())
            native_setTime(this.nativeRef, time, rangeTransition)
        }

        public override fun startImageLoaderThread(returnForAutoreleaseCounter: Int, isRestart: Boolean): Boolean {
            assert(!destroyed.get())
            // The native Boolean is returned to the caller unchanged.
            return native_startImageLoaderThread(this.nativeRef, returnForAutoreleaseCounter, isRestart)
        }

        public override fun startLoadingSections(
            sections: ArrayList<Section>,
            fallbackSections: ArrayList<Section>?,
            time: Long,
            potentialTypes: ArrayList<AnimationType>
        ): Unit {
            assert(!destroyed.get())
            native_startLoadingSections(this.nativeRef, sections, fallbackSections, time, potentialTypes)
        }

        private external fun native_clearLoadedImages(_nativeRef: Long): Unit

        private external fun native_setColorMap(_nativeRef: Long, colorMap: TextureHolder): Unit

        private external fun native_setHidden(_nativeRef: Long, hidden: Boolean): Unit

        private external fun native_setImages(
            _nativeRef: Long,
            image1: TextureHolder,
            image2: TextureHolder?
        ): Unit

        private external fun native_setMultiply(_nativeRef: Long, multiply: Boolean): Unit

        private external fun native_setPatternTexture(_nativeRef: Long, patternTexture: TextureHolder): Unit

        private external fun native_setTime(
            _nativeRef: Long,
            time: Long,
            rangeTransition: GlobalRangeTransition?
        ): Unit

        private external fun native_startImageLoaderThread(
            _nativeRef: Long,
            returnForAutoreleaseCounter: Int,
            isRestart: Boolean
        ): Boolean

        private external fun native_startLoadingSections(
            _nativeRef: Long,
            sections: ArrayList<Section>,
            fallbackSections: ArrayList<Section>?,
            time: Long,
            potentialTypes: ArrayList<AnimationType>
        ): Unit

        companion object {
            @JvmStatic
            public external fun nativeDestroy(nativeRef: Long): Unit
        }
    }
}
