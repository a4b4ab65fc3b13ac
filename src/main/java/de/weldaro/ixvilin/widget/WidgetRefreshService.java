/*
 * Refreshes one home-screen widget per incoming intent on the IntentService worker thread and
 * keeps the refresh cycle going. onHandleIntent picks a WidgetController by type and drops the
 * request when the id is 0 or the widget is no longer installed. Otherwise it calls update, whose
 * callback, performUpdate, picks the next run. That is either an alarm through
 * WidgetRefreshReceiver or, when offline, a connectivity receiver that restarts this service once
 * the network is back.
 */
package de.weldaro.ixvilin.widget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import ch.ubique.libs.net.util.NetworkUtil;
import de.weldaro.ixvilin.util.ArrayUtil;

@Deprecated
public class WidgetRefreshService extends IntentService {

    @Deprecated
    public static class ConnectivityBroadcastReceiver extends BroadcastReceiver {

        private int widgetId;
        private String widgetType;

        public ConnectivityBroadcastReceiver(int widgetId, String widgetType) {
            this.widgetId = widgetId;
            this.widgetType = widgetType;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts keep arriving until a connected state is seen, and only then does the
            // receiver unregister itself, so each registration triggers at most one restart.
            if (NetworkUtil.isConnected(context)) {
                context.unregisterReceiver(this);
                context.startService(new Intent(context, WidgetRefreshService.class)
                        .putExtra("widgetid", widgetId)
                        .putExtra("widgettype", widgetType));
            }
        }
    }

    protected static void requestUpdate(Context context, int widgetId, String widgetType) {
        sendUpdateIntent(context, widgetId, widgetType, false);
    }

    @SuppressWarnings("SameParameterValue")
    protected static void sendUpdateIntent(Context context, int widgetId, String widgetType, boolean mustLoad) {
        Intent i = new Intent(context, WidgetRefreshService.class);
        i.putExtra("widgetid", widgetId);
        i.putExtra("widgettype", widgetType);
        i.putExtra("widgetloading", mustLoad);
        context.startService(i);
    }

    public WidgetRefreshService() {
        super("WidgetRefreshService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int widgetId = intent.getIntExtra("widgetid", 0);
        String widgetType = intent.getStringExtra("widgettype");
        // 0 is the default when the extra is missing, so such intents are dropped.
        if (widgetId == 0) {
            return;
        }
        WidgetController wc;
        switch (widgetType) {
            case "weekforecast":
                wc = new WeekForecastWidget(getApplicationContext(), widgetId);
                break;
            default:
                // Only "weekforecast" is known; any other type throws here, and a null type makes
                // the switch itself throw.
                throw new IllegalArgumentException("unknown widget type");
        }

        // check if widget is still installed
        AppWidgetManager appWidgetManager =
                AppWidgetManager.getInstance(getApplicationContext());
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(),
                wc.getWidgetClass()));
        // An alarm or connectivity receiver can outlive its widget, and returning here for a
        // removed id also ends its refresh chain, since nothing below gets scheduled.
        if (!ArrayUtil.contains(widgetIds, widgetId)) {
            return;
        }

        Log.d("WidgetRefreshService", "update #" + widgetId + " (" + widgetType + ")");
        wc.update(intent.getBooleanExtra("widgetloading", false),
                (boolean willingToUpdate) -> performUpdate(wc, widgetId, widgetType, willingToUpdate));
    }

    private void performUpdate(WidgetController wc, int widgetId, String widgetType, boolean willingToUpdate) {
        long scheduledNext;
        // Example: at time T, willingToUpdate true schedules T+120000 ms. False schedules T+60000
        // ms unless offline, where scheduledNext becomes 0 and only the connectivity receiver can
        // restart the cycle.
        if (willingToUpdate) {
            // two minutes
            scheduledNext = System.currentTimeMillis() + 120000L;
        } else {
            // one minute
            scheduledNext = System.currentTimeMillis() + 60000L;
            wc.markUpdating();
            // check for internet
            if (!NetworkUtil.isConnected(this)) {
                Log.d("WidgetRefreshService", "no internet");
                IntentFilter connFilter = new IntentFilter();
                connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // It is registered on the application context so it stays registered after this
                // service stops, and a new one is registered on every offline pass through this
                // branch.
                getApplicationContext().registerReceiver(
                        new ConnectivityBroadcastReceiver(widgetId, widgetType), connFilter);
                scheduledNext = 0;
            }
        }

        if (scheduledNext > 0) {
            scheduleRefreshTimer(widgetId, widgetType, scheduledNext);
            Log.d("WidgetRefreshService", "scheduled refresh timer");
        }
    }

    private void scheduleRefreshTimer(int widgetId, String widgetType, long when) {
        WidgetRefreshReceiver.scheduleRefresh(getApplicationContext(), widgetId, widgetType, when);
    }
}
