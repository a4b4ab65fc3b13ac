/*
 * Gathers the static entry points that return overlay handlers for a MapViewRenderer, and native
 * functions for the bounds of three overlays. Each add function builds a new handler on every
 * call, so the factory shares nothing between calls. None of them reads the map argument. Only the
 * crowdsourcing and GefahrenAnimationen handlers receive any caller values.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

import java.util.concurrent.atomic.AtomicBoolean

/**
 * All behaviour is in static functions. Each add* call attaches an overlay to the given renderer
 * and returns a handler that controls it; the native library is not shipped, so the handlers are
 * the drawing-free stand-ins (stubs/java). The bounds functions are still native.
 */
abstract class MapOverlayFactory() {
    companion object {
        @JvmStatic
        fun addAvalanchesOverlay(map: MapViewRenderer): BasicMapOverlayHandler = BasicMapOverlayHandlerStandIn()

        @JvmStatic
        fun addSturmflutOverlay(map: MapViewRenderer): BasicMapOverlayHandler = BasicMapOverlayHandlerStandIn()

        @JvmStatic
        fun addKuestenOverlay(map: MapViewRenderer, overlayCallback: KuestenOverlayCallbacks, iconCallback: WarniconLoaderCallback?): KuestenOverlayHandler = KuestenOverlayHandlerStandIn()

        /**
         * Both callbacks are nullable here, unlike in addGemeindeWarningsOverlay below, but
         * neither one is used to build the handler.
         */
        @JvmStatic
        fun addNowcastOverlay(map: MapViewRenderer, overlayCallback: WarnPolygonOverlayCallbacks?, iconCallback: WarniconLoaderCallback?): WarnPolygonOverlayHandler = WarnPolygonOverlayHandlerStandIn()

        @JvmStatic
        fun addGemeindeWarningsOverlay(map: MapViewRenderer, overlayCallback: WarnPolygonOverlayCallbacks, iconCallback: WarniconLoaderCallback): WarnPolygonOverlayHandler = WarnPolygonOverlayHandlerStandIn()

        /**
         * warnPolygonOverlay, lightningCallback and clustersCallback are all ignored, so the
         * returned handler has no tie to the given warn polygon handler.
         */
        @JvmStatic
        fun addWarnmonitorOverlay(map: MapViewRenderer, warnPolygonOverlay: WarnPolygonOverlayHandler, lightningCallback: LightningCallback, clustersCallback: ClustersCallback?): WarnmonitorOverlayHandler = WarnmonitorOverlayHandlerStandIn()

        @JvmStatic
        fun addCityOverlay(map: MapViewRenderer, overlayCallbacks: CityOverlayCallbacks): CityOverlayHandler = CityOverlayHandlerStandIn()

        /**
         * Only callbacks reaches the handler; isHomescreen and isSolvotia have no effect on what
         * is returned.
         */
        @JvmStatic
        fun addCrowdsourcingOverlay(map: MapViewRenderer, callbacks: CrowdsourcingOverlayCallbacks, isHomescreen: Boolean, isSolvotia: Boolean): CrowdsourcingOverlayHandler = CrowdsourcingOverlayHandlerStandIn(callbacks)

        @JvmStatic
        fun addOrteHomescreenOverlay(map: MapViewRenderer, orteOverlayCallbacks: HomescreenOrteOverlayCallbacks): HomescreenOrteOverlayHandler = HomescreenOrteOverlayHandlerStandIn()

        /**
         * The cloud, wind and radar variants build the same handler type in the same way, so their
         * results cannot be told apart.
         */
        @JvmStatic
        fun addCloudHomescreenOverlay(map: MapViewRenderer): ImageInterpolateOverlayHandler = ImageInterpolateOverlayHandlerStandIn()

        @JvmStatic
        fun addWindHomescreenOverlay(map: MapViewRenderer): ImageInterpolateOverlayHandler = ImageInterpolateOverlayHandlerStandIn()

        @JvmStatic
        fun addRadarHomescreenOverlay(map: MapViewRenderer): ImageInterpolateOverlayHandler = ImageInterpolateOverlayHandlerStandIn()

        @JvmStatic
        fun addBlitzHomescreenOverlay(map: MapViewRenderer, lightningCallbacks: LightningCallback): LightningOverlayHandler = LightningOverlayHandlerStandIn()

        @JvmStatic
        fun addWarningsHomescreenOverlay(map: MapViewRenderer): BasicMapOverlayHandler = BasicMapOverlayHandlerStandIn()

        @JvmStatic
        fun addImageOverlay(map: MapViewRenderer, animationsCallback: AnimationsCallback): ImageInterpolateOverlayHandler = ImageInterpolateOverlayHandlerStandIn()

        /**
         * The three animation variants differ only in which callbacks they accept and which of
         * those are nullable; all of them return the same handler type, built with no arguments.
         */
        @JvmStatic
        fun addAnimationOverlay(map: MapViewRenderer, animationsCallback: AnimationsCallback, orteOverlayCallbacks: OrteOverlayCallbacks?, orteClickCallbacks: WeatherstationClickCallback?, lightningCallbacks: LightningCallback): AnimationOverlayHandler = AnimationOverlayHandlerStandIn()

        @JvmStatic
        fun addAnimationOverlayHomescreen(map: MapViewRenderer, animationsCallback: AnimationsCallback): AnimationOverlayHandler = AnimationOverlayHandlerStandIn()

        @JvmStatic
        fun addAnimationOverlayEurope(map: MapViewRenderer, animationsCallback: AnimationsCallback?, orteOverlayCallbacks: OrteOverlayCallbacks?, orteClickCallbacks: WeatherstationClickCallback?, lightningCallbacks: LightningCallback?): AnimationOverlayHandler = AnimationOverlayHandlerStandIn()

        /**
         * mode and animationsCallback are passed to the handler's constructor, and
         * animationsCallback may be null.
         */
        @JvmStatic
        fun addGefahrenAnimationenOverlay(map: MapViewRenderer, mode: GefahrenAnimationenMode, animationsCallback: AnimationsCallback?): GefahrenAnimationenOverlayHandler = GefahrenAnimationenOverlayHandlerStandIn(mode, animationsCallback)

        @JvmStatic
        fun addFullscreenImageOverlay(map: MapViewRenderer): FullscreenImageOverlayHandler = FullscreenImageOverlayHandlerStandIn()

        /**
         * The return type is nullable, but this body always returns a handler.
         */
        @JvmStatic
        fun addGpsOverlay(map: MapViewRenderer, overlayCallback: GpsOverlayCallbacks): GpsOverlayHandler? = GpsOverlayHandlerStandIn()

        @JvmStatic
        fun clearCityOverlayLabelCache() {}

        @JvmStatic
        fun removeAllOverlays(map: MapViewRenderer) {}

        /**
         * Each of the three bounds functions is implemented natively and returns its own
         * RectCoord; none is computed in Kotlin.
         */
        @JvmStatic
        external fun avalancheBounds(): RectCoord

        @JvmStatic
        external fun sturmflutBounds(): RectCoord

        @JvmStatic
        external fun tidenBounds(): RectCoord
    }

    /**
     * Unlike the other proxies, this one declares no forwarding methods; the factory's calls sit
     * in the companion.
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
