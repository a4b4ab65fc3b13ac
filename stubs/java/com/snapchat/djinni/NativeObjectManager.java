/*
 * Stand-in for Djinni's support runtime (com.snapchat.djinni), which is not served by any
 * registry. Written from the app's callers: every CppProxy registers itself with its native
 * handle so that the handle is released once the proxy is collected.
 */
package com.snapchat.djinni;

import java.lang.ref.Cleaner;

public final class NativeObjectManager {
    private static final Cleaner CLEANER = Cleaner.create();

    private NativeObjectManager() {}

    /** Ties the native handle to the proxy's lifetime: nativeDestroy runs once it is unreachable. */
    public static void register(Object proxy, long nativeRef) {
        Class<?> type = proxy.getClass();
        CLEANER.register(proxy, () -> destroy(type, nativeRef));
    }

    private static void destroy(Class<?> type, long nativeRef) {
        try {
            java.lang.reflect.Method m = type.getDeclaredMethod("nativeDestroy", long.class);
            m.setAccessible(true);
            m.invoke(null, nativeRef);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // no native side to release (stand-in objects hold no native memory)
        }
    }
}
