/*
 * Shows a GL-rendered map in a texture view by acting as its own renderer and handing drawing,
 * touch, padding, zoom and animation to a MapViewRenderer. The GL callbacks record the surface
 * size. A map group requested before that size is known waits in pendingGroup until
 * onSurfaceChanged replays it. Saved map states from MapStateHandler are restored in
 * animateMapPosition and written in showMapGroup, where zoom acts as map units per pixel.
 */
package de.weldaro.ixvilin.views.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.extensions.getCurrentLocationDebugOrFavorite
import app.location2.LocationService
import app.render.GlTextureView

import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.map.MapStateHandler
import de.weldaro.ixvilin.shared.map.BoundsChangeListener
import de.weldaro.ixvilin.shared.map.MapViewRenderer
import de.weldaro.ixvilin.shared.map.Theme
import de.weldaro.ixvilin.shared.map.TouchActionLegacy
import de.weldaro.ixvilin.shared.map.TouchEventLegacy
import de.weldaro.ixvilin.shared.map.TouchLocationLegacy
import de.weldaro.ixvilin.shared.map.WarnregionTriangulation

import failure.LoadException

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer
import java.util.concurrent.atomic.AtomicBoolean

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import kotlin.math.min

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import de.weldaro.ixvilin.map.MapProjection
import app.permission.LocationPermissionHelper

class LegacyMapView(context: Context, attrs: AttributeSet) : GlTextureView(context, attrs), GLSurfaceView.Renderer {
    private val storageManager = StorageManager.getInstance(context)
    /**
     * findViewTreeLifecycleOwner is null until the view is attached, and lazy keeps the first
     * result, so a read made before attaching stays null and later launches are skipped.
     */
    private val scope by lazy { findViewTreeLifecycleOwner()?.lifecycleScope }
    val locationService = LocationService.getInstance(context)
    /**
     * Invalidations from the renderer come back through postInvalidate, which reaches invalidate
     * below and so requestRender.
     */
    val mapRenderer: MapViewRenderer = MapViewRenderer.create(PostInvalidatingRenderer(context, this), resources.displayMetrics.density).apply {
        setUseAndroid6Shaders(false)
    }
    private val coordLeft get() = mapRenderer.getCoordLeft()
    private val coordTop get() = mapRenderer.getCoordTop()

    private var touchAction: TouchActionLegacy? = TouchActionLegacy.UP
    private val touchLocations: ArrayList<TouchLocationLegacy> = ArrayList(10)
    /**
     * The event keeps a reference to touchLocations rather than a copy, so it sees whatever the
     * list holds when the renderer reads it.
     */
    private var touchEvent = TouchEventLegacy(touchLocations, TouchActionLegacy.UP)
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Checked on every frame on the GL thread and cleared before capturing, so one request yields
     * one capture.
     */
    private var captureRequested = false

    private var boundsPaddingLeft = 0
    var boundsPaddingRight = 0
        private set
    private var boundsPaddingTop = 0
    var boundsPaddingBottom = 0
        private set

    /**
     * Re-pushes the left padding so that the renderer receives the new sum of additional and base
     * padding.
     */
    var additionalBoundsPaddingLeft: Int = 0
        set(value) {
            field = value
            setPaddingLeft(boundsPaddingLeft)
        }
    var additionalBoundsPaddingTop: Int = 0
        set(value) {
            field = value
            setPaddingTop(boundsPaddingTop)
        }

    val totalPaddingLeft get() = additionalBoundsPaddingLeft + boundsPaddingLeft
    val totalPaddingTop get() = additionalBoundsPaddingTop + boundsPaddingTop

    /**
     * Builds a new Rect from the renderer's current bounds on every read.
     */
    val bounds: Rect
        get() = Rect(mapRenderer.getBoundsLeft(), mapRenderer.getBoundsTop(), mapRenderer.getBoundsRight(), mapRenderer.getBoundsBottom())

    private var pendingGroup: MapStateHandler.Group? = null

