/*
 * Wraps a native validity layer built from an integer system identifier and a color, optionally
 * with a base rectangle. A CppProxy drives it by forwarding each call with its native handle.
 * Validity quads are set per string type identifier, and setActiveTypes passes a set of those same
 * identifiers. Nothing is stored on the Kotlin side.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.shader.BlendMode
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.coordinates.QuadCoord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

abstract class ValidityLayerInterface {
    abstract fun asLayerInterface(): LayerInterface

    abstract fun setActiveTypes(activeTypeIdentifiers: HashSet<String>)

    abstract fun setBlendMode(blendMode: BlendMode)

    abstract fun setRenderPassIndex(index: Int)

    /**
     * quad is nullable and hasData is a separate flag, so a type can be reported with a null quad
     * and either flag value. Kotlin forwards all three without checking them against each other.
     */
    abstract fun setValidityQuad(typeIdentifier: String, quad: QuadCoord?, hasData: Boolean)

    companion object {

        @JvmStatic
        external fun create(systemIdentifier: Int, color: Color): ValidityLayerInterface

        // Differs from create only by the extra RectCoord argument.
        @JvmStatic
        external fun createWithBaseRect(systemIdentifier: Int, color: Color, baseRect: RectCoord): ValidityLayerInterface
    }

    /**
     * Private constructor, so proxies only come from native code with an existing handle.
     */
    class CppProxy private constructor(
            private val nativeRef: Long
    ) : ValidityLayerInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            // A zero handle throws before registration, so every registered proxy holds a nonzero
            // handle.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        override fun asLayerInterface(): LayerInterface {
            destroyed.get()
            return native_asLayerInterface(this.nativeRef)
        }

        private external fun native_asLayerInterface(_nativeRef: Long): LayerInterface

        /**
         * Because a HashSet holds each identifier once, duplicate identifiers never reach native
         * code. An empty set is forwarded like any other.
         */
        override fun setActiveTypes(activeTypeIdentifiers: HashSet<String>) {
            destroyed.get()
            native_setActiveTypes(this.nativeRef, activeTypeIdentifiers)
        }

        private external fun native_setActiveTypes(_nativeRef: Long, activeTypeIdentifiers: HashSet<String>)

        override fun setBlendMode(blendMode: BlendMode) {
            destroyed.get()
            native_setBlendMode(this.nativeRef, blendMode)
        }

        private external fun native_setBlendMode(_nativeRef: Long, blendMode: BlendMode)

        override fun setRenderPassIndex(index: Int) {
            destroyed.get()
            native_setRenderPassIndex(this.nativeRef, index)
        }

        private external fun native_setRenderPassIndex(_nativeRef: Long, index: Int)

        override fun setValidityQuad(typeIdentifier: String, quad: QuadCoord?, hasData: Boolean) {
            destroyed.get()
            native_setValidityQuad(this.nativeRef, typeIdentifier, quad, hasData)
        }

        private external fun native_setValidityQuad(_nativeRef: Long, typeIdentifier: String, quad: QuadCoord?, hasData: Boolean)

        companion object {
            // Releases the native layer for a raw handle without needing a proxy instance.
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
