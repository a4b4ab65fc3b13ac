/*
 * Keeps a list of favourites behind an abstract API of add, contains, list and remove, with
 * membership checked by a warncell id string. Callers get an instance from openWithPath, which
 * returns the file-backed implementation. The nested CppProxy is a second implementation that
 * forwards each call unchanged to native code through a handle it holds. The proxy releases that
 * handle at most once, either through destroy or, if no one called it, through finalization.
 */
package de.weldaro.ixvilin.shared.general;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FwFavoriteStorage {

    public abstract void addFavorite(FwFavorite favorite);

    /**
     * Looks up by warncell id rather than by FwFavorite, so callers can test membership without
     * building a favourite object.
     */
    public abstract boolean containsFavorite(String warncellId);

    public abstract ArrayList<FwFavorite> getFavorites();

    /**
     * Static factory. The native library is not shipped, so the favourites are kept by
     * FileFwFavoriteStorage in the file at path.
     */
    public static FwFavoriteStorage openWithPath(String path) {
        return new FileFwFavoriteStorage(path);
    }

    public abstract void removeFavorite(FwFavorite favorite);

    private static final class CppProxy extends FwFavoriteStorage {
        /**
         * Set to true on the first destroy, so the native handle is freed only once, even when
         * destroy and finalize run on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        // Name is referenced from jni code
        @SuppressWarnings("unused")
        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so each forwarding method can pass nativeRef on
            // without checking it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        @Override
        public void addFavorite(FwFavorite favorite) {
            native_addFavorite(this.nativeRef, favorite);
        }

        @Override
        public boolean containsFavorite(String warncellId) {
            return native_containsFavorite(this.nativeRef, warncellId);
        }

        public void destroy() {
            // getAndSet swaps the value atomically and returns the old one. The first caller sees
            // false and frees the handle; every later caller sees true and does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the handle if no one called destroy. If destroy already ran, the flag makes
            // this call a no-op.
            destroy();
            super.finalize();
        }

        @Override
        public ArrayList<FwFavorite> getFavorites() {
            return native_getFavorites(this.nativeRef);
        }

        @Override
        public void removeFavorite(FwFavorite favorite) {
            native_removeFavorite(this.nativeRef, favorite);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_addFavorite(long nativeRef, FwFavorite favorite);
        private native boolean native_containsFavorite(long nativeRef, String warncellId);
        private native ArrayList<FwFavorite> native_getFavorites(long nativeRef);
        private native void native_removeFavorite(long nativeRef, FwFavorite favorite);
    }
}
