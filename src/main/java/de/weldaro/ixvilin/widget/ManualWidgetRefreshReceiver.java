/*
 * Turns a refresh broadcast into an immediate one-off refresh job for the sending widget, with the
 * loading state shown.
 */
package de.weldaro.ixvilin.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ManualWidgetRefreshReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing id extra falls back to 0.
    int widgetId = intent.getIntExtra(WidgetRefreshServiceNew.JOB_ID_EXTRA, 0);
    String type = intent.getStringExtra(WidgetRefreshServiceNew.JOB_TYPE_EXTRA);
    WidgetRefreshServiceNew.scheduleOnce(context, widgetId, type, true);
  }
}
