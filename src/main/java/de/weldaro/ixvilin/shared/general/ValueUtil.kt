package de.weldaro.ixvilin.shared.general

import com.snapchat.djinni.NativeObjectManager
import de.weldaro.ixvilin.shared.graphs.WissenschaftlerVorhersage
import java.util.concurrent.atomic.AtomicBoolean

/**
 * All companion functions are external, so they are JNI calls. Their native library must be loaded
 * before the first call.
 */
abstract class ValueUtil {
  companion object {
    @JvmStatic
    external fun kmhToKnots(value: Int): Int

    @JvmStatic
    external fun kmhToKnotsKeepMissingValue(value: Float?): Float?

    @JvmStatic
    external fun kmhToMsKeepMissingValue(value: Float?): Float?

    @JvmStatic
    external fun kmhToBeaufortKeepMissingValue(value: Float?): Float?

    @JvmStatic
    external fun divideBy10KeepMissingValue(value: Float?): Float?

    @JvmStatic
    external fun createValueDivideBy10(
      value: Int?,
      scale: Int,
      unit: String?
    ): String?

    @JvmStatic
    external fun createValueFloat(
      value: Float?,
      scale: Int,
      unit: String?
    ): String?

    @JvmStatic
    external fun createValueInt(value: Int?, unit: String?): String?

    @JvmStatic
    external fun wissenschaftlerAbweichung(value: WissenschaftlerVorhersage): String?
  }

  class CppProxy private constructor(
    private val nativeRef: Long
  ) : ValueUtil() {
    private val destroyed: AtomicBoolean = AtomicBoolean(false)

    init {
      // The zero check comes before registration, so a zero reference is never handed to
      // NativeObjectManager.
      if (nativeRef == 0L) throw java.lang.IllegalStateException("nativeRef is zero")
      NativeObjectManager.register(this, nativeRef)
    }

    companion object {
      @JvmStatic
      external fun nativeDestroy(nativeRef: Long)
    }
  }
}
