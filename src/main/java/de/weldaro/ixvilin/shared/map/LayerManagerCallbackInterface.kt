/*
 * Defines three requests that native map code can answer. They ask for a TextureAtlas for a list
 * of texture ids, a pattern texture for an AnimationType, and a Future of a
 * Tiled2dMapVectorLayerLocalDataProviderInterface chosen by a type string. CppProxy implements
 * them by passing its Long handle and the argument to external functions and returning their
 * results. Its private constructor refuses a zero handle and registers with NativeObjectManager.
 * Every call first checks the destroyed flag through assert.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.Future
import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.graphics.TextureAtlas
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerLocalDataProviderInterface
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
    LayerManagerCallbackInterface {
    public abstract fun getTextureAtlas(textureIds: ArrayList<String>): TextureAtlas

    public abstract fun getTexturePatternFor(animationType: AnimationType): TextureHolderInterface

    public abstract
        // The result is a Future rather than a provider, so the provider is available only once
        // that Future completes.
        fun getVectorLayerLocalDataProviderForType(type: String):
            Future<Tiled2dMapVectorLayerLocalDataProviderInterface>

    class CppProxy private constructor(
        private val nativeRef: Long
    ) : LayerManagerCallbackInterface() {
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        init {
            // A zero handle fails with IllegalStateException before registration.
            if (nativeRef == 0L) error("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        public override fun getTextureAtlas(textureIds: ArrayList<String>): TextureAtlas {
            assert(!destroyed.get())
            return native_getTextureAtlas(this.nativeRef, textureIds)
        }

        public override
            fun getTexturePatternFor(animationType: AnimationType): TextureHolderInterface {
            assert(!destroyed.get())
            return native_getTexturePatternFor(this.nativeRef, animationType)
        }

        public override
            fun getVectorLayerLocalDataProviderForType(type: String):
                Future<Tiled2dMapVectorLayerLocalDataProviderInterface> {
            assert(!destroyed.get())
            // The Future from native code is returned as it is, without waiting for it to
            // complete.
            return native_getVectorLayerLocalDataProviderForType(this.nativeRef, type)
        }

        private external fun native_getTextureAtlas(_nativeRef: Long,
            textureIds: ArrayList<String>): TextureAtlas

        private external fun native_getTexturePatternFor(_nativeRef: Long,
            animationType: AnimationType): TextureHolderInterface

        private external fun native_getVectorLayerLocalDataProviderForType(_nativeRef: Long,
            type: String): Future<Tiled2dMapVectorLayerLocalDataProviderInterface>

        companion object {
            // @JvmStatic makes nativeDestroy a static method of CppProxy, so it can be called with
            // a handle alone.
            @JvmStatic
            public external fun nativeDestroy(nativeRef: Long): Unit
        }
    }
}
