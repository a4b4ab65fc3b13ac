/*
 * Declares callbacks for creating textures, reporting loading and errors, announcing overview and
 * data loads, validity quads and state updates, and supplying a cache directory. CppProxy
 * implements every method by passing the same arguments, with its stored native handle first, to a
 * matching private external function. The handle is checked to be nonzero and registered once at
 * construction. Each call first asserts the destroyed flag is false. Nullable parameters and
 * results pass through unchanged.
 */
package io.ralmetra.layer.animation.animation

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.coordinates.QuadCoord

import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

abstract class AnimationLayerCallbackInterface {
    /**
     * Of the three texture factories, only getTextureFromBitmap promises a non-null result; the
     * raw-bytes and file-path variants may return null.
     */
    abstract fun getTexture(data: ByteBuffer): TextureHolderInterface?
    abstract fun getTextureFromBitmap(
        data: ByteBuffer,
        options: AnimationLayerBitmapDecodingOptions
    ): TextureHolderInterface
    abstract fun getTextureFromFilePath(data: String): TextureHolderInterface?
    abstract fun setLoading(typeIdentifier: String?, loading: Boolean)
    abstract fun setError(typeIdentifier: String?, error: AnimationLayerError)
    abstract fun setLoadingCurrentState(typeIdentifier: String?, loading: Boolean)
    abstract fun overviewLoaded(jsonString: String?, startDate: Long, endDate: Long, now: Long)
    abstract fun dataLoaded(typeIdentifier: String, ranges: ArrayList<AnimationRange>)
    /**
     * quad and hasData are separate arguments, and a null quad is accepted whatever hasData is.
     */
    abstract fun setValidityQuad(typeIdentifier: String, quad: QuadCoord?, hasData: Boolean)
    abstract fun stateChanged(state: AnimationStateUpdate)
    abstract fun getCacheDirectory(): String

    /**
     * Every override forwards to native code and does no Kotlin-side work beyond the
     * destroyed-flag assertion.
     */
    class CppProxy : AnimationLayerCallbackInterface {
        /**
         * Native handle fixed at construction and never zero; it is the first argument to every
         * native_ call.
         */
        private val nativeRef: Long
        /**
         * Starts false. Each method asserts on it, but Kotlin assert only runs when JVM assertions
         * are enabled, so without them calls forward regardless.
         */
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        private constructor(nativeRef: Long) {
            // Rejecting zero here keeps every later native call from receiving an empty handle.
            if (nativeRef == 0L) throw IllegalStateException("nativeRef is zero")
            this.nativeRef = nativeRef
            // Registration comes after the field is set, so the manager tracks the same handle
            // that this proxy passes to native calls.
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        override fun getTexture(data: ByteBuffer): TextureHolderInterface? {
            // The assertion runs first, then the call is forwarded; the result, possibly null, is
            // returned unchanged.
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getTexture(this.nativeRef, data)
        }

        override fun getTextureFromBitmap(
            data: ByteBuffer,
            options: AnimationLayerBitmapDecodingOptions
        ): TextureHolderInterface {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getTextureFromBitmap(this.nativeRef, data, options)
        }

        override fun getTextureFromFilePath(data: String): TextureHolderInterface? {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getTextureFromFilePath(this.nativeRef, data)
        }

        override fun setLoading(typeIdentifier: String?, loading: Boolean) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setLoading(this.nativeRef, typeIdentifier, loading)
        }

        override fun setError(typeIdentifier: String?, error: AnimationLayerError) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setError(this.nativeRef, typeIdentifier, error)
        }

        override fun setLoadingCurrentState(typeIdentifier: String?, loading: Boolean) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setLoadingCurrentState(this.nativeRef, typeIdentifier, loading)
        }

        override fun overviewLoaded(jsonString: String?, startDate: Long, endDate: Long, now: Long) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_overviewLoaded(this.nativeRef, jsonString, startDate, endDate, now)
        }

        override fun dataLoaded(typeIdentifier: String, ranges: ArrayList<AnimationRange>) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_dataLoaded(this.nativeRef, typeIdentifier, ranges)
        }

        override fun setValidityQuad(typeIdentifier: String, quad: QuadCoord?, hasData: Boolean) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setValidityQuad(this.nativeRef, typeIdentifier, quad, hasData)
        }

        override fun stateChanged(state: AnimationStateUpdate) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_stateChanged(this.nativeRef, state)
        }

        override fun getCacheDirectory(): String {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getCacheDirectory(this.nativeRef)
        }

        /**
         * Each external is an instance method that receives _nativeRef explicitly and mirrors the
         * public signature with the handle prepended.
         */
        private external fun native_getTexture(_nativeRef: Long, data: ByteBuffer): TextureHolderInterface?
        private external fun native_getTextureFromBitmap(
            _nativeRef: Long,
            data: ByteBuffer,
            options: AnimationLayerBitmapDecodingOptions
        ): TextureHolderInterface

        private external fun native_getTextureFromFilePath(_nativeRef: Long, data: String): TextureHolderInterface?
        private external fun native_setLoading(_nativeRef: Long, typeIdentifier: String?, loading: Boolean)
        private external fun native_setError(_nativeRef: Long, typeIdentifier: String?, error: AnimationLayerError)
        private external fun native_setLoadingCurrentState(
            _nativeRef: Long,
            typeIdentifier: String?,
            loading: Boolean
        )

        /**
         * Argument order must match the native implementation exactly: handle, jsonString,
         * startDate, endDate, now.
         */
        private external fun native_overviewLoaded(
            _nativeRef: Long,
            jsonString: String?,
            startDate: Long,
            endDate: Long,
            now: Long
        )

        private external fun native_dataLoaded(
            _nativeRef: Long,
            typeIdentifier: String,
            ranges: ArrayList<AnimationRange>
        )

        private external fun native_setValidityQuad(
            _nativeRef: Long,
            typeIdentifier: String,
            quad: QuadCoord?,
            hasData: Boolean
        )

        /**
         * Like the other bindings, these Kotlin names and signatures are what JNI uses to find the
         * native symbols.
         */
        private external fun native_stateChanged(_nativeRef: Long, state: AnimationStateUpdate)
        private external fun native_getCacheDirectory(_nativeRef: Long): String
    }
}
