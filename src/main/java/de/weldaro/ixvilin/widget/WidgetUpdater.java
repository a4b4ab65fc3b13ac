/*
 * Builds and pushes the RemoteViews of one week forecast widget. update loads the config stored by
 * saveConfig and fetches the station overview for its station and location. On success it draws at
 * most seven days from today on, sets hasContent and saves the config again. Each outcome goes to
 * the optional callback as true or false. markUpdating shows a placeholder layout. For a widget
 * that never showed content, cleanup shows an error layout whose tap broadcasts a manual refresh
 * for this widget.
 */
package de.weldaro.ixvilin.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.loader.ImageTask;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.model.StationForecastModel;
import de.weldaro.ixvilin.model.StationOverviewModel;
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecastDay;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.ValueFormatter;
import de.weldaro.ixvilin.widget.model.WeekforecastWidgetConfig;
import http.HttpRequest;

/**
 * Draws the week forecast widget: the next seven days of the station overview of its configured
 * place. The config is kept as JSON in the prefs "widget_config_weekforecast" under
 * "widgetId_<id>".
 */
public class WidgetUpdater implements WidgetController, WidgetUpdateCallback {
  private static final String PREFS = "widget_config_weekforecast";
  /**
   * Upper bound on drawn day rows; fewer appear when the forecast holds fewer days from today on.
   */
  private static final int DAYS = 7;

  private final Context context;
  private final int widgetId;

  public WidgetUpdater(Context context, int widgetId) {
    this.context = context;
    this.widgetId = widgetId;
  }

  public static WeekforecastWidgetConfig loadConfig(Context context, int widgetId) {
    // Returns null when nothing was saved for this id; update then reports false and cleanup shows
    // the error view.
    String json = prefs(context).getString("widgetId_" + widgetId, null);
    return json == null ? null : new Gson().fromJson(json, WeekforecastWidgetConfig.class);
  }

