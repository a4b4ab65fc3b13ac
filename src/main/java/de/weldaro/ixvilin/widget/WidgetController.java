package de.weldaro.ixvilin.widget;

import android.appwidget.AppWidgetProvider;

/**
 * A widget as the deprecated WidgetRefreshService refreshes it: its provider class, a loading
 * mark and an update that reports whether it would show content.
 */
public interface WidgetController {

  interface UpdateCallback {
    void onUpdated(boolean willingToUpdate);
  }

  Class<? extends AppWidgetProvider> getWidgetClass();

  void markUpdating();

  void update(boolean showLoading, UpdateCallback callback);
}
