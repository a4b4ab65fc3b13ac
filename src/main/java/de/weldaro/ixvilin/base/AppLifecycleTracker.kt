package de.weldaro.ixvilin.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Application base that follows the started activities. When the app returns from the background
 * (no activity started → one started), a "came to foreground" flag is raised; the animation and
 * map screens read it to jump to the current time once and then consume it.
 */
open class AppLifecycleTracker : Application(), Application.ActivityLifecycleCallbacks {

    private var startedActivities = 0
    private var wasInBackground = false

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        // Only a return from the background counts, not the very first start.
        if (startedActivities == 0 && wasInBackground) {
            cameToForeground = true
            wasInBackground = false
        }
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        // A configuration change stops and restarts the activity without leaving the app.
        if (startedActivities <= 0 && !activity.isChangingConfigurations) {
            startedActivities = 0
            wasInBackground = true
        } else if (startedActivities < 0) {
            startedActivities = 0
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        @Volatile
        private var cameToForeground = false

        /** True after the app came back from the background until the flag is consumed. */
        @JvmStatic
        fun isForeground(): Boolean = cameToForeground

        @JvmStatic
        fun isAppInForeground(): Boolean = cameToForeground

        /** Consumes the foreground event. */
        @JvmStatic
        fun forceBackground() {
            cameToForeground = false
        }

        @JvmStatic
        fun resetForeground() {
            cameToForeground = false
        }

        /** The content was loaded after the return to the foreground; the event is consumed. */
        @JvmStatic
        fun onContentLoaded() {
            cameToForeground = false
        }
    }
}
