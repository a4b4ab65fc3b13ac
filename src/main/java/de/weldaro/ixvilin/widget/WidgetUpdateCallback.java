package de.weldaro.ixvilin.widget;

/**
 * What WidgetRefreshServiceNew.finishUpdate does with a widget whose update brought no content.
 */
public interface WidgetUpdateCallback {
  void cleanup();
}
