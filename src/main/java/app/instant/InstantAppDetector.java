/*
 * Reports whether the app runs as an instant app, caching the answer in two static fields keyed by
 * the application context; the method is synchronized so that pair is read and written together.
 */
package app.instant;

import platform.ApiLevels;

import android.content.Context;

public class InstantAppDetector {
    private static Context appContext;

    private static Boolean cachedInstantApp;

    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context previousContext = appContext;
        // The cached answer is reused only when the very same application context object is passed
        // again; a different context or an empty cache forces a fresh check.
        if (previousContext == null || cachedInstantApp == null || previousContext != applicationContext) {
            cachedInstantApp = null;
            if (ApiLevels.atLeastOreo()) {
                cachedInstantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
            } else {
                // Below Oreo, finding the instant-apps runtime class on the class loader is taken
                // as the answer.
                try {
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    cachedInstantApp = Boolean.FALSE;
                }
            }
            appContext = applicationContext;
        }
        return cachedInstantApp;
    }
}
