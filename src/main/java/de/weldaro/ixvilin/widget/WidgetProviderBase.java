package de.weldaro.ixvilin.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Draws each widget of the provider on an update and keeps its 15-minute refresh job; a removed
 * widget's job is cancelled.
 */
public abstract class WidgetProviderBase extends AppWidgetProvider {

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    for (int widgetId : appWidgetIds) {
      updateWidget(context, widgetId);
      WidgetRefreshServiceNew.scheduleRepeating(context, widgetId, getWidgetType());
    }
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    for (int widgetId : appWidgetIds) {
      WidgetRefreshServiceNew.cancelJob(context, widgetId);
    }
  }

  protected abstract void updateWidget(Context context, int widgetId);

  protected abstract String getWidgetType();
}
