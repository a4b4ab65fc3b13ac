/*
 * Fields shared by every widget configuration: its widget id and GPS flag.
 */
package de.weldaro.ixvilin.widget.model;

public class BaseWidgetConfig {
  public int widgetId;
  public boolean gps;
}