    var zoom: Float
        get() = mapRenderer.getZoom()
        set(value) {
            mapRenderer.setZoom(value)
        }
    private var touchLocked = false

    private var animationJob: Job? = null
    private val threadsStarted = AtomicBoolean(false)
    private val paused = AtomicBoolean(false)

    fun setHomescreenBoundsMode() {
        mapRenderer.setHomescreenCustomBoundsMode()
    }

    /**
     * Chooses where the map goes for a group: a fixed fit for KARTEN_AUSSICHTEN, a recent saved
     * state, or a fallback once the saved state is too old.
     */
    private fun animateMapPosition(group: MapStateHandler.Group) {
        if (group == MapStateHandler.Group.KARTEN_AUSSICHTEN) {
            val deltaX = MapProjection.lonToX(10.3)
            val deltaY = MapProjection.latToY(50.8)
            // Half the view width is fitted to the nearer horizontal map edge, for example deltaX
            // 9000 and width 1000 give min(9000, 9000) / 500 = 18.
            val maxZoomX = (min(deltaX.toDouble(), (18000 - deltaX).toDouble()) / (width / 2f)).toFloat()
            val maxZoomY = (min(deltaY.toDouble(), (15120 - deltaY).toDouble()) / (height / 2f)).toFloat()
            // Scales each axis by the padded size over the view size, so 18 with 200 px of
            // horizontal padding on a 1000 px width becomes 21.6; the smaller axis result is used.
            animateToCenter(deltaX, deltaY, min(maxZoomX * ((width + boundsPaddingRight + totalPaddingLeft).toFloat() / width), maxZoomY * ((height + totalPaddingTop + boundsPaddingBottom).toFloat() / height)))
            return
        }
        val mapState = MapStateHandler.loadState(context, group, false)
        if (System.currentTimeMillis() - mapState.timestamp > 600000) {
            // More than 10min
            val time = MapStateHandler.loadState(context, MapStateHandler.Group.HOMESCREEN_TILES, true)
            when (group) {
                MapStateHandler.Group.COAST, MapStateHandler.Group.TIDEN, MapStateHandler.Group.AVALANCHES -> {
                    fitToBounds()
                }
                else -> {
                    if (time.timestamp != -1L) {
                        // The HOMESCREEN_TILES state is saved with fromSettings true, so its zoom
                        // was multiplied by the width and is divided back here.
                        animateToCenter(time.centerX, time.centerY, time.zoom / width)
                    } else if (group == MapStateHandler.Group.HOMESCREEN_TILES) {
                        fitToBounds()
                    } else {
                        // Dividing by display density keeps the fallback zoom similar in screen
                        // size across devices; the location case uses half of it and the error
                        // case 1.2 times it.
                        val z = 9f / resources.displayMetrics.density
                        animationJob?.cancel()
                        // Cancels any earlier location lookup so that only the latest one
                        // animates. With no lifecycle scope, nothing is launched.
                        animationJob = scope?.launch {
                            try {
                                val location = locationService.getCurrentLocationDebugOrFavorite(LocationPermissionHelper.requiredAccuracy(), storageManager)
                                animateToCenter(MapProjection.lonToX(location.longitude), MapProjection.latToY(location.latitude), z * 0.5f)
                            } catch (e: LoadException) {
                                animateToCenter(MapProjection.lonToX(10.3), MapProjection.latToY(50.8), z * 1.2f)
                            }
                        }
                    }
                }

            }
        } else {
            animateToCenter(mapState.centerX, mapState.centerY, mapState.zoom)
        }
    }

    /**
     * The left and top values reach the renderer with the additional padding added on; the right
     * and bottom values are passed unchanged.
     */
    fun setBoundsPadding(left: Int, top: Int, right: Int, bottom: Int) {
        setPaddingLeft(left)
        setPaddingTop(top)
        setPaddingRight(right)
        setPaddingBottom(bottom)
    }

    private fun setPaddingBottom(bottom: Int) {
        boundsPaddingBottom = bottom
        mapRenderer.setBoundsPaddingBottom(boundsPaddingBottom)
    }