  public static void saveConfig(Context context, WeekforecastWidgetConfig config) {
    // The key comes from the config's own widgetId field, not from an updater instance; apply
    // updates the in-memory prefs at once, so a following loadConfig sees the new value.
    prefs(context).edit().putString("widgetId_" + config.widgetId, new Gson().toJson(config)).apply();
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public Class<? extends AppWidgetProvider> getProviderClass() {
    return WeekforecastAppWidgetProvider.class;
  }

  @Override
  public Class<? extends AppWidgetProvider> getWidgetClass() {
    return getProviderClass();
  }

  public void update() {
    // Fire-and-forget: no loading placeholder, and nobody learns the outcome.
    update(false, null);
  }

  /**
   * Reports true once the forecast is drawn; a widget without config or whose load failed reports
   * false.
   */
  @Override
  public void update(boolean showLoading, UpdateCallback callback) {
    final WeekforecastWidgetConfig config = loadConfig(context, widgetId);
    // A widget that was never configured has nothing to fetch, so it fails at once without
    // touching its views.
    if (config == null) {
      report(callback, false);
      return;
    }
    if (showLoading) {
      markUpdating();
    }
    String ortId = config.locationId;
    try {
      // UTF-8 is a charset every Java platform supports, so the catch branch, which keeps the raw
      // id, is not expected to run.
      ortId = URLEncoder.encode(config.locationId, "UTF-8");
    } catch (UnsupportedEncodingException ignored) {
      // the id is used as it is
    }
    CacheHeaderJsonRequest<StationOverviewModel> request = new CacheHeaderJsonRequest<>(
        new HttpRequest(ApiConfig.getStationOverviewUrl(config.stationId, ortId)), StationOverviewModel.class, true);
    new ImageTask<StationOverviewModel, CacheHeaderJsonRequest<StationOverviewModel>>()
        .setSuccessCallback((overview, original) -> {
          // A response lacking this widget's station counts as a failure, and the widget's views
          // are left as they were.
          StationForecastModel forecast = overview.get(config.stationId);
          if (forecast == null) {
            report(callback, false);
            return;
          }
          AppWidgetManager.getInstance(context).updateAppWidget(widgetId, createRemoteViews(config, forecast));
          // hasContent is persisted so a later cleanup keeps this forecast instead of the error
          // view; nothing shown here sets it back to false.
          config.hasContent = true;
          saveConfig(context, config);
          report(callback, true);
        })
        .setErrorCallback(error -> report(callback, false))
        .load(request);
  }

  /**
   * Lets update run without a callback, as the no-argument update does.
   */
  private static void report(UpdateCallback callback, boolean hasContent) {
    if (callback != null) {
      callback.onUpdated(hasContent);
    }
  }

  private RemoteViews createRemoteViews(WeekforecastWidgetConfig config, StationForecastModel forecast) {
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_longterm_forecast);
    // The widget id as request code gives each widget its own PendingIntent that opens the app.
    views.setOnClickPendingIntent(R.id.widget_layout_root, PendingIntent.getActivity(context, widgetId,
        new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    views.setTextViewText(R.id.widget_longterm_forecast_ort, config.locationName);
    String stationName = MetadataManager.getInstance(context).getDB().getStationName(config.stationId);
    // Plain replace fills the template's %s literally, so no other format characters in it are
    // interpreted.
    views.setTextViewText(R.id.widget_longterm_forecast_station,
        context.getString(R.string.widget_shortterm_forecast_station_template).replace("%s", stationName));
    views.setViewVisibility(R.id.button_edit_widget, View.GONE);
    views.setViewVisibility(R.id.widget_longterm_forecast_warnings, View.GONE);

    // dayDate is yyyy-MM-dd, so the string order is the date order.
    String today = DateFormatter.DATE_FORMAT.format(System.currentTimeMillis());
    SimpleDateFormat weekdayFormat = new SimpleDateFormat("EE", Locale.getDefault());
    // Empties the days container before the loop appends one entry per drawn day.
    views.removeAllViews(R.id.widget_longterm_forecast_days);
    int shown = 0;
    for (MosmixForecastDay day : forecast.getDays()) {
      // The loop continues rather than breaks, so it walks the whole list. If the forecast lists
      // yesterday plus ten days from today, yesterday is skipped, today and the next six days
      // become rows, and the last four are skipped because shown has reached 7.
      if (shown == DAYS || day.getDayDate().compareTo(today) < 0) {
        continue;
      }
      RemoteViews entry = new RemoteViews(context.getPackageName(), R.layout.widget_longterm_forecast_entry);
      String label;
      try {
        // Short weekday name in the device locale; a date that fails to parse is shown as its raw
        // string.
        label = weekdayFormat.format(DateFormatter.DATE_FORMAT.parse(day.getDayDate()));
      } catch (ParseException e) {
        label = day.getDayDate();
      }
      entry.setTextViewText(R.id.widget_longterm_forecast_day, label);
      entry.setTextViewText(R.id.widget_longterm_forecast_max, ValueFormatter.formatValue(day.getTemperatureMax(), 0, "°"));
      entry.setTextViewText(R.id.widget_longterm_forecast_min, ValueFormatter.formatValue(day.getTemperatureMin(), 0, "°"));
      views.addView(R.id.widget_longterm_forecast_days, entry);
      shown++;
    }
    return views;
  }

  /**
   * Shows the loading state until the next update draws the forecast.
   */
  @Override
  public void markUpdating() {
    // Replaces the whole widget with the open-app layout; no forecast data or click handler is set
    // on it here.
    AppWidgetManager.getInstance(context).updateAppWidget(widgetId,
        new RemoteViews(context.getPackageName(), R.layout.appwidget_open_app));
  }

  /**
   * A widget that never showed content gets the refresh error view; a tap on it refreshes again
   * (ManualWidgetRefreshReceiver). One that did keeps its last forecast.
   */
  @Override
  public void cleanup() {
    WeekforecastWidgetConfig config = loadConfig(context, widgetId);
    // A widget that has shown a forecast keeps it through later failures; a missing config falls
    // through to the error view.
    if (config != null && config.hasContent) {
      return;
    }
    // The broadcast carries the widget id and the same type string the config fragment schedules
    // with, under the refresh service's extra keys.
    Intent retry = new Intent(context, ManualWidgetRefreshReceiver.class)
        .putExtra(WidgetRefreshServiceNew.JOB_ID_EXTRA, widgetId)
        .putExtra(WidgetRefreshServiceNew.JOB_TYPE_EXTRA, "weekforecast");
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_refresh_error);
    // PendingIntents differing only in extras would be shared, so the widget id as request code
    // keeps each widget's retry separate; FLAG_UPDATE_CURRENT refreshes its extras on a later
    // cleanup.
    views.setOnClickPendingIntent(R.id.widget_refresh_failed, PendingIntent.getBroadcast(context, widgetId, retry,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
  }
}
