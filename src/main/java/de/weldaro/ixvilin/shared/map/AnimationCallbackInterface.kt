/*
 * Defines a callback contract for a timestep lookup by time and type string and for an optional
 * offscreen render target, plus a CppProxy that meets it by passing its stored native handle and
 * the caller's arguments to a matching external JNI function.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import io.ralmetra.mapscore.shared.graphics.RenderTargetInterface
import java.util.concurrent.atomic.AtomicBoolean

abstract class AnimationCallbackInterface {
  abstract fun getIsobarenTimestep(time: Long, type: String): Long

  abstract fun getWindOffscreenRenderTarget(): RenderTargetInterface?

  class CppProxy private constructor(
    private val nativeRef: Long
  ) : AnimationCallbackInterface() {
    private val destroyed: AtomicBoolean = AtomicBoolean(false)

    // A zero handle throws before NativeObjectManager.register runs, so every proxy that gets
    // registered holds a non-zero handle.
    init {
      if (nativeRef == 0L) {
        throw IllegalStateException("nativeRef is zero");
      }

      NativeObjectManager.register(this, nativeRef)
    }

    public override fun getIsobarenTimestep(time: Long, type: String): Long {
      destroyed.get()
      return native_getIsobarenTimestep(this.nativeRef, time, type)
    }

    private external fun native_getIsobarenTimestep(
      _nativeRef: Long,
      time: Long,
      type: String
    ): Long

    public override fun getWindOffscreenRenderTarget(): RenderTargetInterface? {
      destroyed.get()
      return native_getWindOffscreenRenderTarget(this.nativeRef)
    }

    private external fun native_getWindOffscreenRenderTarget(_nativeRef: Long): RenderTargetInterface?

    companion object {
      @JvmStatic
      external fun nativeDestroy(nativeRef: Long)
    }
  }
}
