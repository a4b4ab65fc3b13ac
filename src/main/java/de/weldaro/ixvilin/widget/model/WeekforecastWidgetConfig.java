/*
 * Weekforecast widget configuration that adds location, station and content state to the base
 * fields.
 */
package de.weldaro.ixvilin.widget.model;

public class WeekforecastWidgetConfig extends BaseWidgetConfig {
  public String locationName;
  public String locationId;
  public String stationId;
  public boolean hasContent;
}
