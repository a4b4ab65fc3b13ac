/*
 * Lists the candidate weather stations for an Ort, with a radio button checked on the preselected
 * one. Each row shows the name, altitude and distance to the Ort. newInstance stores the stations,
 * selected index, Ort and mode in the arguments, and onCreateView reads them back and fills a
 * ListView. A tap on a row goes through StationItemClickListener to chooseStation, which posts
 * that station as a fragment result and pops this screen.
 */
package app.station;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import app.geo.GeoUtils;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.favorite.Mode;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.shared.map.WeatherStation;
import de.weldaro.ixvilin.util.StringUtils2;
import de.weldaro.ixvilin.views.ToolbarView;

import java.util.ArrayList;

public class StationChooserFragment extends BaseFragment implements FadeTransitionMarker {
    public static final String TAG;

    private Ort ort;
    /**
     * Taken from the arguments in onCreateView; the same list also backs the adapter.
     */
    private ArrayList<WeatherStation> stations;

    static {
        TAG = "j6.i";
    }

    /**
     * Static bridge that StationItemClickListener uses to reach the private chooseStation.
     */
    public static void onStationItemClick(StationChooserFragment fragment, AdapterView adapterView, View view, int position, long id) {
        fragment.chooseStation(adapterView, view, position, id);
    }

    /**
     * Accessor the anonymous adapter uses to read the Ort for its distance calculation.
     */
    static Ort getOrt(StationChooserFragment fragment) {
        return fragment.ort;
    }

    /**
     * The list adapter is backed by the stations list itself, so a row's position always
     * matches its index in stations.
     */
    private void chooseStation(AdapterView adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // FavoriteStationFragment's listener reads this same key and request key, so the pick
        // arrives in its setStation.
        bundle.putSerializable("FRAGMENT_RESULT_KEY", stations.get(position));
        getParentFragmentManager().setFragmentResult("FRAGMENT_RESULT_REQUEST_KEY", bundle);
        // Popping after the result is set returns to the screen whose listener is waiting for it.
        getFragmentManager().popBackStack();
    }

    public static StationChooserFragment newInstance(ArrayList<WeatherStation> stations, Ort ort, int selectedIndex, Mode mode) {
        StationChooserFragment fragment = new StationChooserFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("stations", stations);
        // Stored as a serialized Integer, which onCreateView reads back with getInt.
        bundle.putSerializable("selected", selectedIndex);
        bundle.putSerializable("ort", ort);
        bundle.putString("isChooserForWidget", mode.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_station_chooser, viewGroup, false);
        this.stations = (ArrayList) getArguments().get("stations");
        ort = (Ort) getArguments().get("ort");
        // The adapter captures this value as the only row whose radio is checked, and taps do not
        // change it.
        int selected = getArguments().getInt("selected");
        Mode.valueOf(getArguments().getString("isChooserForWidget"));
        setupToolbar((ToolbarView) rootView.findViewById(R.id.toolbar));
        ((TextView) rootView.findViewById(R.id.station_chooser_header)).setText(StringUtils2.getHtml(getActivity(), R.string.station_chooser_header, ort.getName()));
        ListView listView = rootView.findViewById(R.id.station_chooser_list);
        // Resource id 0 is passed because getView inflates its own row layout.
        listView.setAdapter(new ArrayAdapter<WeatherStation>(getActivity(), 0, this.stations) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                boolean hasMeasurement = false;
                // Recycled rows are reused, so every field below is set on each call, not only
                // when a row is inflated.
                if (view == null) {
                    view = layoutInflater.inflate(R.layout.item_station_chooser, parent, false);
                }
                ((RadioButton) view.findViewById(R.id.chooser_row_radio)).setChecked(position == selected);
                WeatherStation weatherStation = getItem(position);
                TextView textView = view.findViewById(R.id.chooser_row_title);
                textView.setText(Html.fromHtml(StationChooserFragment.this.getString(R.string.station_chooser_station, weatherStation.getName(), weatherStation.getAltitude())));
                // Distance from the station to the Ort's coordinates, passed as the single format
                // argument of the distance string.
                float distance = GeoUtils.distance(weatherStation.getX(), weatherStation.getY(), StationChooserFragment.getOrt(StationChooserFragment.this).getX(), StationChooserFragment.getOrt(StationChooserFragment.this).getY());
                Object[] args = new Object[1];
                args[0] = Float.valueOf(distance);
                ((TextView) view.findViewById(R.id.chooser_row_distance)).setText(Html.fromHtml(StationChooserFragment.this.getString(R.string.station_chooser_distance, args)));
                View measurementView = view.findViewById(R.id.chooser_row_measurement);
                if (weatherStation.getHasMeasurement()) {
                    hasMeasurement = true;
                }
                // The measurement view is shown only for stations without measurements and hidden
                // for stations that have them.
                measurementView.setVisibility(hasMeasurement ? View.GONE : View.VISIBLE);
                return view;
            }
        });
        listView.setOnItemClickListener(new StationItemClickListener(this));
        return rootView;
    }
}
