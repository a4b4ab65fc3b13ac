package de.weldaro.ixvilin.widget;

import android.content.Context;

/**
 * The week forecast widget under the name the deprecated WidgetRefreshService uses.
 */
public class WeekForecastWidget extends WidgetUpdater {
  public WeekForecastWidget(Context context, int widgetId) {
    super(context, widgetId);
  }
}
