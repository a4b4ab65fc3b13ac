/*
 * Schedules and runs widget refresh jobs through JobScheduler. Each widget can have a persisted
 * periodic job and a one-off job, and both carry the widget id, type and loading flag in their
 * extras. onStartJob reads these back, picks a WidgetUpdater by type and hands the job to a
 * WidgetUpdateListener, which ends it through finishUpdate. A periodic job cancels itself once its
 * widget no longer exists.
 */
package de.weldaro.ixvilin.widget;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Log;

import de.weldaro.ixvilin.util.ArrayUtil;

public class WidgetRefreshServiceNew extends JobService {
  private static final String TAG = "WidgetRefreshService";

  public static final String JOB_ID_EXTRA = "widgetid";
  public static final String JOB_TYPE_EXTRA = "widgettype";
  private static final String JOB_LOADING_EXTRA = "widgetloading";

  /**
   * ORs a different tag into the widget id so the two job kinds never share an id and cannot
   * replace each other; widget 5 gives 0xa000005 for periodic and 0xb000005 for once.
   */
  private static int buildJobId(int widgetId, boolean once) {
    return widgetId | (once ? 0xb000000 : 0xa000000);
  }

  public static void scheduleRepeating(Context context, int widgetId, String type) {
    Log.i(TAG, "scheduled job repeating");
    PersistableBundle info = new PersistableBundle();
    info.putInt(JOB_ID_EXTRA, widgetId);
    info.putString(JOB_TYPE_EXTRA, type);
    // Periodic runs never show the loading state.
    info.putInt(JOB_LOADING_EXTRA, 0);

    int id = buildJobId(widgetId, false);
    JobInfo job = new JobInfo.Builder(id, new ComponentName(context, WidgetRefreshServiceNew.class))
        .setPeriodic((15 * 60L * 1000L)) // every 15min
        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        .setPersisted(true)
        .setExtras(info)
        .build();
    JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // Scheduling again with the same id replaces the existing job instead of adding a second one.
    scheduler.schedule(job);
  }

  @Override
  public boolean onStartJob(JobParameters params) {
    final PersistableBundle extras = params.getExtras();
    final int widgetId = extras.getInt(JOB_ID_EXTRA, 0);
    final String type = extras.getString(JOB_TYPE_EXTRA, "");
    final boolean loading = extras.getInt(JOB_LOADING_EXTRA, 0) != 0;

    final WidgetUpdater updater;
    // A missing type reads as the empty string and falls to the default branch, which ends the job
    // without rescheduling.
    switch (type) {
      case "weekforecast":
        updater = new WidgetUpdater(getApplicationContext(), widgetId);
        break;
      default:
        Log.e(TAG, "unknown widget type");
        return false;
    }

    AppWidgetManager widgetMgr = AppWidgetManager.getInstance(getApplicationContext());
    final int[] widgetIds = widgetMgr.getAppWidgetIds(new ComponentName(getApplicationContext(), updater.getProviderClass()));
    // We stop periodic refresh when we find out that the appwidget was deleted.
    if (!ArrayUtil.contains(widgetIds, widgetId)) {
      cancelJob(this, buildJobId(widgetId, false));
      return false;
    }

    Log.d(TAG, "update #" + widgetId + " (" + type + ")");
    // Returning true tells the system the work goes on asynchronously, so the job stays active
    // until finishUpdate calls jobFinished.
    updater.update(loading, new WidgetUpdateListener(this, updater, params));
    return true;
  }

  public void finishUpdate(WidgetUpdateCallback callback, JobParameters params, boolean hasContent) {
    // With no content, cleanup runs and jobFinished asks the system to retry the job later; with
    // content the job simply ends.
    if (!hasContent) {
      callback.cleanup();
    }
    jobFinished(params, !hasContent);
  }

  public static void scheduleOnce(Context context, int widgetId, String type, boolean showloading) {
    Log.i(TAG, "scheduled job once");
    PersistableBundle info = new PersistableBundle();
    info.putInt(JOB_ID_EXTRA, widgetId);
    info.putString(JOB_TYPE_EXTRA, type);
    info.putInt(JOB_LOADING_EXTRA, showloading ? 1 : 0);

    int id = buildJobId(widgetId, true);
    JobInfo job = new JobInfo.Builder(id, new ComponentName(context, WidgetRefreshServiceNew.class))
        .setOverrideDeadline(1L)
        .setMinimumLatency(1L)
        .setExtras(info)
        .build();

    JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    scheduler.schedule(job);
  }

  public static void refreshAllWidgets(Context context) {
    final AppWidgetManager awm = AppWidgetManager.getInstance(context.getApplicationContext());
    final int[] weekforecastWidgets = awm.getAppWidgetIds(new ComponentName(context.getApplicationContext(), WeekforecastAppWidgetProvider.class));

    // Only weekforecast widgets are refreshed here, each without the loading state.
    for (int widgetId : weekforecastWidgets) {
      WidgetRefreshServiceNew.scheduleOnce(context, widgetId, "weekforecast", false);
    }
  }

  /* Cancels the periodic refresh job of the widget. */
  public static void cancelJob(Context context, int widgetId) {
    JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    scheduler.cancel(buildJobId(widgetId, false));
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    // Returning true asks the system to reschedule a job that was stopped before it finished.
    return true;
  }
}