    private fun setPaddingLeft(left: Int) {
        boundsPaddingLeft = left
        mapRenderer.setBoundsPaddingLeft(additionalBoundsPaddingLeft + boundsPaddingLeft)
    }

    private fun setPaddingRight(right: Int) {
        boundsPaddingRight = right
        mapRenderer.setBoundsPaddingRight(boundsPaddingRight)
    }

    private fun setPaddingTop(top: Int) {
        boundsPaddingTop = top
        mapRenderer.setBoundsPaddingTop(additionalBoundsPaddingTop + boundsPaddingTop)
    }

    fun postLayoutUpdate() {
        queueEvent { mapRenderer.shutdown() }
    }

    /**
     * Also asks for a GL frame, since a plain view invalidation would not redraw the GL surface.
     */
    override fun invalidate() {
        super.invalidate()
        requestRender()
    }

    fun setMapGroup(group: MapStateHandler.Group) {
        // viewWidth stays 0 until onSurfaceChanged, so earlier requests are held and replayed
        // there; a later call before then replaces the held group.
        if (viewWidth == 0) {
            pendingGroup = group
        } else {
            animateMapPosition(group)
        }
    }
    fun fitToBounds() {
        mapRenderer.animateToBounds()
    }

    override fun onDrawFrame(gl: GL10) {
        mapRenderer.onDrawFrame()
        if (captureRequested) {
            captureRequested = false
            captureBitmap()
        }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        mapRenderer.onSurfaceChanged(width, height)
        // Replays a group that was requested before the size was known, then clears it so that
        // showMapGroup no longer returns early.
        if (pendingGroup != null) {
            animateMapPosition(pendingGroup!!)
        }
        pendingGroup = null
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        mapRenderer.onSurfaceCreated()
    }

