/*
 * Shows a nationwide warning map in two modes: municipality warnings with a type filter tab bar
 * and place search, or a nowcast overlay with its own legend. onCreateView loads the border and
 * lake shapes from raw JSON, builds the overlay and icon callbacks and the popup controller, and
 * starts in municipality mode. Each onResume starts two loaders, which onPause stops. Their
 * results are cached in fields and pushed into whichever overlay is current by refreshOverlay. The
 * mode switch methods replace every renderer overlay, set overlayType, and then refresh the data
 * and legend, so overlayType always names the overlay that was added last.
 */
package de.weldaro.ixvilin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.loader.DataLoader;
import de.weldaro.ixvilin.loader.LoaderUtil;
import de.weldaro.ixvilin.loader.ServerUrls;
import de.weldaro.ixvilin.shared.map.MapOverlayFactory;
import de.weldaro.ixvilin.shared.map.NowcastWarnings;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.WarnPolygonOverlayCallbacks;
import de.weldaro.ixvilin.shared.map.WarnPolygonOverlayHandler;
import de.weldaro.ixvilin.shared.map.WarniconLoaderCallback;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import de.weldaro.ixvilin.shared.map.WarnregionTriangulation;
import de.weldaro.ixvilin.tracking.Tracker;
import de.weldaro.ixvilin.util.BackgroundUtil;
import de.weldaro.ixvilin.util.DeviceUtil;
import de.weldaro.ixvilin.util.MapBorderUtil;
import de.weldaro.ixvilin.util.MapLocationUtil;
import de.weldaro.ixvilin.util.MapPositionUtil;
import de.weldaro.ixvilin.util.NavigationUtil;
import de.weldaro.ixvilin.util.NowcastLegend;
import de.weldaro.ixvilin.util.TimeUtil;
import de.weldaro.ixvilin.util.ViewSetupUtil;
import de.weldaro.ixvilin.util.WarnIconUtil;
import de.weldaro.ixvilin.util.warnlevel.WarnLevelColors;
import de.weldaro.ixvilin.views.TabBar;
import app.render.BitmapTextureHolder;
import de.weldaro.ixvilin.views.map.MapControl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WarnlageLandFragment extends Fragment {

    /**
     * Taken from the parent map fragment rather than inflated here, so its overlays are rebuilt
     * each time the mode changes.
     */
    protected MapControl mapView;
    protected WarnPopupController popupController;
    private View loadingView;
    private View errorView;
    private View searchLocationView;
    private TextView hintText;
    private ImageButton switchWarnmonitorButton;
    private ViewGroup legendDrawer;
    private ViewGroup legendContent;
    protected Toolbar toolbar;
    protected TabBar tabBar;
    /**
     * Replaced by startLoading on every resume and stopped in onPause; the municipality loader
     * also drives the loading and error views.
     */
    private DataLoader<NowcastWarnings> gemeindeLoader;
    private DataLoader<NowcastWarnings> warnmonitorLoader;

    /**
     * gemeindeOverlay is set in onCreateView and is non-null afterwards; nowcastOverlay stays null
     * until the nowcast mode is first shown, which is why onResetClick checks it.
     */
    protected WarnPolygonOverlayHandler gemeindeOverlay;
    protected WarnPolygonOverlayHandler nowcastOverlay;

    /**
     * Parsed once per view creation and handed to the municipality overlay on every switch into
     * that mode.
     */
    private ArrayList<WarnregionTriangulation> brdRegions;
    private ArrayList<WarnregionTriangulation> lakeRegions;
    
    private OverlayType overlayType;
    /**
     * Latest loader results, kept so that a mode switch can redraw at once without waiting for a
     * new load.
     */
    private NowcastWarnings gemeindeWarnings;
    private NowcastWarnings warnmonitorWarnings;
    /**
     * Per-type values returned by the municipality overlay, indexed by warning type; a value above
     * zero means the type has a tab. It is kept across view recreation so onCreateView can rebuild
     * the tab bar.
     */
    private List<Integer> selectedWarnTypes;

    protected WarnPolygonOverlayCallbacks overlayCallbacks;
    protected WarniconLoaderCallback iconLoaderCallback;

    enum OverlayType {
        WARNMONITOR,
        GEMEINDEWARNUNGEN
    }

    /**
     * Created when the fragment is constructed and bound to that thread's looper; the overlay
     * callbacks use it to move popup work onto the UI thread.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Swaps the legend drawer content for the current mode and resizes the drawer to the matching
     * fixed height, so it must run after overlayType is set.
     */
    private void updateLegend() {
        legendContent.removeAllViews();
        if (overlayType == OverlayType.WARNMONITOR) {
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.item_map_legend_stripe, legendContent, false);
            BackgroundUtil.setBackground(rootView.findViewById(R.id.legend_drawer_colors), NowcastLegend.getColorsDrawable());
            BackgroundUtil.setBackground(rootView.findViewById(R.id.legend_drawer_labels), NowcastLegend.getLabelsDrawable(getResources()));
            legendContent.addView(rootView);

            ViewGroup.LayoutParams params = legendDrawer.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.map_nowcast_legend_height);
            legendDrawer.setLayoutParams(params);
        } else {
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.section_warning_legend, legendContent, false);
            legendContent.addView(rootView);

            ViewGroup.LayoutParams params = legendDrawer.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.map_warning_legend_height);
            legendDrawer.setLayoutParams(params);
        }
    }

    /**
     * Shows the loading view, hides any earlier error and greys out the menu until
     * onGemeindeLoaded enables it again. A fresh pair of loaders is built on each call.
     */
    private void startLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        BaseFragment.setMenuEnabled(toolbar, false);

        // Only the municipality loader reports staleness; its maximum age is 1200000 ms, which is
        // 20 minutes.
        gemeindeLoader = new DataLoader<NowcastWarnings>(
                new c.a.a.a.a.j0.r.g(getGemeindeUrl()), NowcastWarnings.class, true) {

            // Held per loader instance, so the outdated dialog appears at most once per load cycle
            // even if onOutdated fires repeatedly.
            AlertDialog outdatedDialog = null;

            @Override
            protected void onOutdated() {
                // Posted to a view so that the dialog is built on the UI thread.
                loadingView.post(() -> showOutdatedDialog());
            }

            public void showOutdatedDialog() {
                Log.w("DWD Warnlage", "Warnlage ist nicht aktuell!");
                if (outdatedDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WarnlageLandFragment.this.getActivity());
                    builder.setTitle(R.string.warnlage_veraltet_title);
                    builder.setMessage(R.string.warnlage_veraltet_text);
                    builder.setPositiveButton(R.string.warnlage_veraltet_ok, null);
                    outdatedDialog = builder.show();
                }
            }

            @Override
            protected long getMaxAgeMillis() { return 1200000L; }
        };
        // Failures here go to onLoadError, which may show the error view.
        LoaderUtil.start(gemeindeLoader, this::onGemeindeLoaded, this::onLoadError);

        warnmonitorLoader = new DataLoader<>(
                new c.a.a.a.a.j0.r.g(getWarnmonitorUrl()), NowcastWarnings.class, true);
        // Nowcast failures are only printed and leave the loading and error views unchanged.
        LoaderUtil.start(warnmonitorLoader, this::onWarnmonitorLoaded, exception -> exception.printStackTrace());
    }

    /**
     * Swallows close failures so that a bad close does not stop view creation after the data has
     * already been parsed.
     */
    private static void closeQuietly(JsonReader reader) {
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static WarnlageLandFragment newInstance() {
        return new WarnlageLandFragment();
    }

    /**
     * Does nothing while the current mode's data has not arrived yet; a load that arrives later
     * calls this again.
     */
    private void refreshOverlay() {
        if (overlayType == OverlayType.GEMEINDEWARNUNGEN && gemeindeWarnings != null) {
            ArrayList<Integer> warnTypes = gemeindeOverlay.setData(gemeindeWarnings);

            // updateTabBar reselects the final tab, so rebuilding it only when the type list
            // changes keeps the user's filter across routine reloads.
            if (!warnTypes.equals(selectedWarnTypes)) {
                selectedWarnTypes = warnTypes;
                updateTabBar(selectedWarnTypes);
            }

            String subtitle = TimeUtil.formatUpdateTime(gemeindeWarnings.getTime());
            toolbar.setSubtitle(subtitle);
        } else if (overlayType == OverlayType.WARNMONITOR && warnmonitorWarnings != null) {
            nowcastOverlay.setData(warnmonitorWarnings);

            String subtitle = TimeUtil.formatUpdateTime(warnmonitorWarnings.getTime());
            toolbar.setSubtitle(subtitle);
        }
    }

    /**
     * The chosen place comes back through onPlzSelected.
     */
    private void openPlzSearch() {
        FavoritenAddFragment fragment = FavoritenAddFragment.newInstance(FavoritenAddFragment.Mode.PLZSEARCH);
        fragment.setSelectionListener(this::onPlzSelected);
        BaseMapFragment.showOverlay(this, fragment);
    }

    /**
     * Clearing the tab selection shows that no warning type filter applies to the nowcast data.
     * Place search is hidden because it relies on the municipality overlay.
     */
    private void showWarnmonitor() {
        switchWarnmonitorButton.setBackgroundResource(R.color.tabs_param_background_selected);
        switchWarnmonitorButton.setColorFilter(getResources().getColor(R.color.tabs_param_foreground_selected));

        tabBar.clearSelection();

        searchLocationView.setVisibility(View.GONE);
        hintText.setText(R.string.warnregion_antippen_nowcast);

        toolbar.setTitle(R.string.title_radarsatelliten_tab_nowcast);

        // Removing everything first and re-adding the border and location overlays keeps one
        // warning overlay at a time and puts the border and location layers above it.
        MapOverlayFactory.removeAllOverlays(mapView.getMapRenderer());
        nowcastOverlay = MapOverlayFactory.addNowcastOverlay(mapView.getMapRenderer(), overlayCallbacks, iconLoaderCallback);

        MapBorderUtil.addBorderOverlay(mapView);
        MapLocationUtil.addLocationOverlay(mapView);

        // Set before refreshOverlay and updateLegend, because both branch on it.
        overlayType = OverlayType.WARNMONITOR;
        refreshOverlay();
        updateLegend();
    }

    /**
     * Needs brdRegions, lakeRegions and overlayCallbacks to be set already, since it hands them to
     * the new overlay.
     */
    private void showGemeindeWarnungen() {
        switchWarnmonitorButton.setBackgroundResource(R.color.tabs_param_background);
        switchWarnmonitorButton.setColorFilter(getResources().getColor(R.color.tabs_param_foreground));

        searchLocationView.setVisibility(View.VISIBLE);
        hintText.setText(R.string.karte_antippen);

        toolbar.setTitle(R.string.title_warnlage_land);

        MapOverlayFactory.removeAllOverlays(mapView.getMapRenderer());
        gemeindeOverlay = MapOverlayFactory.addGemeindeWarningsOverlay(
                mapView.getMapRenderer(), overlayCallbacks, iconLoaderCallback);

        MapBorderUtil.addBorderOverlay(mapView);
        MapLocationUtil.addLocationOverlay(mapView);

        // The pin layer and region shapes belong to the new overlay instance, so they have to be
        // added again on every switch.
        gemeindeOverlay.addPinOverlay();
        gemeindeOverlay.setBrdRegion(brdRegions, lakeRegions);

        overlayType = OverlayType.GEMEINDEWARNUNGEN;
        refreshOverlay();
        updateLegend();
    }

    public void onReloadClick(View view) {
        startLoading();
    }

    /**
     * Reserves the tab bar height at the top and a fixed inset at the bottom, so map bounds
     * fitting keeps content clear of both.
     */
    public void applyMapPadding() {
        Resources resources = mapView.getResources();
        mapView.setBoundsPadding(
                0,
                resources.getDimensionPixelSize(R.dimen.tabbar_height),
                0,
                resources.getDimensionPixelSize(R.dimen.map_warnlage_boundspadding_bottom)
        );
    }

    protected void trackScreen() {
        Tracker.trackScreen(this, "Warnlage_Land");
    }

    /**
     * Takes a screenshot of the map and passes the bitmap to shareMap.
     */
    public void registerMapReadyListener() {
        mapView.takeScreenshot(this::shareMap);
    }

    protected void savePosition() {
        MapPositionUtil.savePosition(mapView, MapPositionUtil.Group.NORMAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_warnlage_karte, container, false);

        // The view must be ready before the posted padding call and showGemeindeWarnungen use it.
        mapView = BaseMapFragment.getSharedMapView(this);

        // Apply the map padding once the view is laid out
        rootView.post(this::applyMapPadding);

        // Load BRD Border data
        final JsonReader brdBorderReader = new JsonReader(
                new InputStreamReader(getResources().openRawResource(R.raw.brd_border)));
        // One list type serves both files, since the border and the lake data are decoded into the
        // same element class.
        final Type listType = new TypeToken<ArrayList<WarnregionTriangulation>>(){}.getType();
        brdRegions = new Gson().fromJson(brdBorderReader, listType);
        closeQuietly(brdBorderReader);
        // Load BRD lake data
        final JsonReader lakeReader = new JsonReader(
                new InputStreamReader(getResources().openRawResource(R.raw.binnensee)));
        lakeRegions = new Gson().fromJson(lakeReader, listType);
        closeQuietly(lakeReader);

        // The renderer can call these off the UI thread, so popup work is posted to mainHandler.
        overlayCallbacks = new WarnPolygonOverlayCallbacks() {
            public void showRegionPopup(ArrayList<WarningEntry> warnings, Integer regionId) {
                WarnlageLandFragment.this.showPopup(warnings, regionId == null ? null : Integer.toString(regionId.intValue()));
            }

            @Override
            public void resetSelectedRegion() {
                mainHandler.post(() -> hidePopup());
            }

            @Override
            public boolean clickWarnregion(ArrayList<WarningEntry> warnings, Integer regionId) {
                // This must run on the main thread, UI is involved!
                mainHandler.post(() -> showRegionPopup(warnings, regionId));
                // Returning true reports the click as handled even though the popup opens later.
                return true;
            }

            public void hidePopup() {
                popupController.hide();
            }

            @Override
            public TextureHolder getPinTexture() {
                // Fragment resources are unavailable once the fragment is detached, so no texture
                // is returned then.
                if (!isAdded()) {
                    return null;
                }
                Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pin_app);
                return new BitmapTextureHolder(b);
            }
        };
        iconLoaderCallback = new WarniconLoaderCallback() {
            @Override
            public TextureHolder getTypeIcon(int type) {
                Resources res = mapView.getResources();
                int id = WarnIconUtil.getMapIcon(type, res);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at the bitmap's stored pixel size without screen density scaling.
                options.inScaled = false;
                Bitmap b = BitmapFactory.decodeResource(res, id, options);
                return new BitmapTextureHolder(b);
            }
        };

        searchLocationView = rootView.findViewById(R.id.warnlage_karte_search_location);
        searchLocationView.setOnClickListener(this::onSearchClick);

        hintText = (TextView) rootView.findViewById(R.id.warnlage_karte_antippen_hint);

        switchWarnmonitorButton = (ImageButton) rootView.findViewById(R.id.warnlage_karte_switch_warnmonitor);
        switchWarnmonitorButton.setOnClickListener(this::onWarnmonitorClick);

        toolbar = NavigationUtil.getToolbar(this);

        legendDrawer = (ViewGroup) rootView.findViewById(R.id.legend_drawer);

        ViewSetupUtil.setupLegendDrawer(legendDrawer, R.layout.section_animation_legend);
        legendContent = (ViewGroup) legendDrawer.findViewById(R.id.legend_drawer_content_list);

        // Runs before loadingView, errorView, popupController and tabBar are assigned; that works
        // because the first refresh draws nothing until data arrives and the mode switch does not
        // touch those views.
        showGemeindeWarnungen();
        MapPositionUtil.restorePosition(mapView, MapPositionUtil.Group.NORMAL);

        // Stays visible from the layout until onGemeindeLoaded or onLoadError hides it.
        loadingView = rootView.findViewById(R.id.map_loading);

        errorView = rootView.findViewById(R.id.map_error);
        errorView.findViewById(R.id.map_error_reload).setOnClickListener(this::onReloadClick);

        // The controller's callbacks send region selection back to the municipality overlay and
        // place openings to the parent container.
        popupController = new WarnPopupController(rootView, this::onResetClick, new WarnPopupController.Callbacks() {
            @Override
            public void selectRegion(int gemeindeId) {
                gemeindeOverlay.selectRegion(gemeindeId);
            }

            @Override
            public void openPlz(String plz) {
                ((MapContainerFragment) getParentFragment()).openPlz(plz);
            }
        });

        popupController.setTabSize(getResources().getDimensionPixelSize(R.dimen.map_param_tab_size));

        tabBar = (TabBar) rootView.findViewById(R.id.warnlage_karte_warntype_tabbar);
        tabBar.setVisibility(View.VISIBLE);
        // Non-null only when the view is recreated after data was loaded; otherwise the first
        // refreshOverlay builds the tabs.
        if (selectedWarnTypes != null) {
            updateTabBar(selectedWarnTypes);
        }

        // Each layout pass passes the root view and the tab frame to onLayoutChanged to recompute
        // the locate-me inset.
        View tabFrame = rootView.findViewById(R.id.warnlage_karte_warntype_tabbar_frame);
        tabFrame.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onLayoutChanged(rootView, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        StorageManager.getInstance(getContext()).saveLastShownMap(1);
        
        trackScreen();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving the position here lets the next onCreateView restore it.
        savePosition();
        LoaderUtil.stop(gemeindeLoader);
        LoaderUtil.stop(warnmonitorLoader);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen always fetches fresh data.
        startLoading();
    }

    public void onWarnmonitorClick(View view) {
        // Clicks while the nowcast mode is already shown are ignored; switching back happens
        // through a tab selection.
        if (overlayType != OverlayType.WARNMONITOR) {
            // Switchng from Gemeinde to Nowcast: close popup
            popupController.hide();
            showWarnmonitor();
        }
    }

    protected String getWarnmonitorUrl() {
        return ServerUrls.getWarnmonitorUrl();
    }

    public void onSearchClick(View view) {
        openPlzSearch();
    }

    /**
     * The first view is the root and the second is the tab frame, so the inset is the height
     * difference. For example, a root height of 1800 and a frame height of 1600 give 200.
     */
    public void onLayoutChanged(View v, View tabFrame, int top, int height, int width, int oldTop, int oldHeight, int oldWidth, int oldLeft, int left) {
        int paddingTop = v.getHeight() - tabFrame.getHeight();
        BaseMapFragment.findMapFragment(this).setLocateMeInset(paddingTop, getResources().getDimensionPixelSize(R.dimen.map_locateme_inset_normal));
    }

    protected String getGemeindeUrl() {
        return ServerUrls.getGemeindeWarningsUrl();
    }

    public void onLoadError(Exception e) {
        // For this exception type the loading view stays up and no error is shown; all other
        // failures replace the loading view with the error view and its reload button.
        if (e instanceof c.a.a.b.k.c_2) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Clears the selection in both overlays so that a later mode switch does not show an old
     * highlight.
     */
    public void onResetClick(View view) {
        popupController.hide();
        gemeindeOverlay.resetSelectedRegion();
        if (nowcastOverlay != null) {
            nowcastOverlay.resetSelectedRegion();
        }
    }

    protected void updateTabBar(List<Integer> warnTypes) {
        // The number of types comes from the icon resource array, so warnTypes needs at least that
        // many entries.
        int typeCount = getResources().getIntArray(R.array.warnicons_pattern).length;

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        tabBar.removeAllViews();

        // Maps tab position to warning type; slots past tabCount remain unused at zero.
        int[] tabToTypeArray = new int[typeCount];
        int tabCount = 0;
        for (int i = 0; i < typeCount; i++) {
            // For example, values [0, 2, 0, 1] give tabs for types 1 and 3 and tabToTypeArray
            // begins [1, 3].
            if (warnTypes.get(i) > 0) {
                ImageView iconTab = (ImageView) layoutInflater.inflate(
                        R.layout.view_param_tabbar_item, tabBar, false);
                iconTab.setImageResource(WarnIconUtil.getTabIcon(i, getResources()));

                tabBar.addView(iconTab);

                // Add a separator between the tabs
                View separator = new View(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                separator.setLayoutParams(layoutParams);
                // The separators are added but hidden.
                separator.setVisibility(View.GONE);
                tabBar.addView(separator);

                tabToTypeArray[tabCount] = i;
                tabCount += 1;
            }
        }

        // Each tab's selection colour comes from the type's value in warnTypes, read as a warn
        // level.
        int[] tabColors = new int[tabCount];
        for (int i = 0; i < tabCount; i++) {
            tabColors[i] = WarnLevelColors.getColor(warnTypes.get(tabToTypeArray[i]), getContext());
        }
        tabBar.setTabCustomSelectionColor(tabColors);

        // Added last, so it is always the final tab; onTabSelected turns that position into the
        // filter value -1.
        ImageView allTab = (ImageView) layoutInflater.inflate(R.layout.view_param_tabbar_item, tabBar, false);
        allTab.setImageResource(R.drawable.param_all);
        tabBar.addView(allTab);

        tabBar.setOnTabSelectedListener(tab -> onTabSelected(tabToTypeArray, tab));

        ViewSetupUtil.setupTabBar(tabBar, getContext(), 0, 0);

        // Starts with the unfiltered view each time the bar is rebuilt.
        tabBar.setSelectedTab(tabBar.getTabCount() - 1);
    }

    public void onWarnmonitorLoaded(NowcastWarnings warnings, c.a.a.b.r update) {
        warnmonitorWarnings = warnings;
        refreshOverlay();
    }

    /**
     * The place's coordinates select the region on the municipality overlay; the name update is
     * queued after work already pending on the main thread.
     */
    public void onPlzSelected(Ort result) {
        gemeindeOverlay.selectPlzWithCoords(result.getX(), result.getY());
        mainHandler.post(() -> onOrtSelected(result));
    }

    public void onTabSelected(int[] tabToType, int tab) {
        if (!isAdded()) {
            // Ignore tab events once the fragment is no longer added
            return;
        }

        // Close the popup if it is shown
        popupController.hide();

        // A tab tap while the nowcast mode is shown brings back the municipality overlay before
        // the filter is applied.
        if (overlayType != OverlayType.GEMEINDEWARNUNGEN) {
            // Switch to Gemeinde data as necessary
            showGemeindeWarnungen();
        }

        // Any tab before the last maps through tabToType; the final tab gives -1. With tabToType
        // [1, 3] and three tabs, tab 1 filters type 3 and tab 2 gives -1.
        int type = (tab < tabBar.getTabCount() - 1) ? tabToType[tab] : -1;

        gemeindeOverlay.setTypeFilter(type);
        gemeindeOverlay.resetSelectedRegion();
    }

    public void onGemeindeLoaded(NowcastWarnings warnings, c.a.a.b.r update) {
        gemeindeWarnings = warnings;

        // Re-enables the menu and place search that stay off while municipality data is missing.
        BaseFragment.setMenuEnabled(toolbar, true);

        loadingView.setVisibility(View.GONE);
        // Gemeinde loaded, location can be selected
        searchLocationView.setEnabled(true);
        refreshOverlay();
    }

    public void onOrtSelected(Ort result) {
        popupController.setLocationName(result.getName());
    }

    private void showPopup(ArrayList<WarningEntry> warnings, String regionTitle) {
        String title;
        // Nowcast popups get an empty title; municipality popups use a title by warning count,
        // where null counts as zero.
        if (overlayType == OverlayType.WARNMONITOR) {
            title = "";
        } else {
            if (warnings == null || warnings.size() == 0) {
                title = getResources().getString(R.string.warnlage_popup_gewaehlter_punkt);
            } else if (warnings.size() == 1) {
                title = getResources().getString(R.string.warnlage_popup_eine_warnung_am_punkt);
            } else {
                title = getResources().getString(R.string.warnlage_popup_n_warnungen_am_punkt, warnings.size());
            }
        }

        popupController.show(title, warnings, regionTitle);

        Tracker.trackEvent("Warnregion", "open", title);
    }

    public void shareMap(Bitmap bitmap) {
        if (!isAdded()) {
            return;
        }
        // The popup is rendered at three quarters of the map bitmap's height, for example 900
        // pixels for a 1200 pixel map. When no popup content is available it gives null and a
        // toast is shown.
        Bitmap screenshot = popupController.createScreenshot(bitmap.getHeight() * 3 / 4, true);
        if (screenshot != null) {
            // Free sharing is turned off on tablets.
            boolean freeSharing = !DeviceUtil.isTablet(getActivity());
            ShareActivity.share(getActivity(), bitmap, screenshot, toolbar.getTitle(),
                    toolbar.getSubtitle(), freeSharing, false, false);
        } else {
            Toast.makeText(getActivity(), R.string.warnregion_antippen_share, Toast.LENGTH_LONG).show();
        }
    }
}
