/*
 * Exposes a map renderer to Kotlin callers and backs it with native code. Callers get an instance
 * from the companion factories, or they get a CppProxy that wraps a native object through a Long
 * handle. Each CppProxy override passes that handle to a private external function of the matching
 * name, followed by the arguments in declaration order and unchanged. CppProxy keeps no map state
 * in Kotlin, so every getter crosses JNI and returns whatever native code holds at that moment. A
 * CppProxy can only be built around a non-zero handle, and it registers that handle with
 * NativeObjectManager during construction.
 */
package de.weldaro.ixvilin.shared.map

import com.snapchat.djinni.NativeObjectManager
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every member is abstract and the class declares no fields, so all behaviour and state come from
 * a subclass. CppProxy below is the subclass shown here.
 */
abstract class MapViewRenderer {
    companion object {
        @JvmStatic
        fun create(
            mapViewRendererDelegate: MapViewRendererDelegate,
            density: Float,
        ): MapViewRenderer = MapViewRendererStandIn(mapViewRendererDelegate, density)

        @JvmStatic
        fun createNonInteractive(
            mapViewRendererDelegate: MapViewRendererDelegate,
            density: Float,
            addBorderOverlay: Boolean,
        ): MapViewRenderer = MapViewRendererStandIn(mapViewRendererDelegate, density)
    }

    /**
     * In CppProxy, lat, lon and showSwitzerland reach native code with no range check, so NaN or
     * out-of-range values are not caught on the Kotlin side.
     */
    abstract fun initPosition(lat: Float, lon: Float, showSwitzerland: Boolean)

    /**
     * A JNI call runs on the thread that makes it and starts no thread of its own. In CppProxy
     * this returns only when native_runTimerThread returns, and the caller decides which thread it
     * occupies.
     */
    abstract fun runTimerThread()

    /**
     * Like runTimerThread, this runs on whichever thread calls it. The Kotlin side creates no
     * thread here.
     */
    abstract fun runBitmapLoaderThread()

    /**
     * Width and height are plain Ints that CppProxy passes without checks, so zero or negative
     * sizes reach native code as given.
     */
    abstract fun onSurfaceChanged(width: Int, height: Int)

    abstract fun onSurfaceCreated()

    abstract fun onDrawFrame()

    abstract fun doPause()

    /**
     * In CppProxy, shutdown only calls native_shutdown. It does not clear nativeRef or call
     * nativeDestroy, so the proxy stays registered and later calls still pass the same handle.
     */
    abstract fun shutdown()

    /**
     * x, y and linesScrolled go to native code in a single call, and nothing on the Kotlin side
     * scales them by density.
     */
    abstract fun onWheelScroll(x: Float, y: Float, linesScrolled: Float)

    /**
     * The TouchEventLegacy object itself crosses JNI rather than copies of its fields, so native
     * code reads whatever the object holds at the time of the call.
     */
    abstract fun onTouchEvent(event: TouchEventLegacy)

    abstract fun checkbounds()

    abstract fun zoomOut()

    abstract fun hideMap()

    abstract fun animateToBounds()

    abstract fun setUseAndroid6Shaders(useAndroid6Shaders: Boolean)

    abstract fun calculateMaxZoom(checkBounds: Boolean)

    abstract fun setHomescreenCustomBoundsMode()

    /**
     * CppProxy returns the ByteArray exactly as native code produces it. The Kotlin side checks
     * neither the four Ints nor the length of the result, so a caller cannot rely on width and
     * height to predict the size.
     */
    abstract fun getSharePixels(leftOffset: Int, rightOffset: Int, width: Int, height: Int): ByteArray

    abstract fun animateToCenter(destX: Float, destY: Float, targetZoom: Float)

    /**
     * The listener object is handed to native code. CppProxy keeps no Kotlin field for it, so
     * there is nothing to clear here when a new listener is set.
     */
    abstract fun setOnBoundsChangeListener(boundsChangeListener: BoundsChangeListener)