    private fun captureBitmap() {
        val time = System.currentTimeMillis()
        // Captures only the area inside the bounds padding. glReadPixels counts rows from the
        // bottom, so boundsPaddingBottom is the y origin.
        val width = viewWidth - boundsPaddingLeft - boundsPaddingRight
        val height = viewHeight - boundsPaddingTop - boundsPaddingBottom
        val bmpBuffer = ByteBuffer.allocateDirect(width * height * 4)
        bmpBuffer.order(ByteOrder.nativeOrder())
        GLES20.glReadPixels(boundsPaddingLeft, boundsPaddingBottom, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bmpBuffer)
        val bmpContent = IntArray(width * height)
        val bmpContentBuffer = bmpBuffer.asIntBuffer()
        bmpContentBuffer.get(bmpContent)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        // The offset points at the last row and the stride is negative, which flips GL's bottom-up
        // rows: with width 4 and height 3, bitmap row 0 takes pixels 8 to 11.
        bitmap.setPixels(bmpContent, width * height - width, -width, 0, 0, width, height)

        val shortArray = ShortArray(bmpContent.size)
        val shortBuffer = ShortBuffer.wrap(shortArray)

        bitmap.copyPixelsToBuffer(shortBuffer)

        // Swaps the 5-bit fields at the top and bottom of each RGB_565 pixel and keeps green, so
        // 0xF800 becomes 0x001F. This turns the RGBA bytes read as native-order ints back into
        // correct colours.
        for (i in 0 until shortArray.size) {
            val pix = shortArray[i].toInt()
            val b = pix and 0x1f shl 11
            val g = pix and 0x7e0
            val r = pix and 0xf800 shr 11
            val finalPix = r or b or g
            shortArray[i] = finalPix.toShort()
        }

        shortBuffer.rewind()
        bitmap.copyPixelsFromBuffer(shortBuffer)
        Log.w("share timing", "create bitmap: ${System.currentTimeMillis() - time} ms")
        // The created bitmap is not handed on to anyone.
        post { }
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        if (touchLocked) {
            return false
        }
        // Only down, move and up reach the renderer. Other actions still set touchAction to null
        // and are consumed by returning true.
        val touchAction: TouchActionLegacy? = when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                TouchActionLegacy.DOWN
            }
            MotionEvent.ACTION_MOVE -> {
                TouchActionLegacy.MOVE
            }
            MotionEvent.ACTION_UP -> {
                TouchActionLegacy.UP
            }
            else -> null
        }
        val finalTouchAction = touchAction
        this.touchAction = finalTouchAction
        if (finalTouchAction != null) {
            // The event is created before the list is refilled, which works only because both
            // share the same list.
            touchEvent = TouchEventLegacy(touchLocations, finalTouchAction)
            touchLocations.clear()
            for (i in 0 until motionEvent.pointerCount) {
                touchLocations.add(TouchLocationLegacy(motionEvent.getX(i), motionEvent.getY(i)))
            }
            mapRenderer.onTouchEvent(touchEvent)
        }
        return true
    }

    fun animateToCenter(destX: Float, destY: Float, targetZoom: Float) {
        mapRenderer.animateToCenter(destX, destY, targetZoom)
    }

    fun updateMaxZoom(checkBounds: Boolean) {
        mapRenderer.calculateMaxZoom(checkBounds)
    }

    fun restartRendering() {
        paused.set(false)
        queueEvent {
            // Pauses only if the threads were started and paused is still clear. paused was set to
            // false above, so the renderer is left running only if startThreads ran again before
            // this event.
            if (threadsStarted.getAndSet(false) && !paused.getAndSet(false)) {
                mapRenderer.doPause()
            }
        }
    }

    fun setBrdRegion(regions: ArrayList<WarnregionTriangulation>) {
        mapRenderer.setBrdRegion(regions)
    }

    fun setGreen(green: Boolean) {
        mapRenderer.setGreen(green)
    }

    fun setOnBoundsChangeListener(onBoundsChangeListener: Runnable) {
        mapRenderer.setOnBoundsChangeListener(object : BoundsChangeListener() {
            override fun onBoundsChanged() {
                // Posting runs the caller's runnable on the UI thread, whichever thread the
                // renderer reports from.
                post(onBoundsChangeListener)
            }
        })
    }

    fun setTheme(theme: Theme) {
        mapRenderer.setTheme(theme)
    }

    fun startThreads() {
        // Sets paused on every call. getAndSet starts the bitmap loader and timer threads only on
        // the first call.
        paused.set(true)
        if (!threadsStarted.getAndSet(true)) {
            Thread { mapRenderer.runBitmapLoaderThread() }.start()
            Thread { mapRenderer.runTimerThread() }.start()
        }
    }

    fun animateToGroup(group: MapStateHandler.Group) {
        showMapGroup(group)
    }


    /**
     * Saves the map-coordinate centre of the padded visible area with the current zoom. It saves
     * nothing while a group is still pending, so an unapplied position is not stored.
     */
    fun showMapGroup(group: MapStateHandler.Group, fromSettings: Boolean = false) {
        if (pendingGroup != null) {
            return
        }
        val zoom = this.zoom
        val realZoom = if (fromSettings) zoom * width else zoom
        // With coordLeft 0, width 1000, 100 px padding on each side and zoom 2, this gives 0 + 400
        // × 2 + 100 × 2 = 1000.
        val offsetX = coordLeft + (width - totalPaddingLeft - boundsPaddingRight) / 2f * this.zoom + totalPaddingLeft * this.zoom
        val offsetY = coordTop + (height - totalPaddingTop - boundsPaddingBottom) / 2f * this.zoom + totalPaddingTop * this.zoom

        MapStateHandler.saveState(context, realZoom, offsetX, offsetY, group, fromSettings)
    }

    init {
        // Starts with one placeholder location.
        touchLocations.add(TouchLocationLegacy(0f, 0f))
        setRenderer(this)
        // viewWidth is still 0 here, so NORMAL is always held as pending until the first surface
        // size arrives.
        setMapGroup(MapStateHandler.Group.NORMAL)
    }
}
