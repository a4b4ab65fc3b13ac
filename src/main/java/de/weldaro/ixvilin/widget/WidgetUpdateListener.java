package de.weldaro.ixvilin.widget;

import android.app.job.JobParameters;

/**
 * Ends the refresh job once the updater has drawn the widget or given up.
 */
public class WidgetUpdateListener implements WidgetController.UpdateCallback {
  private final WidgetRefreshServiceNew service;
  private final WidgetUpdater updater;
  private final JobParameters params;

  public WidgetUpdateListener(WidgetRefreshServiceNew service, WidgetUpdater updater, JobParameters params) {
    this.service = service;
    this.updater = updater;
    this.params = params;
  }

  @Override
  public void onUpdated(boolean hasContent) {
    service.finishUpdate(updater, params, hasContent);
  }
}
