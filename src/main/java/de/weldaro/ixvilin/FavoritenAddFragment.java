/*
 * Lets the user search for a place in a tabbed pager and hands the chosen place on according to
 * the mode passed in the arguments. A selected place marked as outside Germany first has its
 * coordinates fetched from the Places API, and the response fills in its position before it is
 * returned. NORMAL and WIDGET open a place screen; the other modes report the place back to the
 * target fragment and any selection listener, then close the screen.
 */
package de.weldaro.ixvilin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.map.MapProjection;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.tracking.Tracker;
import de.weldaro.ixvilin.util.ArgsBuilder;
import de.weldaro.ixvilin.util.ConfigUtil;
import de.weldaro.ixvilin.util.DeviceUtil;
import de.weldaro.ixvilin.util.KeyboardUtil;
import de.weldaro.ixvilin.util.NavigationUtil;
import de.weldaro.ixvilin.util.PlacesHelper;

import java.util.Arrays;
import java.util.List;

public class FavoritenAddFragment extends BaseFragment {

    public enum Mode {
        NORMAL,
        PUSH_ONLY,
        WIDGET,
        PLZSEARCH
    }

    public interface OnPlaceSelectedListener {
        void onPlaceSelected(Ort place);
    }

    /**
     * The mode is stored in the arguments bundle; onCreate reads it from there, so instances must
     * be made here or given the same argument.
     */
    public static FavoritenAddFragment newInstance(Mode mode) {

        FavoritenAddFragment fragment = new FavoritenAddFragment();

        ArgsBuilder ab = new ArgsBuilder();
        ab.put("arg_mode", mode);
        fragment.setArguments(ab.build());

        return fragment;
    }

    /**
     * Only ApiException failures are logged; any other exception is dropped.
     */
    static void handlePlaceFetchError(Exception e) {
        if (e instanceof ApiException) {
            ((ApiException) e).getStatusCode();
            Log.e("FetchPlacesTAG", "Place not found: " + e.getMessage());
        }
    }

    private FavoritenPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private OnPlaceSelectedListener selectionListener;
    private Mode mode;
    private PlacesHelper placesHelper;


    public FavoritenAddFragment() {

    }

    /**
     * The keyboard is hidden right away, even when the place is still being fetched
     * asynchronously.
     */
    private void handlePlaceSelected(final Ort place) {
        if (!place.getIsInGermany()) {
            fetchPlaceDetails(place);
        } else {
            returnSelectedPlace(place);
        }
        KeyboardUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mode = (Mode) getArguments().get("arg_mode");
        // The pager adapter gets a page listener bound to this fragment, through which the search
        // pages report their selections.
        pagerAdapter = new FavoritenPagerAdapter(getChildFragmentManager(), new PagerPageListener(this), getContext());
        placesHelper = PlacesHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_add_favorite, container, false);

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(DeviceUtil.createCloseListener(this, false));

        final TabLayout tabs = (TabLayout) v.findViewById(R.id.tab_layout);
        // Tabs are hidden when the configuration asks for it; the pager still works without them.
        tabs.setVisibility(!ConfigUtil.getInstance(getContext()).shouldHideTabs() ? View.VISIBLE : View.GONE);

        if (mode == Mode.PLZSEARCH) {
            toolbar.setTitle(R.string.warnlage_popup_suche_ort);
        }

        // The help entry is added only in NORMAL and PUSH_ONLY mode.
        if (mode != Mode.WIDGET && mode != Mode.PLZSEARCH) {
            setupToolbarHelp(toolbar, R.raw.favoriten, false);

        }

        viewPager = (ViewPager) v.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);

        Tracker.trackScreen(this, "Favorit_Suchen");

        return v;
    }

    private void fetchPlaceDetails(Ort place) {
        // Only the ID and coordinates are requested. The helper's session token ties this fetch to
        // the same search session.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG);

        final FetchPlaceRequest request = FetchPlaceRequest.builder(place.getOrtId(), placeFields)
                .setSessionToken(placesHelper.getSessionToken()).build();
        Task<FetchPlaceResponse> placeResponse = placesHelper.getPlacesClient().fetchPlace(request);
        placeResponse.addOnSuccessListener(new PlaceFetchSuccessListener(this, place));
        placeResponse.addOnFailureListener(PlaceFetchFailureListener.INSTANCE);
    }

    private void returnSelectedPlace(Ort place) {
        // WIDGET differs from NORMAL only by passing this fragment's target and request code on to
        // the place screen, so the result reaches the original caller.
        if (mode == Mode.NORMAL) {
            Fragment fr = PlaceFragmentFactory.newInstance(place);
            NavigationUtil.navigateTo(fr, FavoritenAddFragment.this);
        } else if (mode == Mode.WIDGET) {
            Fragment fr = PlaceFragmentFactory.newInstance(place);
            fr.setTargetFragment(getTargetFragment(), getTargetRequestCode());
            NavigationUtil.navigateTo(fr, FavoritenAddFragment.this);
        } else {
            // PUSH_ONLY and PLZSEARCH deliver the place as the arg_plzort extra with RESULT_OK,
            // and also to the selection listener if one is set.
            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra("arg_plzort", place);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
            if (selectionListener != null) {
                selectionListener.onPlaceSelected(place);
            }
            // On tablets a PLZSEARCH screen lives in the map popup, so the popup is closed instead
            // of popping the back stack.
            if (mode == Mode.PLZSEARCH && DeviceUtil.isTablet(getActivity())) {
                BaseMapFragment.closePopup(FavoritenAddFragment.this);
                return;
            }
            getFragmentManager().popBackStack();
        }
    }

    /**
     * When the response carries no coordinates, nothing happens and the selection is dropped.
     * Otherwise the place gets the fetched coordinates, their map projection and an ID built from
     * them; for example lat 48.5 and lng 2.25 give the ID 48.5|2.25.
     */
    public void onPlaceFetched(Ort place, FetchPlaceResponse response) {
        final Place fetchedPlace = response.getPlace();

        if (fetchedPlace.getLatLng() != null) {
            final float lat = (float) fetchedPlace.getLocation().latitude;
            final float lng = (float) fetchedPlace.getLocation().longitude;

            place.setLat(lat);
            place.setLon(lng);
            place.setX(MapProjection.lonToX(lng));
            place.setY(MapProjection.latToY(lat));
            place.setOrtId(lat + "|" + lng);
            returnSelectedPlace(place);
        }
    }

    public void setSelectionListener(OnPlaceSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * A static entry point that lets callers route a result into the private handlePlaceSelected.
     */
    public static void selectPlace(final FavoritenAddFragment fragment, Ort result) {
        fragment.handlePlaceSelected(result);
    }
}
