/*
 * Takes in region geometry and per-region data for the overlay: setGaforRegions receives the
 * triangulated regions and setData receives the data points to show on them. CppProxy, the
 * implementation shown, forwards both lists unchanged to native code through a handle. It releases
 * that handle once, through destroy or finalization.
 */
package de.weldaro.ixvilin.shared.map;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("ALL")
public abstract class GaforOverlayHandler {
    public abstract void setData(ArrayList<GaforDataPoint> data);

    public abstract void setGaforRegions(ArrayList<WarnregionTriangulation> triangulations);

    private static final class CppProxy extends GaforOverlayHandler {
        /**
         * Becomes true on the first destroy, so the handle is never released twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        // Name is referenced from jni code
        @SuppressWarnings("unused")
        private CppProxy(long nativeRef) {
            // Construction fails on a zero handle, so the forwarding methods never receive one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Only the caller that flips the flag from false to true frees the handle.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void setData(ArrayList<GaforDataPoint> data) {
            native_setData(this.nativeRef, data);
        }

        @Override
        public void setGaforRegions(ArrayList<WarnregionTriangulation> triangulations) {
            native_setGaforRegions(this.nativeRef, triangulations);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_setData(long nativeRef, ArrayList<GaforDataPoint> data);
        private native void native_setGaforRegions(long nativeRef, ArrayList<WarnregionTriangulation> triangulations);
    }
}
