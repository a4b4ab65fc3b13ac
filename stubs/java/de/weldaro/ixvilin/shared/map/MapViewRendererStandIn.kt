/*
 * Keeps the map state in plain fields and derives the rest from them: each call that moves the
 * view (setZoom, setZoomAndCenter, initPosition, zoomOut, animateTo, animateToCenter) goes through
 * changed(), which notifies the bounds listener, if one is set, and then invalidates the delegate.
 * The bounds getters subtract the paddings from the surface size, so a 1080x1920 surface with 40
 * px bottom padding gives 1880. Surface size and map coordinate changes notify no one.
 */
package de.weldaro.ixvilin.shared.map

import java.util.ArrayList

/**
 * Stand-in for the map view renderer of the native dwd_shared library (not shipped): it keeps the
 * map state the callers set and read back (size, zoom, centre, map coordinates, paddings, theme,
 * region triangulation), tells the bounds listener when zoom or centre change, and draws nothing.
 * Animations jump to their target at once; a share picture is blank (all pixels 0, RGBA).
 */
class MapViewRendererStandIn(
    private val delegate: MapViewRendererDelegate,
    val density: Float,
) : MapViewRenderer() {
    private var width = 0
    private var height = 0
    private var zoom = 1f
    private var centerX = 0f
    private var centerY = 0f
    private var coordLeft = 0f
    private var coordTop = 0f
    private var paddingLeft = 0
    private var paddingRight = 0
    private var paddingTop = 0
    private var paddingBottom = 0
    private var boundsListener: BoundsChangeListener? = null
    var bounds: BoundsType? = null
        private set
    var theme: Theme? = null
        private set
    var brdRegion: ArrayList<WarnregionTriangulation> = ArrayList()
        private set

    private fun changed() {
        boundsListener?.onBoundsChanged()
        delegate.invalidate()
    }

    override fun initPosition(lat: Float, lon: Float, showSwitzerland: Boolean) {
        centerX = TriangulatedRegionHelper.projectX(lon.toDouble()).toFloat()
        centerY = TriangulatedRegionHelper.projectY(lat.toDouble()).toFloat()
        changed()
    }

    override fun runTimerThread() {}
    override fun runBitmapLoaderThread() {}

    override fun onSurfaceChanged(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    override fun onSurfaceCreated() {}
    override fun onDrawFrame() {}
    override fun doPause() {}
    override fun shutdown() {}
    override fun onWheelScroll(x: Float, y: Float, linesScrolled: Float) {}
    override fun onTouchEvent(event: TouchEventLegacy) {}
    override fun checkbounds() {}

    override fun zoomOut() {
        zoom = 1f
        changed()
    }

    override fun hideMap() {}
    override fun animateToBounds() {}
    override fun setUseAndroid6Shaders(useAndroid6Shaders: Boolean) {}
    override fun calculateMaxZoom(checkBounds: Boolean) {}
    override fun setHomescreenCustomBoundsMode() {}

    override fun getSharePixels(leftOffset: Int, rightOffset: Int, width: Int, height: Int): ByteArray =
        ByteArray(maxOf(0, width) * maxOf(0, height) * 4)

    override fun animateToCenter(destX: Float, destY: Float, targetZoom: Float) = setZoomAndCenter(targetZoom, destX, destY)

    override fun setOnBoundsChangeListener(boundsChangeListener: BoundsChangeListener) {
        boundsListener = boundsChangeListener
    }

    override fun setZoomAndCenter(zoom: Float, x: Float, y: Float) {
        this.zoom = zoom
        centerX = x
        centerY = y
        changed()
    }

    override fun getZoom(): Float = zoom

    override fun setZoom(zoom: Float) {
        this.zoom = zoom
        changed()
    }

    override fun getBoundsPaddingLeft(): Int = paddingLeft
    override fun setBoundsPaddingLeft(padding: Int) { paddingLeft = padding }
    override fun getBoundsPaddingRight(): Int = paddingRight
    override fun setBoundsPaddingRight(padding: Int) { paddingRight = padding }
    override fun getBoundsPaddingTop(): Int = paddingTop
    override fun setBoundsPaddingTop(padding: Int) { paddingTop = padding }
    override fun getBoundsPaddingBottom(): Int = paddingBottom
    override fun setBoundsPaddingBottom(padding: Int) { paddingBottom = padding }

    override fun setMapCoords(coordLeft: Float, coordTop: Float) {
        this.coordLeft = coordLeft
        this.coordTop = coordTop
    }

    override fun setBounds(bounds: BoundsType) { this.bounds = bounds }
    override fun setTheme(theme: Theme) { this.theme = theme }
    override fun setGreen(green: Boolean) {}
    override fun setIsWindowsDesktop(desktop: Boolean) {}
    override fun getWidth(): Int = width
    override fun getHeight(): Int = height
    override fun getCenterX(): Float = centerX
    override fun getCenterY(): Float = centerY

    override fun animateTo(destLeft: Float, destTop: Float, destRight: Float, destBottom: Float) =
        setZoomAndCenter(zoom, (destLeft + destRight) / 2, (destTop + destBottom) / 2)

    override fun getBoundsLeft(): Int = paddingLeft
    override fun getBoundsRight(): Int = width - paddingRight
    override fun getBoundsTop(): Int = paddingTop
    override fun getBoundsBottom(): Int = height - paddingBottom
    override fun isAtMaxZoom(): Boolean = false
    override fun resetPositionInitialization() {}

    override fun setBrdRegion(regions: ArrayList<WarnregionTriangulation>) {
        brdRegion = regions
    }

    override fun getCoordLeft(): Float = coordLeft
    override fun getCoordTop(): Float = coordTop
}
