/*
 * Offers static unit conversions and value formatting, mainly km/h to knots, m/s and Beaufort,
 * division by ten, and building strings from a value, a scale and a unit. Each companion function
 * passes its arguments unchanged to the function of the same name in ValueUtilRules and returns
 * that result, so null handling and rounding are decided there. @JvmStatic makes each one callable
 * from Java as ValueUtil.name(...).
 */
package de.weldaro.ixvilin.shared.general

import com.snapchat.djinni.NativeObjectManager
import de.weldaro.ixvilin.shared.graphs.WissenschaftlerVorhersage
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The companion functions were JNI calls into the native library, which the app does not ship;
 * they are answered by ValueUtilRules.
 */
abstract class ValueUtil {
  companion object {
    @JvmStatic
    fun kmhToKnots(value: Int): Int =
      ValueUtilRules.kmhToKnots(value)

    @JvmStatic
    fun kmhToKnotsKeepMissingValue(value: Float?): Float? =
      ValueUtilRules.kmhToKnotsKeepMissingValue(value)

    @JvmStatic
    fun kmhToMsKeepMissingValue(value: Float?): Float? =
      ValueUtilRules.kmhToMsKeepMissingValue(value)

    @JvmStatic
    fun kmhToBeaufortKeepMissingValue(value: Float?): Float? =
      ValueUtilRules.kmhToBeaufortKeepMissingValue(value)

    @JvmStatic
    fun divideBy10KeepMissingValue(value: Float?): Float? =
      ValueUtilRules.divideBy10KeepMissingValue(value)

    @JvmStatic
    fun createValueDivideBy10(
      value: Int?,
      scale: Int,
      unit: String?
    ): String? =
      ValueUtilRules.createValueDivideBy10(value, scale, unit)

    @JvmStatic
    fun createValueFloat(
      value: Float?,
      scale: Int,
      unit: String?
    ): String? =
      ValueUtilRules.createValueFloat(value, scale, unit)

    @JvmStatic
    fun createValueInt(value: Int?, unit: String?): String? =
      ValueUtilRules.createValueInt(value, unit)

    @JvmStatic
    fun wissenschaftlerAbweichung(value: WissenschaftlerVorhersage): String? =
      ValueUtilRules.wissenschaftlerAbweichung(value)
  }

  /**
   * Wraps a native reference held as a Long. Its constructor is private, so Kotlin code outside
   * CppProxy cannot create one.
   */
  class CppProxy private constructor(
    private val nativeRef: Long
  ) : ValueUtil() {
    private val destroyed: AtomicBoolean = AtomicBoolean(false)

    init {
      // The zero check comes before registration, so a proxy with a zero reference is never handed
      // to NativeObjectManager. Instead, construction fails with IllegalStateException.
      if (nativeRef == 0L) throw java.lang.IllegalStateException("nativeRef is zero")
      NativeObjectManager.register(this, nativeRef)
    }

    companion object {
      @JvmStatic
      external fun nativeDestroy(nativeRef: Long)
    }
  }
}
