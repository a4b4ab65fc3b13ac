/*
 * Weekforecast widget provider that refreshes a widget through WidgetUpdater and reports the type
 * string the refresh job switches on.
 */
package de.weldaro.ixvilin.widget;

import android.content.Context;

public class WeekforecastAppWidgetProvider extends WidgetProviderBase {
  @Override
  protected void updateWidget(Context context, int widgetId) {
    new WidgetUpdater(context, widgetId).update();
  }

  @Override
  protected String getWidgetType() {
    return "weekforecast";
  }
}