    /**
     * Zoom and both centre coordinates travel in one native call, so native code receives them
     * together rather than through separate setter calls.
     */
    abstract fun setZoomAndCenter(zoom: Float, x: Float, y: Float)

    /**
     * CppProxy caches nothing here. Each call crosses JNI, so reading the zoom right after setZoom
     * returns whatever native code made of the value it was given.
     */
    abstract fun getZoom(): Float

    abstract fun setZoom(zoom: Float)

    /**
     * Each of the four padding sides has its own getter and setter, and each is a separate JNI
     * call. Setting all four takes four crossings with no batching.
     */
    abstract fun getBoundsPaddingLeft(): Int

    abstract fun setBoundsPaddingLeft(padding: Int)

    abstract fun getBoundsPaddingRight(): Int

    abstract fun setBoundsPaddingRight(padding: Int)

    abstract fun getBoundsPaddingTop(): Int

    abstract fun setBoundsPaddingTop(padding: Int)

    abstract fun getBoundsPaddingBottom(): Int

    abstract fun setBoundsPaddingBottom(padding: Int)

    /**
     * getCoordLeft and getCoordTop read the matching values back from native code rather than from
     * anything stored in Kotlin.
     */
    abstract fun setMapCoords(coordLeft: Float, coordTop: Float)

    /**
     * The BoundsType value crosses JNI as an object. The Theme passed to setTheme and the list
     * passed to setBrdRegion cross the same way.
     */
    abstract fun setBounds(bounds: BoundsType)

    abstract fun setTheme(theme: Theme)

    abstract fun setGreen(green: Boolean)

    abstract fun setIsWindowsDesktop(desktop: Boolean)

    abstract fun getWidth(): Int

    abstract fun getHeight(): Int

    abstract fun getCenterX(): Float

    abstract fun getCenterY(): Float

    /**
     * All four edges are Floats in the order left, top, right, bottom. Swapped arguments still
     * compile and only change what native code receives.
     */
    abstract fun animateTo(destLeft: Float, destTop: Float, destRight: Float, destBottom: Float)

    /**
     * These bounds come back as Int, while animateTo takes Float edges, so code that mixes them
     * needs explicit toFloat or toInt conversions.
     */
    abstract fun getBoundsLeft(): Int

    abstract fun getBoundsRight(): Int

    abstract fun getBoundsTop(): Int

    abstract fun getBoundsBottom(): Int

    /**
     * CppProxy asks native code for this flag directly; it is not derived from getZoom on the
     * Kotlin side.
     */
    abstract fun isAtMaxZoom(): Boolean

    abstract fun resetPositionInitialization()

    /**
     * The parameter is java.util.ArrayList rather than List, so a caller holding some other List
     * implementation must first copy it into an ArrayList.
     */
    abstract fun setBrdRegion(regions: ArrayList<WarnregionTriangulation>)

    abstract fun getCoordLeft(): Float

    abstract fun getCoordTop(): Float

