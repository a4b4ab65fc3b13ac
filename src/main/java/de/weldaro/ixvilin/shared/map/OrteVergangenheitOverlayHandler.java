/*
 * Declares a native-backed handler with two operations, initLabels and setSelectedCategory. Its
 * CppProxy implementation keeps a nonzero native handle and passes every call through to a
 * matching native method. The native object is freed at most once, either by an explicit
 * _djinni_private_destroy call or from finalize.
 */
package de.weldaro.ixvilin.shared.map;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OrteVergangenheitOverlayHandler {
    public abstract void initLabels(MetadataDatabase metadataDatabase);

    public abstract void setSelectedCategory(OrteVergangenheitCat orteVergangenheitCat);

    private static final class CppProxy extends OrteVergangenheitOverlayHandler {
        /**
         * Flags whether nativeDestroy has already run, so explicit destruction and finalization
         * together free the handle only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        @Override
        protected void finalize() {
            try {
                _djinni_private_destroy();
                super.finalize();
            } catch (Throwable throwable) {
                rethrow(throwable);
            }
        }

        /**
         * The unchecked cast to T lets a checked Throwable escape without being declared. The
         * method always throws and never returns.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        public void _djinni_private_destroy() {
            // getAndSet returns the previous value, so only the first caller sees false and calls
            // nativeDestroy, even under concurrent calls.
            if (!destroyed.getAndSet(true))
            nativeDestroy(nativeRef);
        }

        private native void native_initLabels(long nativeRef, MetadataDatabase metadataDatabase);

        @Override
        public void initLabels(MetadataDatabase metadataDatabase) {
            native_initLabels(nativeRef, metadataDatabase);
        }

        private native void native_setSelectedCategory(long nativeRef, OrteVergangenheitCat orteVergangenheitCat);

        @Override
        public void setSelectedCategory(OrteVergangenheitCat orteVergangenheitCat) {
            native_setSelectedCategory(nativeRef, orteVergangenheitCat);
        }

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so every constructed proxy hands a nonzero handle to
            // its native calls.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
    }
}
