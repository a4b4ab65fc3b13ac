/*
 * Answers airport lookups behind an abstract API: by ICAO code, by substring for autocompletion,
 * and by latitude and longitude for nearby and nearest airports. metadataDatabaseWithPath returns
 * the SQLite-backed implementation for a database file. The nested CppProxy instead forwards each
 * query unchanged to native code through a handle fixed at construction. The proxy frees that
 * handle once, through destroy or finalization, and an atomic flag stops a second release.
 */
package de.weldaro.ixvilin.shared.general;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FwMetadataDatabase {

    public abstract Airport getAirport(String icao);

    public abstract ArrayList<Airport> getAirportsAutocompletion(String substring);

    /**
     * Takes single-precision float coordinates and returns a list, while getNearestAirport takes
     * the same input and returns a single Airport.
     */
    public abstract ArrayList<Airport> getNearbyAirports(float lat, float lon);

    public abstract Airport getNearestAirport(float lat, float lon);

    /**
     * Static factory. The native library is not shipped, so the airport queries are answered by
     * SqliteFwMetadataDatabase over the file at path.
     */
    public static FwMetadataDatabase metadataDatabaseWithPath(String path) {
        return new SqliteFwMetadataDatabase(path);
    }

    private static final class CppProxy extends FwMetadataDatabase {
        /**
         * Set by the first destroy, so nativeDestroy is called only once for this handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        // Name is referenced from jni code
        @SuppressWarnings("unused")
        private CppProxy(long nativeRef) {
            // A zero handle is rejected at construction, so each query method can forward
            // nativeRef without checking it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // The atomic swap lets destroy be called from user code and from finalize, even at the
            // same time, while the handle is still released only once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the handle if destroy was never called explicitly.
            destroy();
            super.finalize();
        }

        @Override
        public Airport getAirport(String icao) {
            return native_getAirport(this.nativeRef, icao);
        }

        @Override
        public ArrayList<Airport> getAirportsAutocompletion(String substring) {
            return native_getAirportsAutocompletion(this.nativeRef, substring);
        }

        @Override
        public ArrayList<Airport> getNearbyAirports(float lat, float lon) {
            return native_getNearbyAirports(this.nativeRef, lat, lon);
        }

        @Override
        public Airport getNearestAirport(float lat, float lon) {
            return native_getNearestAirport(this.nativeRef, lat, lon);
        }

        private native void nativeDestroy(long nativeRef);
        private native Airport native_getAirport(long nativeRef, String icao);
        private native ArrayList<Airport> native_getAirportsAutocompletion(long nativeRef, String substring);
        private native ArrayList<Airport> native_getNearbyAirports(long nativeRef, float lat, float lon);
        private native Airport native_getNearestAirport(long nativeRef, float lat, float lon);
    }
}
