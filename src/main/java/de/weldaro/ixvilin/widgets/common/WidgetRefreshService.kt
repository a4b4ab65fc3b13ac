/*
 * Keeps placed home-screen widgets refreshed through JobScheduler. scheduleAllProviders walks each
 * provider class, refreshes every placed widget once right away through refreshWidget, and then
 * schedules one persisted periodic job per widget, keyed by toJobId and carrying the widget id and
 * type as extras. When a job fires, onStartJob rebuilds a controller from those extras. If the
 * widget is gone, onStartJob cancels the job; otherwise it loads the widget asynchronously and
 * calls jobFinished from the load callback. The user-present and orientation-change receivers are
 * registered as extra refresh triggers.
 */
package de.weldaro.ixvilin.widgets.common

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import android.util.Log

import de.weldaro.ixvilin.widgets.currentweather.CurrentWeatherWidgetProvider
import de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetProvider
import de.weldaro.ixvilin.widgets.product.ProductWidgetProvider
import de.weldaro.ixvilin.widgets.valdatro.ValdaTroWidgetProvider
import de.weldaro.ixvilin.widgets.warning.WarningWidgetProvider

import app.widgets.controller.BaseAppWidgetController as WidgetController
import app.widgets.controller.WidgetControllerFactory

class WidgetRefreshService : JobService() {

    companion object {
        private val TAG = WidgetRefreshService::class.java.simpleName

        @JvmStatic
        fun scheduleAll(context: Context) {
            scheduleAllProviders(context)
        }

        private fun toJobId(widgetId: Int): Int {
            // Derives a stable job id by OR-ing a fixed mask into the widget id, so scheduling and
            // cancelling for one widget hit the same job; for example, widget 5 gives 0xa000005.
            return widgetId or (0xa000000)
        }

        ///
        /// instance scheduling
        ///

        private fun <T : BaseAppWidgetProvider> scheduleProvider(context: Context, appWidgetManager: AppWidgetManager, aClass: Class<T>, widgetType: String) {
            val componentName = ComponentName(context, aClass)
            // Returns only the widgets currently placed for this provider class, so an empty array
            // schedules nothing.
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            appWidgetIds.forEach { widgetId ->
                val success = refreshWidget(context, widgetId, widgetType, false)

                // The repeating job is only scheduled for widgets that still exist;
                // refreshWidget has already cancelled the job of a missing one.
                if (success) {
                    scheduleRepeatingJob(context, widgetId, widgetType)
                }
            }
        }

        /**
         * Each provider class is paired with the type string that later goes into the job extras
         * and createController, so the pairing here must stay consistent.
         */
        fun scheduleAllProviders(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)

            scheduleProvider(context, appWidgetManager, LongtermForecastWidgetProvider::class.java, "LongtermForecast")
            scheduleProvider(context, appWidgetManager, ValdaTroWidgetProvider::class.java, "ValdaTro")
            scheduleProvider(context, appWidgetManager, CurrentWeatherWidgetProvider::class.java, "CurrentWeather")
            scheduleProvider(context, appWidgetManager, ProductWidgetProvider::class.java, "Product")
            scheduleProvider(context, appWidgetManager, WarningWidgetProvider::class.java, "Warning")


            // register refresh opportunities
            UserPresentWidgetRefreshBroadcastReceiver.register(context, "LongtermForecast")
            OrientationChangeBroadcastReceiver.register(context, "LongtermForecast")
        }

        fun scheduleRepeatingJob(context: Context, widgetId: Int, widgetType: String) {
            val extras = PersistableBundle()
            // These extra keys must match the ones onStartJob reads back.
            extras.putInt("widgetid", widgetId)
            extras.putString("widgettype", widgetType)

            val widgetController = WidgetControllerFactory.createController(widgetType, widgetId, context)
            // setPeriodic takes milliseconds, so the controller's refreshInterval sets the job
            // period directly.
            val timeout = widgetController.refreshInterval

            // Reusing the widget's derived id means a new schedule replaces any earlier job for
            // that widget instead of stacking duplicates.
            val networkRefreshJob = JobInfo.Builder(toJobId(widgetId), ComponentName(context, WidgetRefreshService::class.java))
                    .setPeriodic(timeout)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
                    .setExtras(extras)
                    .build()

            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            val result = scheduler.schedule(networkRefreshJob)
            // The outcome is only logged; a failed schedule is not reported to callers.
            val success = result == JobScheduler.RESULT_SUCCESS
            Log.d(TAG, "scheduled job repeating: " + (if (success) "success" else "failed"))
        }

        fun cancelJob(context: Context, widgetId: Int) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            // Uses the same id derivation as scheduleRepeatingJob, so this removes that widget's
            // periodic job.
            scheduler.cancel(toJobId(widgetId))
        }

        /**
         * returns true if the widget in question exists and an update was scheduled
         */
        @JvmStatic
        fun refreshWidget(context: Context, widgetId: Int, widgetType: String, force: Boolean): Boolean {
            // force is passed on as updateLoadingState, so only forced refreshes show the loading
            // state and the refresh error; scheduleProvider passes false.
            val widgetController = WidgetControllerFactory.createController(widgetType, widgetId, context)

            if (!WidgetControllerFactory.isWidgetPlaced(context, widgetId, widgetController)) {
                Log.w(TAG, "one-shot refresh of a widget that does not exist")
                cancelJob(context, widgetId)
                return false
            }

            // Returns true as soon as loading starts, not when it completes.
            updateWidget(widgetController, force)
            return true
        }

        ///
        /// widget control and refresh
        ///

        private fun updateWidget(widgetController: WidgetController, updateLoadingState: Boolean, callback: ((Boolean) -> Unit)? = null) {
            Log.d(TAG, "update #" + widgetController.appWidgetId + " (" + widgetController.widgetType + ")")

            // load reports asynchronously; an error is shown only when the loading state was
            // requested, so background failures stay silent apart from the callback.
            widgetController.load(updateLoadingState) { success ->
                if (!success && updateLoadingState) {
                    widgetController.showRefreshError()
                }

                callback?.invoke(success)
            }
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        val extras = params.extras
        // A missing id falls back to 0, which then fails the placement check below.
        val widgetId = extras.getInt("widgetid", 0)
        val widgetType = extras.getString("widgettype", null) ?: throw IllegalStateException("missing widget type")

        val widgetController = WidgetControllerFactory.createController(widgetType, widgetId, applicationContext)
        if (!WidgetControllerFactory.isWidgetPlaced(applicationContext, widgetId, widgetController)) {
            Log.w(TAG, "stopped because widget does not exist")
            cancelJob(this, widgetId)
            // Returning false tells the system no work is pending, and the cancel stops future
            // runs for the missing widget.
            return false
        }

        updateWidget(widgetController, false) { success ->
            val needsReschedule = !success
            // A failed load asks the scheduler to retry with back-off instead of waiting for the
            // next period.
            jobFinished(params, needsReschedule)
        }

        // register for orientation changes and screen on
        UserPresentWidgetRefreshBroadcastReceiver.register(applicationContext, widgetController.widgetType)
        OrientationChangeBroadcastReceiver.register(applicationContext, widgetController.widgetType)

        // True keeps the job alive until jobFinished is called from the load callback.
        return true
    }

    /**
     * Asks the system to reschedule the job if it is stopped before jobFinished is called.
     */
    override fun onStopJob(params: JobParameters): Boolean = true
}