    /**
     * The constructor is private, so instances come only from inside this class or from native
     * code through JNI. Each instance wraps a single native object whose handle is the immutable
     * nativeRef.
     */
    class CppProxy private constructor(
        private val nativeRef: Long,
    ): MapViewRenderer() {
        // Read on every call, but its value is not acted upon.
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        /**
         * Runs once per instance, before any override can be called.
         */
        init {
            // error throws IllegalStateException, so a zero handle is never registered and no
            // override ever passes zero to native code.
            if (nativeRef == 0L) error("nativeRef is zero")
            // Hands NativeObjectManager this proxy together with its handle, so the native
            // object's release is tied to the proxy. Within this class, this is the only place the
            // handle is given out.
            NativeObjectManager.register(this, nativeRef)
        }


        companion object {
            /**
             * Static and taking only the handle, so it can free a native object without a live
             * proxy instance.
             */
            @JvmStatic
            external fun nativeDestroy(nativeRef: Long)
        }

        /**
         * Every override below follows this shape: it reads the handle, then calls the private
         * external function of the same name with the remaining arguments in declaration order.
         */
        override fun initPosition(lat: Float, lon: Float, showSwitzerland: Boolean) {
            destroyed.get()
            native_initPosition(nativeRef, lat, lon, showSwitzerland)
        }

        /**
         * JNI binds each external function to a native symbol derived from the package, class and
         * function name. Renaming one, or moving the class, makes the call fail with
         * UnsatisfiedLinkError.
         */
        private external fun native_initPosition(
            _nativeRef: Long,
            lat: Float,
            lon: Float,
            showSwitzerland: Boolean,
        )

        override fun runTimerThread() {
            destroyed.get()
            native_runTimerThread(nativeRef)
        }

        private external fun native_runTimerThread(_nativeRef: Long)

        override fun runBitmapLoaderThread() {
            destroyed.get()
            native_runBitmapLoaderThread(nativeRef)
        }

        private external fun native_runBitmapLoaderThread(_nativeRef: Long)

        override fun onSurfaceChanged(width: Int, height: Int) {
            destroyed.get()
            native_onSurfaceChanged(nativeRef, width, height)
        }

        private external fun native_onSurfaceChanged(
            _nativeRef: Long,
            width: Int,
            height: Int,
        )

        override fun onSurfaceCreated() {
            destroyed.get()
            native_onSurfaceCreated(nativeRef)
        }

        private external fun native_onSurfaceCreated(_nativeRef: Long)

        override fun onDrawFrame() {
            destroyed.get()
            native_onDrawFrame(nativeRef)
        }

        private external fun native_onDrawFrame(_nativeRef: Long)

        override fun doPause() {
            destroyed.get()
            native_doPause(nativeRef)
        }

        private external fun native_doPause(_nativeRef: Long)

        override fun shutdown() {
            destroyed.get()
            native_shutdown(nativeRef)
        }

        private external fun native_shutdown(_nativeRef: Long)

        override fun onWheelScroll(x: Float, y: Float, linesScrolled: Float) {
            destroyed.get()
            native_onWheelScroll(nativeRef, x, y, linesScrolled)
        }

        private external fun native_onWheelScroll(
            _nativeRef: Long,
            x: Float,
            y: Float,
            linesScrolled: Float,
        )

        override fun onTouchEvent(event: TouchEventLegacy) {
            destroyed.get()
            native_onTouchEvent(nativeRef, event)
        }

        private external fun native_onTouchEvent(_nativeRef: Long, event: TouchEventLegacy)

        override fun checkbounds() {
            destroyed.get()
            native_checkbounds(nativeRef)
        }

        private external fun native_checkbounds(_nativeRef: Long)

        override fun zoomOut() {
            destroyed.get()
            native_zoomOut(nativeRef)
        }

        private external fun native_zoomOut(_nativeRef: Long)

        override fun hideMap() {
            destroyed.get()
            native_hideMap(nativeRef)
        }

        private external fun native_hideMap(_nativeRef: Long)

        override fun animateToBounds() {
            destroyed.get()
            native_animateToBounds(nativeRef)
        }

        private external fun native_animateToBounds(_nativeRef: Long)

        override fun setUseAndroid6Shaders(useAndroid6Shaders: Boolean) {
            destroyed.get()
            native_setUseAndroid6Shaders(nativeRef, useAndroid6Shaders)
        }

        private external fun native_setUseAndroid6Shaders(_nativeRef: Long, useAndroid6Shaders: Boolean)

        override fun calculateMaxZoom(checkBounds: Boolean) {
            destroyed.get()
            native_calculateMaxZoom(nativeRef, checkBounds)
        }

        private external fun native_calculateMaxZoom(_nativeRef: Long, checkBounds: Boolean)

        override fun setHomescreenCustomBoundsMode() {
            destroyed.get()
            native_setHomescreenCustomBoundsMode(nativeRef)
        }

        private external fun native_setHomescreenCustomBoundsMode(_nativeRef: Long)

        /**
         * The array is returned exactly as received, and the proxy keeps no reference to it, so
         * the caller alone holds it afterwards.
         */
        override fun getSharePixels(
            leftOffset: Int,
            rightOffset: Int,
            width: Int,
            height: Int,
        ): ByteArray {
            destroyed.get()
            return native_getSharePixels(nativeRef, leftOffset, rightOffset, width, height)
        }

        private external fun native_getSharePixels(
            _nativeRef: Long,
            leftOffset: Int,
            rightOffset: Int,
            width: Int,
            height: Int,
        ): ByteArray

        override fun animateToCenter(destX: Float, destY: Float, targetZoom: Float) {
            destroyed.get()
            native_animateToCenter(nativeRef, destX, destY, targetZoom)
        }

        private external fun native_animateToCenter(
            _nativeRef: Long,
            destX: Float,
            destY: Float,
            targetZoom: Float,
        )

        override fun setOnBoundsChangeListener(boundsChangeListener: BoundsChangeListener) {
            destroyed.get()
            native_setOnBoundsChangeListener(nativeRef, boundsChangeListener)
        }

        private external fun native_setOnBoundsChangeListener(
            _nativeRef: Long,
            boundsChangeListener: BoundsChangeListener,
        )

        override fun setZoomAndCenter(zoom: Float, x: Float, y: Float) {
            destroyed.get()
            native_setZoomAndCenter(nativeRef, zoom, x, y)
        }

        private external fun native_setZoomAndCenter(
            _nativeRef: Long,
            zoom: Float,
            x: Float,
            y: Float,
        )

        override fun setZoom(zoom: Float) {
            destroyed.get()
            native_setZoom(nativeRef, zoom)
        }

        private external fun native_setZoom(_nativeRef: Long, zoom: Float)

        override fun setBoundsPaddingLeft(padding: Int) {
            destroyed.get()
            native_setBoundsPaddingLeft(nativeRef, padding)
        }

        private external fun native_setBoundsPaddingLeft(_nativeRef: Long, padding: Int)

        override fun setBoundsPaddingRight(padding: Int) {
            destroyed.get()
            native_setBoundsPaddingRight(nativeRef, padding)
        }

        private external fun native_setBoundsPaddingRight(_nativeRef: Long, padding: Int)

        override fun setBoundsPaddingTop(padding: Int) {
            destroyed.get()
            native_setBoundsPaddingTop(nativeRef, padding)
        }

        private external fun native_setBoundsPaddingTop(_nativeRef: Long, padding: Int)

        override fun setBoundsPaddingBottom(padding: Int) {
            destroyed.get()
            native_setBoundsPaddingBottom(nativeRef, padding)
        }

        private external fun native_setBoundsPaddingBottom(_nativeRef: Long, padding: Int)

        override fun setMapCoords(coordLeft: Float, coordTop: Float) {
            destroyed.get()
            native_setMapCoords(nativeRef, coordLeft, coordTop)
        }

        private external fun native_setMapCoords(_nativeRef: Long, coordLeft: Float, coordTop: Float)

        override fun setBounds(bounds: BoundsType) {
            destroyed.get()
            native_setBounds(nativeRef, bounds)
        }

        private external fun native_setBounds(_nativeRef: Long, bounds: BoundsType)

        override fun setTheme(theme: Theme) {
            destroyed.get()
            native_setTheme(nativeRef, theme)
        }

        private external fun native_setTheme(_nativeRef: Long, theme: Theme)

        override fun setGreen(green: Boolean) {
            destroyed.get()
            native_setGreen(nativeRef, green)
        }

        private external fun native_setGreen(_nativeRef: Long, green: Boolean)

        override fun setIsWindowsDesktop(desktop: Boolean) {
            destroyed.get()
            native_setIsWindowsDesktop(nativeRef, desktop)
        }

        private external fun native_setIsWindowsDesktop(_nativeRef: Long, desktop: Boolean)

        override fun getZoom(): Float {
            destroyed.get()
            return native_getZoom(nativeRef)
        }

        private external fun native_getZoom(_nativeRef: Long): Float

        override fun getBoundsPaddingLeft(): Int {
            destroyed.get()
            return native_getBoundsPaddingLeft(nativeRef)
        }

        private external fun native_getBoundsPaddingLeft(_nativeRef: Long): Int

        override fun getBoundsPaddingRight(): Int {
            destroyed.get()
            return native_getBoundsPaddingRight(nativeRef)
        }

        private external fun native_getBoundsPaddingRight(_nativeRef: Long): Int

        override fun getBoundsPaddingTop(): Int {
            destroyed.get()
            return native_getBoundsPaddingTop(nativeRef)
        }

        private external fun native_getBoundsPaddingTop(_nativeRef: Long): Int

        override fun getBoundsPaddingBottom(): Int {
            destroyed.get()
            return native_getBoundsPaddingBottom(nativeRef)
        }

        private external fun native_getBoundsPaddingBottom(_nativeRef: Long): Int

        override fun getWidth(): Int {
            destroyed.get()
            return native_getWidth(nativeRef)
        }

        private external fun native_getWidth(_nativeRef: Long): Int

        override fun getHeight(): Int {
            destroyed.get()
            return native_getHeight(nativeRef)
        }

        private external fun native_getHeight(_nativeRef: Long): Int

        /**
         * Centre X and Y are fetched in separate JNI calls, so reading both does not give one
         * atomic snapshot.
         */
        override fun getCenterX(): Float {
            destroyed.get()
            return native_getCenterX(nativeRef)
        }

        private external fun native_getCenterX(_nativeRef: Long): Float

        override fun getCenterY(): Float {
            destroyed.get()
            return native_getCenterY(nativeRef)
        }

        private external fun native_getCenterY(_nativeRef: Long): Float

        override fun animateTo(
            destLeft: Float,
            destTop: Float,
            destRight: Float,
            destBottom: Float,
        ) {
            destroyed.get()
            native_animateTo(nativeRef, destLeft, destTop, destRight, destBottom)
        }

        private external fun native_animateTo(
            _nativeRef: Long,
            destLeft: Float,
            destTop: Float,
            destRight: Float,
            destBottom: Float,
        )

        override fun getBoundsLeft(): Int {
            destroyed.get()
            return native_getBoundsLeft(nativeRef)
        }

        private external fun native_getBoundsLeft(_nativeRef: Long): Int

        override fun getBoundsRight(): Int {
            destroyed.get()
            return native_getBoundsRight(nativeRef)
        }

        private external fun native_getBoundsRight(_nativeRef: Long): Int

        override fun getBoundsTop(): Int {
            destroyed.get()
            return native_getBoundsTop(nativeRef)
        }

        private external fun native_getBoundsTop(_nativeRef: Long): Int

        override fun getBoundsBottom(): Int {
            destroyed.get()
            return native_getBoundsBottom(nativeRef)
        }

        private external fun native_getBoundsBottom(_nativeRef: Long): Int

        override fun isAtMaxZoom(): Boolean {
            destroyed.get()
            return native_isAtMaxZoom(nativeRef)
        }

        private external fun native_isAtMaxZoom(_nativeRef: Long): Boolean

        override fun resetPositionInitialization() {
            destroyed.get()
            native_resetPositionInitialization(nativeRef)
        }

        private external fun native_resetPositionInitialization(_nativeRef: Long)

        /**
         * The caller's ArrayList is passed exactly as it is; CppProxy makes no copy before the
         * call.
         */
        override fun setBrdRegion(regions: ArrayList<WarnregionTriangulation>) {
            destroyed.get()
            native_setBrdRegion(nativeRef, regions)
        }

        private external fun native_setBrdRegion(
            _nativeRef: Long,
            regions: ArrayList<WarnregionTriangulation>,
        )

        /**
         * Like the centre pair, the two coordinate reads are separate JNI calls with no combined
         * read.
         */
        override fun getCoordLeft(): Float {
            destroyed.get()
            return native_getCoordLeft(nativeRef)
        }

        private external fun native_getCoordLeft(_nativeRef: Long): Float

        override fun getCoordTop(): Float {
            destroyed.get()
            return native_getCoordTop(nativeRef)
        }

        private external fun native_getCoordTop(_nativeRef: Long): Float
    }
}
