/*
 * Declares what an animation overlay exposes: section loading, setting time, color maps and
 * pattern textures, global ranges, stepping, a metadata database and the choice of active types. A
 * CppProxy implements each operation by passing its native handle and the unchanged arguments to a
 * matching external JNI function. No logic runs in Kotlin: results such as the nullable
 * AnimationRangeTime from nextTimeStep come straight back from native code. The proxy registers
 * with NativeObjectManager on construction, and the static nativeDestroy takes a raw handle rather
 * than a proxy.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class AnimationOverlayHandler {
  /**
   * Takes the sections together with a time, the measurement timestamps, candidate animation types
   * and a preloading type; the proxy hands all five to native code in one call.
   */
  abstract fun startLoadingSections(
    sections: ArrayList<Section>,
    time: Long,
    animationMeasurementTimes: AnimationMeasurementTimes,
    potentialTypes: ArrayList<AnimationType>,
    type: PreloadingType
  )

  abstract fun stopLoading()

  /**
   * rangeTransition may be null, and the proxy forwards null as is.
   */
  abstract fun setTime(
    time: Long,
    rangeTransition: GlobalRangeTransition?
  )

  /**
   * Color map and pattern texture are each bound to one AnimationType per call, so configuring
   * several types takes one call per type.
   */
  abstract fun setColorMap(colorMap: TextureHolder, animationType: AnimationType)

  abstract fun setPatternTexture(patternTexture: TextureHolder, animationType: AnimationType)

  abstract fun setDefaultSectionLoadingType(type: SectionLoadingType)

  /**
   * The counter and restart flag reach native code unchanged, and the Boolean result is returned
   * without any check on the Kotlin side.
   */
  abstract fun startImageLoaderThread(returnForAutoreleaseCounter: Int, isRestart: Boolean): Boolean

  abstract fun setGlobalRanges(ranges: ArrayList<GlobalRange>)

  /**
   * Returns null when native code yields no AnimationRangeTime, so callers must handle that case.
   */
  abstract fun nextTimeStep(duration: Long): AnimationRangeTime?

  abstract fun setRadarOverlayColorMaps(
    colorMap17: TextureHolder,
    colorMap8: TextureHolder
  )

  abstract fun setMetadataDatabase(database: MetadataDatabase)

  abstract fun setActiveTypes(types: ArrayList<AnimationType>)

  abstract fun enabledTypes(): ArrayList<AnimationType>

  /**
   * The private constructor keeps other Kotlin code from creating proxies; each proxy wraps one
   * native handle for its whole life, since nativeRef is a val.
   */
  class CppProxy private constructor(
    private val nativeRef: Long
  ) : AnimationOverlayHandler() {
    // Starts false; each override reads it before its native call.
    private val destroyed: AtomicBoolean = AtomicBoolean(false)

    init {
      // Rejecting zero before registration means no registered proxy holds a zero handle.
      if (nativeRef == 0L) {
        throw IllegalStateException("nativeRef is zero");
      }

      NativeObjectManager.register(this, nativeRef)
    }

    public override fun startLoadingSections(
      sections: ArrayList<Section>,
      time: Long,
      animationMeasurementTimes: AnimationMeasurementTimes,
      potentialTypes: ArrayList<AnimationType>,
      type: PreloadingType
    ): Unit {
      destroyed.get()
      // The lists and the measurement-times object are passed to native code as the same
      // references the caller supplied.
      native_startLoadingSections(this.nativeRef, sections, time, animationMeasurementTimes,
          potentialTypes, type)
    }

    private external fun native_startLoadingSections(
      _nativeRef: Long,
      sections: ArrayList<Section>,
      time: Long,
      animationMeasurementTimes: AnimationMeasurementTimes,
      potentialTypes: ArrayList<AnimationType>,
      type: PreloadingType
    ): Unit

    public override fun stopLoading(): Unit {
      destroyed.get()
      native_stopLoading(this.nativeRef)
    }

    private external fun native_stopLoading(_nativeRef: Long): Unit

    public override fun setTime(time: Long, rangeTransition: GlobalRangeTransition?): Unit {
      destroyed.get()
      native_setTime(this.nativeRef, time, rangeTransition)
    }

    private external fun native_setTime(
      _nativeRef: Long,
      time: Long,
      rangeTransition: GlobalRangeTransition?
    ): Unit

    public override fun setColorMap(colorMap: TextureHolder, animationType: AnimationType): Unit {
      destroyed.get()
      native_setColorMap(this.nativeRef, colorMap, animationType)
    }

    private external fun native_setColorMap(
      _nativeRef: Long,
      colorMap: TextureHolder,
      animationType: AnimationType
    ): Unit

    public override fun setPatternTexture(
      patternTexture: TextureHolder,
      animationType: AnimationType
    ): Unit {
      destroyed.get()
      native_setPatternTexture(this.nativeRef, patternTexture, animationType)
    }

    private external fun native_setPatternTexture(
      _nativeRef: Long,
      patternTexture: TextureHolder,
      animationType: AnimationType
    ): Unit

    public override fun setDefaultSectionLoadingType(type: SectionLoadingType): Unit {
      destroyed.get()
      native_setDefaultSectionLoadingType(this.nativeRef, type)
    }

    private external fun native_setDefaultSectionLoadingType(_nativeRef: Long,
        type: SectionLoadingType): Unit

    public override fun startImageLoaderThread(returnForAutoreleaseCounter: Int, isRestart: Boolean): Boolean {
      destroyed.get()
      return native_startImageLoaderThread(this.nativeRef, returnForAutoreleaseCounter, isRestart)
    }

    private external fun native_startImageLoaderThread(_nativeRef: Long, returnForAutoreleaseCounter: Int,
        isRestart: Boolean): Boolean

    public override fun setGlobalRanges(ranges: ArrayList<GlobalRange>): Unit {
      destroyed.get()
      native_setGlobalRanges(this.nativeRef, ranges)
    }

    private external fun native_setGlobalRanges(_nativeRef: Long,
        ranges: ArrayList<GlobalRange>): Unit

    public override fun nextTimeStep(duration: Long): AnimationRangeTime? {
      destroyed.get()
      return native_nextTimeStep(this.nativeRef, duration)
    }

    private external fun native_nextTimeStep(_nativeRef: Long, duration: Long): AnimationRangeTime?

    public override fun setRadarOverlayColorMaps(
      colorMap17: TextureHolder,
      colorMap8: TextureHolder
    ): Unit {
      destroyed.get()
      native_setRadarOverlayColorMaps(this.nativeRef, colorMap17, colorMap8)
    }

    private external fun native_setRadarOverlayColorMaps(
      _nativeRef: Long,
      colorMap17: TextureHolder,
      colorMap8: TextureHolder
    ): Unit

    public override fun setMetadataDatabase(database: MetadataDatabase): Unit {
      destroyed.get()
      native_setMetadataDatabase(this.nativeRef, database)
    }

    private external fun native_setMetadataDatabase(_nativeRef: Long,
        database: MetadataDatabase): Unit

    public override fun setActiveTypes(types: ArrayList<AnimationType>): Unit {
      destroyed.get()
      native_setActiveTypes(this.nativeRef, types)
    }

    private external fun native_setActiveTypes(_nativeRef: Long, types: ArrayList<AnimationType>):
        Unit

    public override fun enabledTypes(): ArrayList<AnimationType> {
      destroyed.get()
      return native_enabledTypes(this.nativeRef)
    }

    private external fun native_enabledTypes(_nativeRef: Long): ArrayList<AnimationType>

    companion object {
      // JvmStatic makes this a static method on CppProxy, so it needs only the raw handle and no
      // proxy instance.
      @JvmStatic
      external fun nativeDestroy(nativeRef: Long)
    }
  }
}
