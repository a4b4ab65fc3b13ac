/*
 * Lets the user pick a weather station for an Ort, then either saves it as a favorite or, in the
 * two widget modes, returns the Ort and station to the search screen. onCreate reads the Ort and
 * Mode from the arguments and builds a starting push config. onViewCreated loads the Ort's
 * stations, picks the recommended one or the first, and wires the row and button listeners.
 * Tapping the station row opens StationChooserFragment, whose result comes back through
 * FavoriteResultListener into setStation. The push row opens PushConfigFragment, whose answer
 * arrives in onActivityResult, and every step reads and writes the same Ort, station, mode and
 * push config fields.
 */
package app.station;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.extensions.ItemStyler;
import com.google.gson.Gson;
import de.weldaro.ixvilin.PushConfigFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.Mode;
import de.weldaro.ixvilin.model.FavoritePushConfig;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.shared.map.WeatherStation;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.util.FavoriteAdder;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.util.StringUtils2;
import de.weldaro.ixvilin.views.ToolbarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteStationFragment extends BaseFragment implements FadeTransitionMarker {

    public static final String TAG;

    /**
     * Parsed from the "mode" argument in onCreate. It decides how stations are filtered, what save
     * does and which views are hidden.
     */
    private Mode mode;
    private Ort ort;
    private WeatherStation station;
    /**
     * Starts from the stored config for the Ort and is replaced when PushConfigFragment answers
     * with request code 825.
     */
    private FavoritePushConfig pushConfig;
    /**
     * Filled in onViewCreated and then trimmed to a prefix that still holds the selected station.
     * It is never empty after that point, because an empty lookup throws first.
     */
    private ArrayList<WeatherStation> stations;

    static {
        TAG = "j6.n";
    }

    /**
     * In CURRENT_WEATHER_WIDGET mode only stations with measurements are offered, in every other
     * mode all of them. The index of the current station is passed so its radio button starts
     * checked.
     */
    private void openStationChooser(View view) {
        int i;
        ArrayList arrayList = new ArrayList();
        if (mode == Mode.CURRENT_WEATHER_WIDGET) {
            Iterator<WeatherStation> it = stations.iterator();
            while (it.hasNext()) {
                WeatherStation next = it.next();
                if (next.getHasMeasurement()) {
                    arrayList.add(next);
                }
            }
        } else {
            arrayList.addAll(stations);
        }
        // Stays 0 when the current station is missing from the filtered list. The loop does not
        // break, so the last matching id wins; for example ids [A, B, C] with current B give index
        // 1.
        int selectedIndex = 0;
        for (i = 0; i < arrayList.size(); i++) {
            if (station.getStationId().equals(((WeatherStation) arrayList.get(i)).getStationId())) {
                selectedIndex = i;
            }
        }
        pushFragment(StationChooserFragment.newInstance(arrayList, ort, selectedIndex, mode), StationChooserFragment.TAG);
    }

    /**
     * Reads the station that StationChooserFragment stored under "FRAGMENT_RESULT_KEY" and redraws
     * the station views through setStation.
     */
    private void onStationChosen(String requestKey, Bundle bundle) {
        setStation((WeatherStation) bundle.getSerializable("FRAGMENT_RESULT_KEY"));
    }

    private void openPushConfig(View view) {
        Fragment fragment = PushConfigFragment.Companion.newInstance(null, ort, pushConfig);
        // onActivityResult checks for request code 825 before it takes the returned config.
        fragment.setTargetFragment(this, 825);
        pushFragment(fragment, PushConfigFragment.Companion.getCLASS_NAME());
    }

    /**
     * Outside the two widget modes, builds a Favorite with id -1 from the Ort, the station and the
     * push config flags, and hands it with the warn config to FavoriteAdder.
     */
    private void save(View view) {
        Mode currentMode = mode;
        if (currentMode != Mode.PROGNOSE_WIDGET && currentMode != Mode.CURRENT_WEATHER_WIDGET) {
            Favorite favorite = new Favorite(-1, ort, station.getStationId(), station.getName(), pushConfig.getWantsPollen(),
                    pushConfig.getNotificationsEnabled());
            FavoriteAdder.INSTANCE.addFavoriteAndNotify(requireContext(), getParentFragmentManager(), favorite, pushConfig.getWarnConfig());
            return;
        }
        // Widget configuration: return the chosen ort and station to the search screen
        getParentFragmentManager().popBackStack(FavoriteSearchFragment.TAG, 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("plzort", ort);
        bundle.putSerializable("westation", station);
        // The listener for CHANGED_ORT_FRAGMENT_RESPONSE_KEY must read the keys "plzort" and
        // "westation" to get the chosen Ort and station.
        getParentFragmentManager().setFragmentResult("CHANGED_ORT_FRAGMENT_RESPONSE_KEY", bundle);
    }

    /**
     * The Mode is stored by its enum name, and onCreate turns it back with Mode.valueOf.
     */
    public static FavoriteStationFragment newInstance(Ort ort, Mode mode) {
        FavoriteStationFragment fragment = new FavoriteStationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ort", ort);
        bundle.putString("mode", mode.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs a created view and a non-null station. The title and description use the measurement
     * texts when the station has measurements and the forecast texts otherwise.
     */
    private void updateStationViews() {
        View view = getView();
        int titleRes = station.getHasMeasurement() ? R.string.favorite_station_measurement : R.string.favorite_station_forecast;
        TextView titleView = view.findViewById(R.id.fav_station_title);
        titleView.setText(titleRes);
        ItemStyler.markAsHeading(titleView);
        ((TextView) view.findViewById(R.id.fav_station_name)).setText(station.getName());
        int descriptionRes = station.getHasMeasurement() ? R.string.favorite_station_measurement_text : R.string.favorite_station_forecast_text;
        ((TextView) view.findViewById(R.id.fav_station_text)).setText(StringUtils2.getHtml(getActivity(), descriptionRes, station.getName()));
    }

    /**
     * These static bridges let the separate listener classes, such as SaveButtonClickListener,
     * reach the private handlers.
     */
    public static void saveClickListener(FavoriteStationFragment fragment, View view) {
        fragment.save(view);
    }

    public static void stationsClickListener(FavoriteStationFragment fragment, View view) {
        fragment.openStationChooser(view);
    }

    public static void pushConfigClickListener(FavoriteStationFragment fragment, View view) {
        fragment.openPushConfig(view);
    }

    public static void onResult(FavoriteStationFragment fragment, String requestKey, Bundle bundle) {
        fragment.onStationChosen(requestKey, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result for request 825 with result code -1 (the platform's RESULT_OK) and a
        // non-null intent replaces the config; anything else keeps the current one.
        if (requestCode == 825 && resultCode == -1 && intent != null) {
            pushConfig = (FavoritePushConfig) intent.getSerializableExtra("config");
            Log.d("warnConfig", new Gson().toJson(pushConfig));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ort = (Ort) getArguments().getSerializable("ort");
        mode = Mode.valueOf(getArguments().getString("mode"));
        StorageManager instance = StorageManager.getInstance(getContext());
        // Both flags start as true, and the warn config comes from StorageManager for this Ort.
        pushConfig = new FavoritePushConfig(true, true, instance.getPushConfig(ort));
    }

    /**
     * Stores the station and redraws its views at once, so it may only run once the view exists.
     */
    void setStation(WeatherStation station) {
        this.station = station;
        updateStationViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_favorite_station, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ToolbarView toolbar = view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        if (mode == Mode.ADD_FAVORITE) {
            toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.FAVORITEN, getContext()), false);
        }
        MetadataDatabase db = MetadataManager.getInstance(getActivity()).getDB();
        // Throws when the metadata database has no station for the Ort, because later steps index
        // into the list.
        if ((stations = db.getWeatherStationsForCommune(ort)).isEmpty()) {
            String message = "No weather stations found for ort id: " + ort.getOrtId();
            throw new IllegalStateException(message);
        }
        ((TextView) view.findViewById(R.id.fav_ort_name)).setText(ort.getName());
        // A station kept from an earlier view, for example after returning from the chooser, is
        // only redrawn. Otherwise the database recommendation is used, with the flag set in
        // CURRENT_WEATHER_WIDGET mode, falling back to the first station when it returns null.
        if (station == null) {
            WeatherStation recommendedWeatherStationForCommuneId = db.getRecommendedWeatherStationForCommuneId(ort.getOrtId(),
                    stations, mode == Mode.CURRENT_WEATHER_WIDGET);
            setStation(recommendedWeatherStationForCommuneId == null ? stations.get(0) : recommendedWeatherStationForCommuneId);
        } else {
            updateStationViews();
        }
        // Keep at most 15 stations, but always include the selected one
        ArrayList<WeatherStation> list = stations;
        // With 20 stations and the selected one at index 17, the end is max(18, 15) = 18 and 18
        // are kept. At index 3 it is max(4, 15) = 15. If the station is absent, indexOf gives -1
        // and the end is min(size, 15).
        List<WeatherStation> shortList = list.subList(0, Math.max(list.indexOf(station) + 1, Math.min(stations.size(), 15)));
        // Copied so that the field stays an ArrayList of its own, not a view on the full list.
        stations = new ArrayList<>(shortList);
        // Outside Germany the push row is hidden and a different Ort text is shown.
        if (ort.isInGermany()) {
            ((TextView) view.findViewById(R.id.fav_ort_text)).setText(StringUtils2.getHtml(getActivity(), R.string.favorite_station_info, ort.getName()));
        } else {
            view.findViewById(R.id.fav_push_row).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.fav_ort_text)).setText(getString(R.string.favorite_outside_germany, ort.getName()));
        }
        view.findViewById(R.id.fav_station_row).setOnClickListener(new StationRowClickListener(this));
        // Bound to the view lifecycle, so the chooser's result is delivered once this view is
        // active again.
        getParentFragmentManager().setFragmentResultListener("FRAGMENT_RESULT_REQUEST_KEY", getViewLifecycleOwner(), new FavoriteResultListener(this));
        view.findViewById(R.id.fav_push_row).setOnClickListener(new PushConfigRowClickListener(this));
        view.findViewById(R.id.fav_save_button).setOnClickListener(new SaveButtonClickListener(this));
        Mode currentMode = mode;
        // Both widget modes hide two rows and relabel the save button as widget creation.
        if (currentMode == Mode.PROGNOSE_WIDGET || currentMode == Mode.CURRENT_WEATHER_WIDGET) {
            view.findViewById(R.id.fav_widget_hidden_2).setVisibility(View.GONE);
            view.findViewById(R.id.fav_widget_hidden_1).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.fav_save_button)).setText(R.string.widget_create);
        }
        if (BillingManager.getInstance(getContext()).isPurchased()) {
            view.findViewById(2131296621).setVisibility(View.GONE);
        }
    }

}
