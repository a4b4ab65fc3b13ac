package de.weldaro.ixvilin.widget;

/**
 * Ends the refresh job once the updater has drawn the widget or given up.
 */
public class WidgetUpdateListener implements WidgetController.UpdateCallback {
  private final WidgetRefreshServiceNew service;
  private final WidgetUpdater updater;

  public WidgetUpdateListener(WidgetRefreshServiceNew service, WidgetUpdater updater) {
    this.service = service;
    this.updater = updater;
  }

  @Override
  public void onUpdated(boolean hasContent) {
    service.finishUpdate(updater, hasContent);
  }
}
