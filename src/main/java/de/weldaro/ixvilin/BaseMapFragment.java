/*
 * Hosts a shared map view under a toolbar, with side panes, a controls area and, on tablets, a
 * popup area for overlay fragments. On tablets a four-way drawer layout holds a left pane and a
 * top pane; the orientation decides which one is the active drawer, and drawer sliding shifts the
 * content frame, map padding and toolbar color. Static helpers walk up the fragment tree to find
 * this fragment, so nested fragments can open or close overlays and reach the map. A locate-me
 * button is shown from a stored preference and enabled only while the last known location lies
 * inside the visible map bounds. Map start and stop and location callbacks follow onStart and
 * onStop.
 */
package de.weldaro.ixvilin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.weldaro.ixvilin.util.DeviceUtil;
import de.weldaro.ixvilin.util.LocateMeLocationCallback;
import de.weldaro.ixvilin.util.LocationUpdateListener;
import de.weldaro.ixvilin.util.LocationUtil;
import de.weldaro.ixvilin.util.NavigationUtil;
import de.weldaro.ixvilin.util.color.ColorInterpolator;
import de.weldaro.ixvilin.views.DrawerToggle;
import de.weldaro.ixvilin.views.FourWayDrawerLayout;
import de.weldaro.ixvilin.views.map.MapView;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class BaseMapFragment extends Fragment implements LocationUpdateListener {

    /**
     * Only one map type exists; getMapView and centerOnLocation switch on it.
     */
    public enum MapType {
        SHARED
    }

    /**
     * On phones the overlay is navigated to as a normal screen. On tablets it goes into the child
     * popup container, which only exists after onCreateView ran its tablet branch. Each back-stack
     * entry gets a random name, so every push is a separate, distinct entry.
     */
    public static void showOverlay(Fragment fragment, Fragment overlay) {
        if (!DeviceUtil.isTablet(fragment.getActivity())) {
            NavigationUtil.navigateTo(overlay, NavigationUtil.getNavigationFragment(fragment));
        } else {
            BaseMapFragment mapFragment = findMapFragment(fragment);
            mapFragment.popupFrame.setVisibility(View.VISIBLE);
            FragmentManager fm = mapFragment.getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.map_popup, overlay);
            ft.addToBackStack(UUID.randomUUID().toString());
            ft.commit();
        }
    }

    /**
     * Returns true only if the popup was visible. The whole child back stack is popped, not just
     * the top entry, and pending actions are then posted.
     */
    public static boolean closePopup(Fragment fragment) {
        BaseMapFragment mapFragment = findMapFragment(fragment);

        if (mapFragment.popupFrame.getVisibility() == View.VISIBLE) {
            mapFragment.popupFrame.setVisibility(View.GONE);
            mapFragment.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mapFragment.runPendingActions();
            return true;
        }
        return false;
    }
    public static de.weldaro.ixvilin.views.map.MapControl getSharedMapView(Fragment fragment) {
        return getMapView(fragment, MapType.SHARED);
    }
    /**
     * The map view is created first if absent, so requireMapView cannot throw here once the
     * fragment's view exists.
     */
    public static de.weldaro.ixvilin.views.map.MapControl getMapView(Fragment fragment, MapType type) {
        BaseMapFragment mapFragment = findMapFragment(fragment);
        switch (type) {

            case SHARED:
                mapFragment.ensureMapView();
                break;
        }


        return mapFragment.requireMapView();
    }

    /**
     * A null fragment passes the instanceof test as false and enters the loop, so the null check
     * inside it throws once the parent chain ends without a match.
     */
    public static BaseMapFragment findMapFragment(Fragment fragment) {
        while (!(fragment instanceof BaseMapFragment)) {
            if (fragment == null) {
                throw new IllegalArgumentException("No Map Fragment found");
            }

            fragment = fragment.getParentFragment();
        }
        return (BaseMapFragment) fragment;
    }

    /**
     * Tracks whether onStart has run without a later onStop; ensureMapView uses it to start a map
     * view inflated while the fragment is already started.
     */
    private boolean mapStarted = false;
    /**
     * Set when orientation changed while not resumed; onResume then swaps the drawer fragment, and
     * onPause clears it.
     */
    private boolean needsDrawerRebuild = false;
    private int leftPaneWidth;
    private int topPaneHeight;
    private int actionBarHeight;

    /**
     * Panes and controls requested before the fragment was added are kept here and applied at the
     * end of onCreateView.
     */
    private Fragment pendingPaneFragment;
    private Fragment pendingControlsFragment;

    private Toolbar toolbar;
    private FourWayDrawerLayout drawerLayout;
    private View contentFrame;
    private View leftPaneFrame;
    private View topPaneFrame;
    private ViewGroup popupFrame;

    private de.weldaro.ixvilin.views.map.MapView mapView;
    private MapType mapType;
    private DrawerToggle drawerToggle;
    private View locateMeButton;
    private View locateMeFrame;
    private LocateMeLocationCallback locateMeListener;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    /**
     * Actions stay in the list after they run; runPendingActions posts each on every popup close
     * until clearPendingAction removes it.
     */
    private final List<Runnable> pendingActions = new LinkedList<>();


    public BaseMapFragment() {
    }

    public void addPendingAction(Runnable runnable) {
        pendingActions.add(runnable);
    }

    /**
     * The offset runs from 0 (drawer closed) to 1 (open). Landscape example: leftPaneWidth 300 and
     * offset 0.5 give offsetX 150, so the map gets 150 left padding and the content frame a 150
     * left margin. Portrait example: topPaneHeight 200 and offset 0.5 give offsetY 100, so the map
     * top padding becomes actionBarHeight + 100.
     */
    private void applyDrawerOffset(float offset) {
        int offsetX, offsetY;
        if (isLandscape()) {
            offsetX = (int) (leftPaneWidth * offset);
            offsetY = 0;
        } else {
            offsetX = 0;
            offsetY = (int) (topPaneHeight * offset);
        }

        // The map bounds padding always includes the action bar height so the toolbar does not
        // cover map content.
        requireMapView().setAdditionalBoundsPaddingLeft(offsetX);
        requireMapView().setAdditionalBoundsPaddingTop(actionBarHeight + offsetY);
        requireMapView().updateBounds(true);
        if (isLandscape()) {
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
            contentParams.topMargin = 0;
            contentParams.leftMargin = offsetX;
            contentFrame.setLayoutParams(contentParams);
            toolbar.setBackgroundResource(R.color.dwd_primary);

        } else {
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
            contentParams.topMargin = offsetY;
            contentParams.leftMargin = 0;
            contentFrame.setLayoutParams(contentParams);

            // In portrait the toolbar color blends from the primary to the light primary color as
            // the top pane opens, matching it at offset 1.
            ColorInterpolator toolbarColors = ColorInterpolator.getInstance();
            int intermidiateColor = toolbarColors.interpolate(
                    offset,
                    getResources().getColor(R.color.dwd_primary),
                    getResources().getColor(R.color.dwd_primary_light));
            toolbar.setBackgroundColor(intermidiateColor);
        }
    }

    /**
     * Pops one child entry synchronously; when that leaves the stack empty, the popup frame is
     * also hidden. Returns false when nothing was popped, so the caller can handle back itself.
     */
    public boolean handleBackPress() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.popBackStackImmediate()) {
            if (fm.getBackStackEntryCount() == 0) {
                BaseMapFragment.closePopup(this);
            }
            return true;
        }
        return false;
    }

    /**
     * After an orientation change the drawer pane lives in the container for the old orientation.
     * Its saved state is moved into a fresh instance of the same class placed in the other
     * container. The class needs a public no-argument constructor, or the RuntimeException is
     * thrown.
     */
    private void swapDrawerFragment() {
        if (drawerLayout == null) {
            return;
        }
        //Fragments vertauschen
        int prevDrawerId = isLandscape() ? R.id.map_toppane : R.id.map_leftpane;
        int newDrawerId = isLandscape() ? R.id.map_leftpane : R.id.map_toppane;
        Fragment prevDrawer = getChildFragmentManager().findFragmentById(prevDrawerId);
        if (prevDrawer == null) {
            Log.e("Base map drawer", "Previous drawer fragment is null");
            return;
        }
        Fragment newDrawer;
        Fragment.SavedState f = getChildFragmentManager().saveFragmentInstanceState(prevDrawer);
        try {
            newDrawer = prevDrawer.getClass().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        newDrawer.setInitialSavedState(f);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.remove(prevDrawer);
        ft.replace(newDrawerId, newDrawer);
        ft.commit();

        // Drawer gravities and lock modes depend on orientation, so they must be rebuilt after the
        // swap.
        this.setupDrawer();
    }

    private void runPendingActions() {
        // A new Handler binds to the calling thread's looper, so the actions run later on that
        // thread, after the popup close has finished.
        Handler h = new Handler();
        for (Runnable handler : pendingActions) {
            h.post(handler);
        }
    }

    /**
     * Inflates the shared map into the holder only when no map view exists; onCreateView normally
     * already finds one in the layout.
     */
    private de.weldaro.ixvilin.views.map.MapControl ensureMapView() {
        if (mapView == null) {
            mapType = MapType.SHARED;
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            ViewGroup holder = (ViewGroup) getView().findViewById(R.id.map_holder);
            mapView = (de.weldaro.ixvilin.views.map.MapView) inflater.inflate(R.layout.map_shared, holder, false);
            holder.addView(mapView);
            setupMapListeners();

            if (mapStarted) {
                mapView.start();
            }
        }

        return mapView;
    }

    private de.weldaro.ixvilin.views.map.MapControl requireMapView() {
        if (mapView == null) {
            throw new IllegalStateException();
        }
        return mapView;
    }

    private void setupMapListeners() {
        // Any change of the visible bounds rechecks whether the current location is inside them
        // for the locate-me button.
        mapView.setOnBoundsChangeListener(v -> BaseMapFragment.this.updateLocateMeButton());

        // On phones the map itself is padded below the toolbar; on tablets applyDrawerOffset sets
        // the top padding instead.
        if (!DeviceUtil.isTablet(getContext())) {
            mapView.setMapPadding(0, actionBarHeight, 0, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Drawer fragments are only swapped while resumed; otherwise the swap waits for onResume.
        if (!isResumed()) {
            needsDrawerRebuild = true;
        } else {
            swapDrawerFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_basemap, container, false);

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        // From here on mapView is set, so requireMapView in onStart, onStop and onDestroyView will
        // find it.
        mapView = (de.weldaro.ixvilin.views.map.MapView) v.findViewById(R.id.map);
        setupMapListeners();
        mapType = MapType.SHARED;

        leftPaneWidth = getResources().getDimensionPixelSize(R.dimen.homescreen_leftpane_width);
        topPaneHeight = getResources().getDimensionPixelSize(R.dimen.homescreen_toppane_height);

        TypedValue tv = new TypedValue();
        // The theme's action bar size is preferred; the tab bar height dimension is the fallback
        // when the theme cannot resolve it.
        if (getContext().getTheme() != null && getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            actionBarHeight = getResources().getDimensionPixelSize(R.dimen.tabbar_height);
        }


        locateMeFrame = v.findViewById(R.id.map_locate_me_frame);
        locateMeFrame.setPadding(0, actionBarHeight, 0, 0);
        locateMeButton = v.findViewById(R.id.map_locate_me);
        locateMeButton.setEnabled(false);
        locateMeButton.setOnClickListener(view -> centerOnLocation(view));

        locateMeListener = new LocateMeLocationCallback() {
            @Override
            public void onLocationChanged(Location location) {
                BaseMapFragment.this.onLocationChanged(location);
            }
        };

        // SharedPreferences keeps its change listeners only weakly, so the listener is stored in a
        // field to keep it registered.
        SharedPreferences preferences = getActivity().getSharedPreferences("map", Context.MODE_PRIVATE);
        prefsListener = (sharedPreferences, s) -> updateLocateMeVisibility(sharedPreferences, s);
        preferences.registerOnSharedPreferenceChangeListener(prefsListener);
        // Calling the listener once applies the stored locate-me setting right away instead of
        // waiting for the first change.
        prefsListener.onSharedPreferenceChanged(preferences, "locateme");

        // Drawer, content, pane and popup frames are only looked up on tablets; on phones these
        // fields stay null and drawer methods return early.
        if (DeviceUtil.isTablet(getActivity())) {
            Log.d("onCreateView", "isLandscape " + isLandscape());

            drawerLayout = (FourWayDrawerLayout) v.findViewById(R.id.drawer_layout);
            drawerLayout.setScrimColor(Color.TRANSPARENT);

            contentFrame = drawerLayout.findViewById(R.id.map_content_frame);
            leftPaneFrame = drawerLayout.findViewById(R.id.map_leftpane_frame);
            topPaneFrame = drawerLayout.findViewById(R.id.map_toppane_frame);
            popupFrame = (FrameLayout) v.findViewById(R.id.map_popup_frame);
            popupFrame.setPadding(0, actionBarHeight, 0, 0);
            setupDrawer();
        } else {
            toolbar.setNavigationOnClickListener(NavigationUtil.createUpListener(getFragmentManager(), true));
        }

        // The fragment is added by now, so these calls commit transactions instead of storing the
        // fragments again.
        if (pendingControlsFragment != null) {
            setControlsFragment(pendingControlsFragment);
            pendingControlsFragment = null;
        }

        if (pendingPaneFragment != null) {
            setLeftOrTopPane(pendingPaneFragment);
            pendingPaneFragment = null;
        }

        // A stored orientation of 0 means none was saved. If the saved one differs from the
        // current orientation, the drawer fragment is swapped in onResume.
        if (savedInstanceState != null) {
            int oldOrientation = savedInstanceState.getInt("orientation", 0);
            if (oldOrientation != 0 && oldOrientation != DeviceUtil.getOrientation(getActivity())) {
                needsDrawerRebuild = true;
            }
        }
        return v;
    }

    /**
     * In landscape the left pane is the primary drawer at the left edge; in portrait the arrays
     * are swapped so the top pane at the top edge is primary.
     */
    private void setupDrawer() {
        if (drawerLayout == null) {
            return;
        }


        View[] drawerViews = {this.leftPaneFrame, this.topPaneFrame};
        int[] drawerGravities = {Gravity.LEFT, Gravity.TOP};
        if (!isLandscape()) {
            View v = drawerViews[0];
            drawerViews[0] = drawerViews[1];
            drawerViews[1] = v;
            int i = drawerGravities[0];
            drawerGravities[0] = drawerGravities[1];
            drawerGravities[1] = i;
        }

        // The primary drawer stays open if either drawer was open. During onCreateView getView is
        // still null, so on first creation the drawer opens.
        boolean openDrawer1 = drawerLayout.isDrawerOpen(drawerViews[0]) || drawerLayout.isDrawerOpen(drawerViews[1]) || this.getView() == null;
        // The primary drawer gets lock mode 0 and the secondary lock mode 1.
        drawerLayout.setDrawerLockMode(0, drawerViews[0]);
        if (openDrawer1) {
            drawerLayout.openDrawer(drawerViews[0], false);
        }
        drawerLayout.setDrawerLockMode(1, drawerViews[1]);


        // The old toggle is removed first, so repeated setup does not stack slide listeners.
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        drawerToggle = new DrawerToggle(getActivity(), toolbar, drawerLayout, drawerGravities[0], R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Slides of the secondary drawer are ignored so only the primary one moves content
                // and map padding.
                if (drawerView == drawerViews[1]) {
                    return;
                }
                super.onDrawerSlide(drawerView, slideOffset);
                applyDrawerOffset(slideOffset);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Applies the layout for the initial open or closed state, as no slide event reports it.
        applyDrawerOffset(openDrawer1 ? 1f : 0f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireMapView().shutdown();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Fragment controls = getChildFragmentManager().findFragmentById(R.id.map_controls);
        // Forwards the hidden state to the controls fragment, which must exist in the controls
        // container.
        controls.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        needsDrawerRebuild = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsDrawerRebuild) {
            needsDrawerRebuild = false;
            swapDrawerFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("orientation", DeviceUtil.getOrientation(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The map is started before mapStarted is set; a map view inflated later starts itself in
        // ensureMapView while the flag is true.
        requireMapView().start();
        mapStarted = true;
        LocationUtil.registerCallback(locateMeListener, getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        requireMapView().stop();
        mapStarted = false;
        LocationUtil.unregisterCallback(locateMeListener, getActivity());
    }

    /**
     * Returns this so calls can be chained. The container follows the current orientation: left
     * pane in landscape, top pane in portrait.
     */
    public BaseMapFragment setLeftOrTopPane(Fragment fragment) {
        if (this.isAdded()) {
            int paneId = isLandscape() ? R.id.map_leftpane : R.id.map_toppane;
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(paneId, fragment);
            ft.commit();
        } else {
            pendingPaneFragment = fragment;
        }

        return this;
    }

    public BaseMapFragment setControlsFragment(Fragment controlsFragment) {
        if (this.isAdded()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.map_controls, controlsFragment);
            ft.commit();
        } else {
            pendingControlsFragment = controlsFragment;
        }

        return this;
    }

    public void refreshLocateMe() {
        updateLocateMeButton();
    }

    /**
     * Tablets use a RelativeLayout rule, phones a FrameLayout gravity. In both branches true moves
     * the frame toward the left edge and false toward the right.
     */
    public void setLocateMeAlignedRight(boolean alignedRight) {
        if (DeviceUtil.isTablet(getActivity())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locateMeFrame.getLayoutParams();
            if (alignedRight) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            locateMeFrame.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) locateMeFrame.getLayoutParams();
            params.gravity = alignedRight ? Gravity.LEFT : Gravity.RIGHT;
            locateMeFrame.setLayoutParams(params);
        }
    }

    /**
     * A null listener hides the button and clears its click handler; any other listener shows it.
     */
    public void setGoToWarningsListener(View.OnClickListener listener) {
        View btnGoToWarnings = getView().findViewById(R.id.map_go_to_warnings);
        if (listener == null) {
            btnGoToWarnings.setVisibility(View.GONE);
            btnGoToWarnings.setOnClickListener(null);
        } else {
            btnGoToWarnings.setVisibility(View.VISIBLE);
            btnGoToWarnings.setOnClickListener(listener);
        }
    }

    public void setLeftPadding(int padding) {
        locateMeFrame.setPadding(padding,
                locateMeFrame.getPaddingTop(),
                locateMeFrame.getPaddingRight(),
                locateMeFrame.getPaddingBottom());
    }

    public void setRightPadding(int padding) {
        locateMeFrame.setPadding(locateMeFrame.getPaddingLeft(),
                locateMeFrame.getPaddingTop(),
                padding,
                locateMeFrame.getPaddingBottom());
    }

    public void clearRightPadding() {
        setRightPadding(0);
    }

    public void clearLeftPadding() {
        setLeftPadding(0);
    }

    /**
     * Example: frame height 800 with top padding 56 leaves 744; a keyboardHeight of 300 is below
     * that, so the right padding becomes keyboardDpHeight, while 800 would reset it to 0.
     */
    public void updateRightPaddingForHeight(int keyboardHeight, int keyboardDpHeight) {
        setRightPadding(keyboardHeight < locateMeFrame.getHeight() - locateMeFrame.getPaddingTop() ?
                keyboardDpHeight : 0);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The location is projected into map coordinates and tested against the visible bounds. Once
     * it is inside, the location callback is unregistered and the button stays enabled until
     * another bounds change or refresh recomputes it.
     */
    private void updateLocateMeButton() {
        Location location = LocationUtil.getLastKnownLocation(getActivity());
        if (location != null) {
            int mapx = (int) de.weldaro.ixvilin.map.MapProjection.lonToX(location.getLongitude());
            int mapy = (int) de.weldaro.ixvilin.map.MapProjection.latToY(location.getLatitude());


            if (requireMapView().getBounds().contains(mapx, mapy)) {
                locateMeButton.setEnabled(true);
                locateMeButton.setBackgroundResource(R.drawable.icon_locate_me_selector);


                LocationUtil.unregisterCallback(locateMeListener, getActivity());
            } else {
                locateMeButton.setEnabled(false);
                locateMeButton.setBackgroundResource(R.drawable.icon_locate_me_dis);
            }
        } else {
            locateMeButton.setEnabled(false);
            locateMeButton.setBackgroundResource(R.drawable.icon_locate_me_dis);
        }
    }

    /**
     * Reacts only to the locateme key. A missing value counts as false, which hides the button.
     */
    public void updateLocateMeVisibility(SharedPreferences sharedPreferences, String s) {
        if ("locateme".equals(s)) {
            boolean locateMeEnabled = sharedPreferences.getBoolean("locateme", false);
            locateMeButton.setVisibility(locateMeEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public static boolean isLocateMeEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("map", Context.MODE_PRIVATE);
        return preferences.getBoolean("locateme", false);
    }

    /**
     * Writes the key that the listener in onCreateView watches, so a visible fragment updates the
     * button; apply writes asynchronously.
     */
    public static void setLocateMeEnabled(Context context, boolean enabled) {
        SharedPreferences preferences = context.getSharedPreferences("map", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("locateme", enabled).apply();
    }

    public void onLocationChanged(Location location) {
        updateLocateMeButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("BaseMapFragment", "onActivityResult");
        // Each child fragment receives the result, so a child that started an activity can handle
        // it.
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        if (fragments != null) {
            for (Fragment f : fragments) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fm = getChildFragmentManager();
        // Unlike handleBackPress, this pops asynchronously and does not hide the popup frame when
        // the stack empties.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    public void centerOnLocation(View locateMeView) {
        Location location = LocationUtil.getLocation(locateMeView.getContext());
        if (mapType == MapType.SHARED) {
            // The zoom is capped at 1 divided by screen density. With density 2 the cap is 0.5, so
            // a current zoom of 0.8 becomes 0.5 while 0.3 is kept.
            float z = Math.min(mapView.getZoom(), 1 / locateMeView.getResources().getDisplayMetrics().density);
            mapView.moveTo(de.weldaro.ixvilin.map.MapProjection.lonToX(location.getLongitude()),
                    de.weldaro.ixvilin.map.MapProjection.latToY(location.getLatitude()),
                    z
            );
        }
    }

    public void clearPendingAction(Runnable task) {

        pendingActions.remove(task);
    }

}
