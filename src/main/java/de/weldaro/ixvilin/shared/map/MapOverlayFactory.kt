package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

import java.util.concurrent.atomic.AtomicBoolean

/**
 * All behaviour is in static native functions. Each add* call attaches an overlay to the given
 * renderer and returns a handler that controls it.
 */
abstract class MapOverlayFactory() {
    companion object {
        @JvmStatic
        external fun addAvalanchesOverlay(map: MapViewRenderer): BasicMapOverlayHandler

        @JvmStatic
        external fun addSturmflutOverlay(map: MapViewRenderer): BasicMapOverlayHandler

        @JvmStatic
        external fun addKuestenOverlay(map: MapViewRenderer, overlayCallback: KuestenOverlayCallbacks, iconCallback: WarniconLoaderCallback): KuestenOverlayHandler

        @JvmStatic
        external fun addNowcastOverlay(map: MapViewRenderer, overlayCallback: WarnPolygonOverlayCallbacks, iconCallback: WarniconLoaderCallback): WarnPolygonOverlayHandler

        @JvmStatic
        external fun addGemeindeWarningsOverlay(map: MapViewRenderer, overlayCallback: WarnPolygonOverlayCallbacks, iconCallback: WarniconLoaderCallback): WarnPolygonOverlayHandler

        /**
         * This needs an existing WarnPolygonOverlayHandler, so addNowcastOverlay or
         * addGemeindeWarningsOverlay must run first. clustersCallback may be null.
         */
        @JvmStatic
        external fun addWarnmonitorOverlay(map: MapViewRenderer, warnPolygonOverlay: WarnPolygonOverlayHandler, lightningCallback: LightningCallback, clustersCallback: ClustersCallback?): WarnmonitorOverlayHandler

        @JvmStatic
        external fun addCityOverlay(map: MapViewRenderer, overlayCallbacks: CityOverlayCallbacks): CityOverlayHandler

        @JvmStatic
        external fun addCrowdsourcingOverlay(map: MapViewRenderer, callbacks: CrowdsourcingOverlayCallbacks, isHomescreen: Boolean, isSolvotia: Boolean): CrowdsourcingOverlayHandler

        @JvmStatic
        external fun addOrteHomescreenOverlay(map: MapViewRenderer, orteOverlayCallbacks: HomescreenOrteOverlayCallbacks): HomescreenOrteOverlayHandler

        @JvmStatic
        external fun addCloudHomescreenOverlay(map: MapViewRenderer): ImageInterpolateOverlayHandler

        @JvmStatic
        external fun addWindHomescreenOverlay(map: MapViewRenderer): ImageInterpolateOverlayHandler

        @JvmStatic
        external fun addRadarHomescreenOverlay(map: MapViewRenderer): ImageInterpolateOverlayHandler

        @JvmStatic
        external fun addBlitzHomescreenOverlay(map: MapViewRenderer, lightningCallbacks: LightningCallback): LightningOverlayHandler

        @JvmStatic
        external fun addWarningsHomescreenOverlay(map: MapViewRenderer): BasicMapOverlayHandler

        @JvmStatic
        external fun addImageOverlay(map: MapViewRenderer, animationsCallback: AnimationsCallback): ImageInterpolateOverlayHandler

        @JvmStatic
        external fun addAnimationOverlay(map: MapViewRenderer, animationsCallback: AnimationsCallback, orteOverlayCallbacks: OrteOverlayCallbacks?, orteClickCallbacks: WeatherstationClickCallback?, lightningCallbacks: LightningCallback): AnimationOverlayHandler

        @JvmStatic
        external fun addAnimationOverlayHomescreen(map: MapViewRenderer, animationsCallback: AnimationsCallback): AnimationOverlayHandler

        /**
         * Unlike addAnimationOverlay, every callback here may be null.
         */
        @JvmStatic
        external fun addAnimationOverlayEurope(map: MapViewRenderer, animationsCallback: AnimationsCallback?, orteOverlayCallbacks: OrteOverlayCallbacks?, orteClickCallbacks: WeatherstationClickCallback?, lightningCallbacks: LightningCallback?): AnimationOverlayHandler

        @JvmStatic
        external fun addGefahrenAnimationenOverlay(map: MapViewRenderer, mode: GefahrenAnimationenMode, animationsCallback: AnimationsCallback): GefahrenAnimationenOverlayHandler

        @JvmStatic
        external fun addFullscreenImageOverlay(map: MapViewRenderer): FullscreenImageOverlayHandler

        /**
         * This is the only factory with a nullable result, so callers must handle null.
         */
        @JvmStatic
        external fun addGpsOverlay(map: MapViewRenderer, overlayCallback: GpsOverlayCallbacks): GpsOverlayHandler?

        @JvmStatic
        external fun clearCityOverlayLabelCache()

        @JvmStatic
        external fun removeAllOverlays(map: MapViewRenderer)

        /**
         * The bounds functions take no renderer, so they can be read before any overlay exists.
         */
        @JvmStatic
        external fun avalancheBounds(): RectCoord

        @JvmStatic
        external fun sturmflutBounds(): RectCoord

        @JvmStatic
        external fun tidenBounds(): RectCoord
    }

    /**
     * This proxy declares no methods; it only validates and registers a native handle.
     */
    class CppProxy private constructor(private val nativeRef: Long) : MapOverlayFactory() {
        private val destroyed = AtomicBoolean(false)

        init {
            if (nativeRef == 0L) error("nativeRef is zero")
            NativeObjectManager.register(this, nativeRef)
        }

        companion object {
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }
    }
}
