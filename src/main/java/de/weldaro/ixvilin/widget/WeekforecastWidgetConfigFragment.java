/*
 * Lets the user pick one stored favourite for a week forecast widget. The rows are the favourites'
 * place names in stored order. A tap saves that favourite's name, locationId and station id as the
 * config of the widget id taken from the host activity's intent. It then asks
 * WidgetRefreshServiceNew for a one-off and a repeating refresh, returns RESULT_OK with that id
 * and closes the activity.
 */
package de.weldaro.ixvilin.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.widget.model.WeekforecastWidgetConfig;

/**
 * Setup of a week forecast widget: one row per favourite place; the tapped place is stored as the
 * widget's config, the widget drawn and its refresh job scheduled.
 */
public class WeekforecastWidgetConfigFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final List<Favorite> favorites = StorageManager.getInstance(requireContext()).getFavorites();
    List<String> names = new ArrayList<>();
    for (Favorite favorite : favorites) {
      names.add(favorite.getOrt().getName());
    }
    ListView list = new ListView(requireContext());
    list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    // The row position indexes favorites directly, because names was filled from that list in the
    // same order.
    list.setOnItemClickListener((parent, view, position, id) -> save(favorites.get(position)));
    return list;
  }

  private void save(Favorite favorite) {
    Activity activity = requireActivity();
    // Without the extra the id is INVALID_APPWIDGET_ID, and the config is then stored under that
    // value's key.
    int widgetId = activity.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID);
    WeekforecastWidgetConfig config = new WeekforecastWidgetConfig();
    config.widgetId = widgetId;
    config.locationName = favorite.getOrt().getName();
    config.locationId = favorite.getOrt().getOrtId();
    config.stationId = favorite.getWeatherstationId();
    Context context = activity.getApplicationContext();
    WidgetUpdater.saveConfig(context, config);
    // The config is saved first because WidgetUpdater.update reads it from prefs and reports false
    // when there is none.
    WidgetRefreshServiceNew.scheduleOnce(context, widgetId, "weekforecast", true);
    WidgetRefreshServiceNew.scheduleRepeating(context, widgetId, "weekforecast");

    // The widget host only keeps a newly placed widget when its config activity ends with
    // RESULT_OK and the widget id.
    activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
    activity.finish();
  }
}
