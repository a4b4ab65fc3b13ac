/*
 * Keeps a map's GPS position indicator in step with location updates and draws the indicator's
 * bitmap. The companion's attach or create builds a manager, registers it with MapOverlayFactory
 * and stores the returned handler, which every later position update goes through.
 * startLocationUpdates and stopLocationUpdates post their work to the map view, or to the main
 * looper when there is no view. Starting and cancelling the single collecting job therefore run on
 * one queue in the order they were requested. Each location from the flow then moves or hides the
 * indicator.
 */
package de.weldaro.ixvilin.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import androidx.core.content.ContextCompat.getColor
import app.permission.LocationPermissionHelper
import coroutine.applicationScope
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.map.GpsOverlayCallbacks
import de.weldaro.ixvilin.shared.map.GpsOverlayHandler
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.shared.map.MapViewRenderer
import de.weldaro.ixvilin.shared.map.TextureHolder
import de.weldaro.ixvilin.views.map.LegacyMapView
import app.extensions.FAVORITE_LOCATION_PROVIDER
import app.extensions.getLocationDebug
import failure.LoadException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.location2.LocationService
import app.render.BitmapTextureHolder

/**
 * Listens to the location signal and draws it on the map
 */
class GpsOverlayManager(
        private val context: Context,
        private val mapView: LegacyMapView?,
        private val location: Location?
) : GpsOverlayCallbacks() {
    /**
     * Assigned by attach or create right after construction; until then position updates are
     * dropped.
     */
    var overlayHandler: GpsOverlayHandler? = null
    private var locationJob: Job? = null
    private val paint: Paint
    private val radius: Float
    private val providerStore: LocationService

    init {
        this.paint = Paint()
        this.providerStore = LocationService.getInstance(context)
        paint.setAntiAlias(true)
        // 6 dp converted to pixels; this sets the indicator's outer radius, the stroke width and,
        // through drawPositionIndicator, the bitmap size.
        this.radius =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, context.getResources().getDisplayMetrics())
        paint.setStrokeWidth(radius / 5.0f)
    }

    private fun updateOverlayPosition(location: Location) {
        // Does nothing while no handler has been set.
        val overlay = overlayHandler
        if (overlay != null) {
            val providerPreference = LocationService.FAVORITE_LOCATION_PROVIDER
            if (providerPreference != location.provider) {
                overlay.setPosition(location.latitude, location.longitude)
                overlay.setPositionVisible(true)
            } else {
                // hide the indicator for locations from this provider
                overlay.setPositionVisible(false)
            }
        }
    }

    private fun relaunchJob() {
        // Cancelling first keeps only one collector alive when start is called repeatedly without
        // a stop in between.
        locationJob?.cancel()
        locationJob = applicationScope().launch {
            try {
                providerStore.getLocationDebug(LocationPermissionHelper.requiredAccuracy()).collect {
                    updateOverlayPosition(it)
                }
            } catch (e: LoadException) {
                Log.e("GpsOverlayManager", e.message, e)
            }
        }
    }

    private fun cancelJob() {
        locationJob?.cancel()
    }

    override fun drawPositionIndicator(): TextureHolder {
        var size = 16

        // Finds the smallest power of two from 16 up that fits the circle's diameter; e.g. a
        // radius of 18 px (6 dp at density 3) gives 36, so 16 doubles to 32 and then to 64.
        while (size < 2 * radius) {
            size *= 2
        }
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Fully transparent, so only the circles show on the map.
        canvas.drawColor(0x00_FFFFFF)

        val mPaint = paint
        mPaint.setStyle(Paint.Style.FILL)
        mPaint.setColor(getColor(context, R.color.colorPrimary))
        mPaint.setAlpha(255)
        val center = size.toFloat() / 2.0f
        canvas.drawCircle(center, center, radius, mPaint)
        mPaint.setStyle(Paint.Style.STROKE)
        mPaint.setColor(Color.WHITE)
        mPaint.setAlpha(255)
        // White ring at two thirds of the radius, drawn with the stroke width of radius/5 set in
        // init.
        canvas.drawCircle(center, center, radius * 0.66f, mPaint)
        return BitmapTextureHolder(bitmap)
    }

    override fun startLocationUpdates() {
        val runnable = FirstTaskRunnable()
        mapView?.post(runnable) ?: Handler(Looper.getMainLooper()).post(runnable)
        // A known location, if any, is shown at once, without waiting for the posted job to start.
        location?.let { updateOverlayPosition(it) }
    }

    override fun stopLocationUpdates() {
        val runnable = SecondTaskRunnable()
        mapView?.post(runnable) ?: Handler(Looper.getMainLooper()).post(runnable)
    }

    private inner class FirstTaskRunnable : Runnable {
        override fun run() {
            relaunchJob()
        }
    }


    private inner class SecondTaskRunnable : Runnable {
        override fun run() {
            cancelJob()
        }
    }

    companion object {
        @JvmStatic
        fun attach(legacyMapView: LegacyMapView) {
            val context = legacyMapView.context
            GpsOverlayManager(context, legacyMapView, null).run {
                overlayHandler = MapOverlayFactory.addGpsOverlay(legacyMapView.mapRenderer, this)
            }
        }

        fun create(context: Context, mapViewRenderer: MapViewRenderer, location: Location) {
            GpsOverlayManager(context, null, location).run {
                overlayHandler = MapOverlayFactory.addGpsOverlay(mapViewRenderer, this)
            }
        }
    }
}
