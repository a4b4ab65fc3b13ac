/*
 * Abstract drawing API for a meteogram. Callers hand in forecast and warning data and call setMode
 * with a mode and view size to get a MeteogramSize back. They then call the onDraw methods with a
 * CanvasDelegate to paint each track and legend. onScroll maps a float offset to the
 * MeteogramHandleData at that spot, and scrollOffsetForTimeStamp maps a long timestamp back to a
 * float offset. The nested CppProxy forwards every abstract method to a native function keyed by a
 * long handle, and it releases that handle at most once.
 */
package de.weldaro.ixvilin.shared.graphs;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * \brief Interface/abstract class for drawing Meteogram-related elements
 */
public abstract class MeteogrammRenderer {
    /**
     * single point to retrieve initial instance
     */
    public static MeteogrammRenderer createGraph(float devicePixelRatio, int dpi, DateUtils dateUtils) {
        // The native library is not shipped, so the stand-in renderer answers instead.
        return new MeteogrammRendererStandIn(devicePixelRatio);
    }
    
    /**
     * forecast data
     */
    public abstract void setData(StationForecastFavorite d);
    
    /**
     * warning data
     */
    public abstract void setWarnings(StationWarning d);
    
    /**
     * set the meteogram mode and returns the resulting sizes
     */
    public abstract MeteogramSize setMode(MeteogramMode mode, int width, int height);
    
    /**
     * The track draws (meteogram, warnings, weather icons, wind) take a y argument, while the
     * legend draws take only the canvas, so the caller picks each track's vertical position.
     */
    public abstract void onDrawMeteogramm(CanvasDelegate context, int y);
    
    public abstract void onDrawMeteogrammLegendLeft(CanvasDelegate context);
    
    public abstract void onDrawMeteogrammLegendRight(CanvasDelegate context);
    
    public abstract void onDrawWarnings(CanvasDelegate context, int y);
    
    public abstract void onDrawWarningsLegendLeft(CanvasDelegate context);
    
    public abstract void onDrawWeatherIcons(CanvasDelegate context, int y);
    
    public abstract void onDrawWind(CanvasDelegate context, int y);
    
    public abstract void onDrawWindLegendLeft(CanvasDelegate context);
    
    /**
     * (scroll_offset)
     */
    public abstract MeteogramHandleData onScroll(float offsetFromScreenLeft);
    
    /**
     * @return position (scroll_offset)
     */
    public abstract float scrollOffsetForTimeStamp(long timeStamp);
    
    /**
     * Its constructor is private, so only code inside MeteogrammRenderer or native code can create
     * one. Each override passes nativeRef as the first argument to a matching private native
     * method and returns that method's result unchanged.
     */
    private static final class CppProxy extends MeteogrammRenderer {
        /**
         * Starts false and is flipped by the first destroy call, so the native object is released
         * at most once even if destroy and finalize both run.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        
        private final long nativeRef;
        
        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so every native call below
            // receives a non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        
        private native void nativeDestroy(long nativeRef);
        
        public void _djinni_private_destroy() {
            // getAndSet returns the previous value in one atomic step: the first caller sees false
            // and goes on to nativeDestroy, and any later or concurrent caller sees true and skips
            // it.
            boolean _djinni_private_do_destroy = !destroyed.getAndSet(true);
            if (_djinni_private_do_destroy) {
                nativeDestroy(nativeRef);
            }
        }
        
        @Override
        protected void finalize() {
            try {
                // Finalization goes through the same guarded destroy, so it does nothing if
                // destroy was already called explicitly.
                this._djinni_private_destroy();
                super.finalize();
            } catch (Throwable undeclared$) {
                // Any Throwable, including one from super.finalize, leaves unchecked through
                // rethrow$.
                throw rethrow$(undeclared$);
            }
        }
        
        /**
         * Native factory that takes the same three arguments as the outer createGraph.
         */
        public static native MeteogrammRenderer createGraph(float devicePixelRatio, int dpi, DateUtils dateUtils);
        
        @Override
        public void setData(StationForecastFavorite d) {
            native_setData(this.nativeRef, d);
        }
        
        private native void native_setData(long _nativeRef, StationForecastFavorite d);
        
        @Override
        public void setWarnings(StationWarning d) {
            native_setWarnings(this.nativeRef, d);
        }
        
        private native void native_setWarnings(long _nativeRef, StationWarning d);
        
        @Override
        public MeteogramSize setMode(MeteogramMode mode, int width, int height) {
            // Returns whatever MeteogramSize the native side builds; the Java side adds no checks
            // and no caching.
            return native_setMode(this.nativeRef, mode, width, height);
        }
        
        private native MeteogramSize native_setMode(long _nativeRef, MeteogramMode mode, int width,
                int height);
        
        @Override
        public void onDrawMeteogramm(CanvasDelegate context, int y) {
            native_onDrawMeteogramm(this.nativeRef, context, y);
        }
        
        private native void native_onDrawMeteogramm(long _nativeRef, CanvasDelegate context, int y);
        
        @Override
        public void onDrawMeteogrammLegendLeft(CanvasDelegate context) {
            native_onDrawMeteogrammLegendLeft(this.nativeRef, context);
        }
        
        private native void native_onDrawMeteogrammLegendLeft(long _nativeRef, CanvasDelegate context);
        
        @Override
        public void onDrawMeteogrammLegendRight(CanvasDelegate context) {
            native_onDrawMeteogrammLegendRight(this.nativeRef, context);
        }
        
        private native void native_onDrawMeteogrammLegendRight(long _nativeRef, CanvasDelegate context);
        
        @Override
        public void onDrawWarnings(CanvasDelegate context, int y) {
            native_onDrawWarnings(this.nativeRef, context, y);
        }
        
        private native void native_onDrawWarnings(long _nativeRef, CanvasDelegate context, int y);
        
        @Override
        public void onDrawWarningsLegendLeft(CanvasDelegate context) {
            native_onDrawWarningsLegendLeft(this.nativeRef, context);
        }
        
        private native void native_onDrawWarningsLegendLeft(long _nativeRef, CanvasDelegate context);
        
        @Override
        public void onDrawWeatherIcons(CanvasDelegate context, int y) {
            native_onDrawWeatherIcons(this.nativeRef, context, y);
        }
        
        private native void native_onDrawWeatherIcons(long _nativeRef, CanvasDelegate context, int y);
        
        @Override
        public void onDrawWind(CanvasDelegate context, int y) {
            native_onDrawWind(this.nativeRef, context, y);
        }
        
        private native void native_onDrawWind(long _nativeRef, CanvasDelegate context, int y);
        
        @Override
        public void onDrawWindLegendLeft(CanvasDelegate context) {
            native_onDrawWindLegendLeft(this.nativeRef, context);
        }
        
        private native void native_onDrawWindLegendLeft(long _nativeRef, CanvasDelegate context);
        
        @Override
        public MeteogramHandleData onScroll(float offsetFromScreenLeft) {
            return native_onScroll(this.nativeRef, offsetFromScreenLeft);
        }
        
        private native MeteogramHandleData native_onScroll(long _nativeRef, float offsetFromScreenLeft);
        
        /**
         * The inverse direction of onScroll: a long timestamp goes in and a float offset comes
         * out.
         */
        @Override
        public float scrollOffsetForTimeStamp(long timeStamp) {
            return native_scrollOffsetForTimeStamp(this.nativeRef, timeStamp);
        }
        
        private native float native_scrollOffsetForTimeStamp(long _nativeRef, long timeStamp);
        
        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The cast to the type parameter T is erased at runtime, so a checked Throwable is
            // thrown without a throws clause. The RuntimeException return type only lets callers
            // write throw rethrow$(...).
            throw (T) thrown;
        }
    }
}
