/*
 * Shows a warning monitor on the legacy map: up to four feeds (nowcast warnings, warning clusters,
 * a radar bitmap and a lightning image) are requested through WeatherRequestScheduler and fed into
 * two overlays, while toggle buttons choose which WarnmonitorType layers, legend rows and warnings
 * panel are visible. onCreateView wires the toolbar, overlays, legend and filters; onResume starts
 * loading and hands the radar colour map and pattern textures to the overlay; onPause unschedules
 * the stored requests. When needsPurchase is true, only the nowcast feed is requested, the filter
 * bar is hidden and the selection is fixed to WARNINGS. Four pending flags track outstanding
 * feeds, and ShowWarningsRunnable is posted once all are cleared. Public static forwarding methods
 * let code outside an instance reach the private handlers.
 */
package de.weldaro.ixvilin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import de.weldaro.ixvilin.animationen.SingelImageHolder;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MapAwareMarker;
import de.weldaro.ixvilin.map.MapStateHandler;
import de.weldaro.ixvilin.shared.map.Bounds;
import de.weldaro.ixvilin.shared.map.ClustersCallback;
import de.weldaro.ixvilin.shared.map.ClustersGebieteOverview;
import de.weldaro.ixvilin.shared.map.ImageHolder;
import de.weldaro.ixvilin.shared.map.LatLon;
import de.weldaro.ixvilin.shared.map.LightningCallback;
import de.weldaro.ixvilin.shared.map.MapOverlayFactory;
import de.weldaro.ixvilin.shared.map.NowcastWarnings;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.WarnPolygonOverlayCallbacks;
import de.weldaro.ixvilin.shared.map.WarnPolygonOverlayHandler;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import de.weldaro.ixvilin.shared.map.WarnmonitorOverlayHandler;
import de.weldaro.ixvilin.shared.map.WarnmonitorType;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.util.CityLabelOverlay;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.DimensionUtil;
import de.weldaro.ixvilin.util.GpsOverlayManager;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.util.LegendDrawables;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.util.ViewUtils;
import de.weldaro.ixvilin.util.WarnIconLoader;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.SliderLayout;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.views.map.LegacyMapView;
import http.HttpRequest;
import app.loader.CachedFileLoader;
import app.loader.LoadResult;
import app.map.loader.PassThroughBitmapLoader;
import app.map.loader.ResultFileImageLoader;
import panel.WarningsListController;
import app.render.BitmapTextureHolder;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.CacheHeaderRequest;
import app.result.VoidCacheHeaderRequest;
import app.result.WeatherRequestScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WarnmonitorFragment extends BaseFragment implements MapAwareMarker {
    public static final String TAG = "de.weldaro.ixvilin.O4";
    /**
     * Read through needsPurchase at each use: true selects the reduced mode with only nowcast
     * warnings and no filter bar, and false selects the full mode, which adds clusters, radar and
     * lightning.
     */
    private BillingManager settings;
    private DateFormatter timeFormatter;
    /**
     * The four request fields are kept so onPause can unschedule them; loadData assigns them, and
     * in reduced mode it does not assign the clusters, radar and lightning fields.
     */
    private CacheHeaderRequest radarLoader;
    private CacheHeaderJsonRequest<NowcastWarnings> nowcastLoader;
    private VoidCacheHeaderRequest lightningLoader;
    private CacheHeaderJsonRequest<ClustersGebieteOverview> clustersLoader;
    /**
     * Created in onCreateView before warnmonitorOverlay, which takes it as an argument; it
     * receives the nowcast data and the region resets.
     */
    private WarnPolygonOverlayHandler nowcastOverlay;
    private WarnmonitorOverlayHandler warnmonitorOverlay;
    private LegacyMapView mapView;
    private WarningsListController mapController;
    private ToolbarView toolbar;
    private FloatingLoadingView loadingView;
    private FloatingErrorView errorView;
    private ViewGroup warningsPanel;
    private ViewGroup legendPanel;
    private ViewGroup legendRows;
    private ViewGroup filterContainer;
    /**
     * clustersButton and filterViews exist only in full mode; in reduced mode onCreateView leaves
     * them null, so selectDefaultType, which uses clustersButton, must only run in full mode.
     */
    private View clustersButton;
    private ArrayList<View> filterViews;
    /**
     * The visible layers; this set drives the overlay's active types, the warnings panel, the
     * legend rows and whether clicks on warning regions are accepted.
     */
    private Set<WarnmonitorType> selectedTypes = new HashSet<>();
    /**
     * Maps filter button view ids to layer types and is filled only in full mode; an id without an
     * entry yields null, which the HashSet contains check treats as not selected.
     */
    private Map<Integer, WarnmonitorType> viewTypeMap = new HashMap<>();
    /**
     * Each pending flag is set by loadData and cleared by its success handler; error handlers
     * leave it set, so checkLoadingDone passes only after every requested feed has succeeded.
     */
    private boolean nowcastPending = false;
    private boolean clustersPending = false;
    private boolean lightningPending = false;
    private boolean radarPending = false;

    /**
     * Does nothing; it matches a success signature with a Void result and a LoadResult, for a load
     * whose outcome needs no handling.
     */
    public static void ignoreResult(Void result, LoadResult loadResult) {
    }

    public static WarnmonitorFragment newInstance() {
        return new WarnmonitorFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Runs before onCreateView, which needs settings to choose the mode; requireContext works
        // here because the fragment is already attached when onCreate runs.
        super.onCreate(bundle);
        this.timeFormatter = DateFormatter.getInstance();
        this.settings = BillingManager.getInstance(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_warnmonitor, viewGroup, false);
        MapFragment mapFragment = getMapFragment();
        // The toolbar belongs to the map fragment, not to this layout; setupToolbar runs on it
        // before the title and info text are applied.
        ToolbarView mapToolbar = mapFragment.getMapToolbar();
        this.toolbar = mapToolbar;
        setupToolbar(mapToolbar);
        // The title resource depends on needsPurchase, and the info text below follows the same
        // flag: the WARNMONITOR text in reduced mode and the GEWITTERMONITOR text in full mode.
        this.toolbar.setTitle(Product.WARNUNG_WARNMONITOR.getTitleResourceId(this.settings.needsPurchase()));
        if (this.settings.needsPurchase()) {
            this.toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.WARNMONITOR, requireContext()), false);
        } else {
            this.toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.GEWITTERMONITOR, requireContext()), false);
        }
        mapFragment.applyInsets(false, null);
        Resources resources = getResources();
        this.warningsPanel = view.findViewById(R.id.warnmonitor_warnings_panel);
        ViewGroup legendInner = view.findViewById(R.id.warnmonitor_legend_inner);
        this.legendPanel = legendInner;
        // Fills the legend container with the legend layout first; the rows container is looked up
        // inside that content, so the lookup must come after.
        DimensionUtil.replaceContent(legendInner, R.layout.warnmonitor_legend);
        ViewGroup rows = this.legendPanel.findViewById(R.id.warnmonitor_legend_rows);
        this.legendRows = rows;
        // Built with the root view so its callbacks can post UI work to the main thread through
        // view.post.
        OverlayCallbacks overlayCallbacks = new OverlayCallbacks(this, resources, view);
        LegacyMapView legacyMapView = mapFragment.switchToLegacyMap();
        this.mapView = legacyMapView;
        legacyMapView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.mapView.setContentDescription(getString(R.string.map_desc));
        // Clears all overlays from the renderer before this screen adds its GPS, city label,
        // nowcast and warnmonitor overlays; doing this after the adds would remove them again.
        MapOverlayFactory.removeAllOverlays(this.mapView.getMapRenderer());
        // Reserves the warnmonitor panel height as padding, so the map bounds take the panel into
        // account.
        this.mapView.setBoundsPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.map_panel_height_warnmonitor));
        GpsOverlayManager.attach(this.mapView);
        CityLabelOverlay.attachLegacyOverlay(this.mapView);
        // Must be created before the warnmonitor overlay, which takes it as an argument.
        this.nowcastOverlay = MapOverlayFactory.addNowcastOverlay(this.mapView.getMapRenderer(), overlayCallbacks, new WarnIconLoader(resources));
        // The overlay pulls its textures through these callbacks. Both return early when getContext() is
        // null, so a fragment that is no longer attached never decodes resources.
        this.warnmonitorOverlay = MapOverlayFactory.addWarnmonitorOverlay(this.mapView.getMapRenderer(), this.nowcastOverlay, new LightningCallback() {
            @Override
            public TextureHolder getIcon() {
                Context parentOrImmedeateContext = WarnmonitorFragment.this.getContext();
                if (parentOrImmedeateContext == null) {
                    // Unlike the clusters callback, a detached fragment here yields a holder
                    // wrapping null instead of null itself.
                    return new BitmapTextureHolder(null);
                }
                return new BitmapTextureHolder(BitmapFactory.decodeResource(parentOrImmedeateContext.getResources(), R.drawable.ic_thunderstorm_warnregion));
            }
        }, new ClustersCallback() {
            @Override
            public TextureHolder getIcon(int size) {
                Context parentOrImmedeateContext = WarnmonitorFragment.this.getContext();
                if (parentOrImmedeateContext == null) {
                    return null;
                }
                // Maps the cluster size to an icon: 2 gives mittel, 3 gives gross and 4 gives
                // sehr_gross, and every other value, such as 1, 0 or 5, falls back to klein.
                int drawableId = size == 2 ? R.drawable.warn_cluster_mittel : size == 3 ? R.drawable.warn_cluster_gross : size == 4 ? R.drawable.warn_cluster_sehr_gross : R.drawable.warn_cluster_klein;
                Drawable drawable = ContextCompat.getDrawable(parentOrImmedeateContext, drawableId);
                // The cast requires each cluster drawable to be a BitmapDrawable; any other
                // drawable type throws ClassCastException.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // copy gives the texture holder its own mutable bitmap, separate from the one the
                // drawable keeps.
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                return new BitmapTextureHolder(copy);
            }
        });
        this.mapView.setMapGroup(MapStateHandler.Group.NORMAL);
        this.loadingView = view.findViewById(R.id.warnmonitor_loading);
        FloatingErrorView floatingErrorView = view.findViewById(R.id.warnmonitor_error);
        this.errorView = floatingErrorView;
        floatingErrorView.setRetryCallback(new OverlayRefreshRunnable(this));
        this.mapController = new WarningsListController(view, new WarnmonitorResetClickListener(this), null, null);
        // The info view is removed from the hierarchy outright, not just hidden.
        ViewUtils.removeFromParent(view.findViewById(R.id.warnmonitor_info));
        ViewGroup filterGroup = view.findViewById(R.id.map_filter);
        this.filterContainer = filterGroup;
        // In reduced mode the filter layout is never inflated, so clustersButton and filterViews
        // stay null; setupFilters must reach the same needsPurchase answer, since its full branch
        // uses filterViews.
        if (this.settings.needsPurchase()) {
            this.filterContainer.setVisibility(View.GONE);
        } else {
            // Attaching to filterGroup puts the filter buttons into the tree, so the lookup of the
            // clusters button on the next line finds it.
            layoutInflater.inflate(R.layout.map_filter, filterGroup, true);
            this.clustersButton = view.findViewById(R.id.map_filter_clusters);
            this.filterViews = new ArrayList<>();
        }
        // Comes last because setupFilters ends in refreshOverlays, which needs warnmonitorOverlay,
        // warningsPanel and legendRows to be assigned above.
        setupFilters();
        return view;
    }

    /**
     * Appends one legend row, so rows appear in call order. A titleRes of 0 leaves the title view
     * as the layout defines it; either icon view may be absent from the layout, and only the
     * present ones are shown and given a background.
     */
    private void addLegendRow(int titleRes, int layoutRes, Drawable iconDrawable, Drawable legendDrawable) {
        View rowView = requireActivity().getLayoutInflater().inflate(layoutRes, this.legendRows, false);
        TextView textView = rowView.findViewById(R.id.warnmonitor_legend_title);
        if (titleRes != 0) {
            textView.setText(titleRes);
            textView.setVisibility(View.VISIBLE);
        }
        View iconView = rowView.findViewById(R.id.warnmonitor_legend_icon);
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            ViewUtils.setBackground(iconView, iconDrawable);
        }
        View legendIconView = rowView.findViewById(R.id.warning_legend_icon);
        if (legendIconView != null) {
            legendIconView.setVisibility(View.VISIBLE);
            ViewUtils.setBackground(legendIconView, legendDrawable);
        }
        this.legendRows.addView(rowView);
    }

    /**
     * Keeps at least one layer selected: when the last one is turned off, CLUSTERS is added back
     * and its button is marked selected.
     */
    private void selectDefaultType() {
        if (this.selectedTypes.isEmpty()) {
            this.clustersButton.setSelected(true);
            this.selectedTypes.add(WarnmonitorType.CLUSTERS);
        }
    }

    /**
     * The static methods from here on take the fragment explicitly and only pass their remaining
     * arguments to a private handler.
     */
    public static void forwardRadarError(WarnmonitorFragment fragment, Exception exc) {
        fragment.handleRadarError(exc);
    }

    public static void forwardRadarLoaded(WarnmonitorFragment fragment, Bitmap bitmap, LoadResult loadResult) {
        fragment.onRadarLoaded(bitmap, loadResult);
    }

    public static void forwardClustersLoaded(WarnmonitorFragment fragment, ClustersGebieteOverview clustersGebieteOverview, LoadResult loadResult) {
        fragment.onClustersLoaded(clustersGebieteOverview, loadResult);
    }

    public static void handleNowcastError(WarnmonitorFragment fragment, Exception exc) {
        fragment.handleNowcastError(exc);
    }

    public static void handleResetClick(WarnmonitorFragment fragment, View view) {
        fragment.onResetClick(view);
    }

    /**
     * Only hides the loading view; the warnings panel is not touched here.
     */
    public static void hideLoadingAndShowWarnings(WarnmonitorFragment fragment) {
        fragment.hideLoading();
    }

    public static void dispatchLoadData(WarnmonitorFragment fragment) {
        fragment.loadData();
    }

    public static void forwardLightningError(WarnmonitorFragment fragment, Exception exc) {
        fragment.handleLightningError(exc);
    }

    public static void handleVisibilityToggle(WarnmonitorFragment fragment, View view) {
        fragment.onToggleClick(view);
    }

    public static void forwardClustersError(WarnmonitorFragment fragment, Exception exc) {
        fragment.handleClustersError(exc);
    }

    public static void forwardLightningLoaded(WarnmonitorFragment fragment, ImageHolder imageHolder) {
        fragment.onLightningLoaded(imageHolder);
    }

    public static void forwardNowcastLoaded(WarnmonitorFragment fragment, NowcastWarnings nowcastWarnings, LoadResult loadResult) {
        fragment.onNowcastLoaded(nowcastWarnings, loadResult);
    }

    /**
     * Reduced mode fixes the selection to WARNINGS. Full mode maps the four filter ids and starts
     * with CLUSTERS and WARNINGS, and only then collects the children, because collectChildViews
     * reads viewTypeMap and selectedTypes to set each button's initial selected state.
     */
    private void setupFilters() {
        if (this.settings.needsPurchase()) {
            this.selectedTypes.add(WarnmonitorType.WARNINGS);
        } else {
            this.viewTypeMap.put(Integer.valueOf(R.id.map_filter_rain), WarnmonitorType.RAIN);
            this.viewTypeMap.put(Integer.valueOf(R.id.map_filter_clusters), WarnmonitorType.CLUSTERS);
            this.viewTypeMap.put(Integer.valueOf(R.id.map_filter_lightning), WarnmonitorType.LIGHTNING);
            this.viewTypeMap.put(Integer.valueOf(R.id.map_filter_warnings), WarnmonitorType.WARNINGS);
            this.selectedTypes.add(WarnmonitorType.CLUSTERS);
            this.selectedTypes.add(WarnmonitorType.WARNINGS);
            this.filterViews.addAll(collectChildViews(this.filterContainer));
        }
        // Applies the initial selection to the overlay, the warnings panel and the legend.
        refreshOverlays();
    }

    /**
     * Rebuilds the legend from scratch for the current selection. Warnings and clusters together
     * get one clusters header titled with both names, plus bars without the info view; either one
     * alone gets its own block; each of these three cases adds the icon row, and rain then appends
     * a radar row.
     */
    private void rebuildLegend() {
        this.legendRows.removeAllViews();
        boolean isWarnings = this.selectedTypes.contains(WarnmonitorType.WARNINGS);
        boolean isClusters = this.selectedTypes.contains(WarnmonitorType.CLUSTERS);
        if (isWarnings && isClusters) {
            // View.inflate with a parent returns the parent, so this findViewById searches all of
            // legendRows; because the rows were cleared above, the only match is the header just
            // added.
            TextView textView = (TextView) View.inflate(this.legendRows.getContext(), R.layout.warnmonitor_legend_clusters_mittel, this.legendRows).findViewById(R.id.warnmonitor_legend_clusters_title);
            textView.setText(getString(R.string.warnlage_warn_cluster_gebiete) + " & " + getString(R.string.warnlage_warnungen_kurz));
            View.inflate(this.legendRows.getContext(), R.layout.warning_legend_bars_simple, this.legendRows).findViewById(R.id.warning_legend_info).setVisibility(View.GONE);
            addLegendRow(0, R.layout.warnings_legend_for_icon, LegendDrawables.createColorStrip(requireContext()), LegendDrawables.createLabelStrip(requireContext()));
        } else if (isWarnings) {
            View.inflate(this.legendRows.getContext(), R.layout.warning_legend_bars_simple, this.legendRows);
            addLegendRow(0, R.layout.warnings_legend_for_icon, LegendDrawables.createColorStrip(requireContext()), LegendDrawables.createLabelStrip(requireContext()));
        } else if (isClusters) {
            View.inflate(this.legendRows.getContext(), R.layout.warnmonitor_legend_clusters_mittel, this.legendRows);
            addLegendRow(0, R.layout.warnings_legend_for_icon, LegendDrawables.createColorStrip(requireContext()), LegendDrawables.createLabelStrip(requireContext()));
        }
        boolean isRain = this.selectedTypes.contains(WarnmonitorType.RAIN);
        if (isRain) {
            addLegendRow(R.string.weather_radar, R.layout.warnmonitor_legend_row, LegendDrawables.createStormColorStrip(), LegendDrawables.createPrecipitationLabels(requireContext()));
        }
        // With no rows, for example when only LIGHTNING is selected, the panel becomes INVISIBLE
        // and keeps its space instead of collapsing.
        if (this.legendRows.getChildCount() > 0) {
            this.legendPanel.setVisibility(View.VISIBLE);
        } else {
            this.legendPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called after every selection change: the overlay gets a copy of the selection, the warnings
     * panel is shown only while WARNINGS is selected, and the legend is rebuilt.
     */
    private void refreshOverlays() {
        this.warnmonitorOverlay.setActiveTypes(getActiveTypes());
        if (this.selectedTypes.contains(WarnmonitorType.WARNINGS)) {
            this.warningsPanel.setVisibility(View.VISIBLE);
        } else {
            this.warningsPanel.setVisibility(View.GONE);
        }
        rebuildLegend();
    }

    private void hideLoading() {
        this.loadingView.hide();
    }

    /**
     * In reduced mode three flags start false, so the nowcast success alone completes loading; in
     * full mode all four feeds must succeed. The runnable is posted, so it runs after the current
     * handler returns.
     */
    private void checkLoadingDone() {
        if (!this.nowcastPending && !this.clustersPending && !this.lightningPending && !this.radarPending) {
            this.loadingView.post(new ShowWarningsRunnable(this));
        }
    }

    /**
     * Clears the flag before applying the data; the subtitle shows the nowcast time, formatted in
     * the locale of the toolbar's context.
     */
    private void onNowcastLoaded(NowcastWarnings nowcastWarnings, LoadResult loadResult) {
        this.nowcastPending = false;
        checkLoadingDone();
        this.nowcastOverlay.setData(nowcastWarnings);
        this.toolbar.setSubtitle(this.timeFormatter.formatWeekdayDayMonthTime(nowcastWarnings.getTime(), LocaleProvider.getLocale(this.toolbar.getContext())));
    }

    /**
     * A CacheMissException keeps the loading view showing and leaves the error view alone; any
     * other failure hides loading and shows the error view. Neither path clears the pending flag,
     * so loading counts as done only after a later success.
     */
    private void handleNowcastError(Exception exc) {
        if (exc instanceof CachedFileLoader.CacheMissException) {
            this.loadingView.show();
            return;
        }
        hideLoading();
        this.errorView.show();
        exc.printStackTrace();
    }

    private void onClustersLoaded(ClustersGebieteOverview clustersGebieteOverview, LoadResult loadResult) {
        this.clustersPending = false;
        checkLoadingDone();
        this.warnmonitorOverlay.setClustersData(clustersGebieteOverview);
    }

    /**
     * Clusters, radar and lightning errors follow exactly the same rules as nowcast errors.
     */
    private void handleClustersError(Exception exc) {
        if (exc instanceof CachedFileLoader.CacheMissException) {
            this.loadingView.show();
            return;
        }
        hideLoading();
        this.errorView.show();
        exc.printStackTrace();
    }

    private void onRadarLoaded(Bitmap bitmap, LoadResult loadResult) {
        this.radarPending = false;
        checkLoadingDone();
        // The bitmap is always placed on the same fixed Bounds, whatever area the loaded image
        // covers.
        this.warnmonitorOverlay.setRadarImage(new SingelImageHolder(bitmap, new Bounds(new LatLon(45.5d, 1.4d), new LatLon(55.9d, 17.0d))));
    }

    private void handleRadarError(Exception exc) {
        if (exc instanceof CachedFileLoader.CacheMissException) {
            this.loadingView.show();
            return;
        }
        hideLoading();
        this.errorView.show();
        exc.printStackTrace();
    }

    private void onLightningLoaded(ImageHolder imageHolder) {
        this.lightningPending = false;
        checkLoadingDone();
        this.warnmonitorOverlay.setLightningImage(imageHolder);
    }

    private void handleLightningError(Exception exc) {
        if (exc instanceof CachedFileLoader.CacheMissException) {
            this.loadingView.show();
            return;
        }
        hideLoading();
        this.errorView.show();
        exc.printStackTrace();
    }

    /**
     * Hides the warnings list and clears the selected region on the nowcast overlay.
     */
    private void onResetClick(View view) {
        this.mapController.hide();
        this.nowcastOverlay.resetSelectedRegion();
    }

    /**
     * Restarts every feed on each call. The flags are set before any request is scheduled, so a
     * completion is never overwritten by a later assignment; nowcast is always requested, and the
     * other three only in full mode. Each request is stored so onPause can unschedule it.
     */
    private void loadData() {
        this.loadingView.show();
        this.errorView.hide();
        boolean loadExtras = !this.settings.needsPurchase();
        this.nowcastPending = true;
        this.clustersPending = loadExtras;
        this.lightningPending = loadExtras;
        this.radarPending = loadExtras;
        CacheHeaderJsonRequest<NowcastWarnings> cacheHeaderJsonRequest = new CacheHeaderJsonRequest<>(new HttpRequest(ApiConfig.getNowcastUrl(requireContext())), NowcastWarnings.class, true);
        this.nowcastLoader = cacheHeaderJsonRequest;
        WeatherRequestScheduler.schedule2(cacheHeaderJsonRequest, new WarnmonitorWarningsCallback(this), new LoadErrorCallback(this));
        if (loadExtras) {
            CacheHeaderJsonRequest<ClustersGebieteOverview> clustersRequest = new CacheHeaderJsonRequest<>(new HttpRequest(ApiConfig.getClustersUrl()), ClustersGebieteOverview.class, true);
            this.clustersLoader = clustersRequest;
            WeatherRequestScheduler.schedule2(clustersRequest, new OverviewLoadCallback(this), new ClustersErrorCallback(this));
            CacheHeaderRequest cacheHeaderRequest = new PassThroughBitmapLoader(requireContext());
            this.radarLoader = cacheHeaderRequest;
            WeatherRequestScheduler.schedule2(cacheHeaderRequest, new BitmapLoadCallback(this), new LoadFailureCallback(this));
            VoidCacheHeaderRequest voidCacheHeaderRequest = new ResultFileImageLoader(requireContext(), new ImageHolderCallback(this));
            this.lightningLoader = voidCacheHeaderRequest;
            // The lightning request's scheduler success callback is built without the fragment,
            // unlike the other three.
            WeatherRequestScheduler.schedule2(voidCacheHeaderRequest, new WarningsLoadedCallback(), new LightningErrorCallback(this));
        }
    }

    /**
     * Walks direct children only. SliderLayout children get no listener and no selected state but
     * are still returned; clickable children get the toggle listener, and each child's selected
     * state mirrors whether its mapped type is selected.
     */
    private List<View> collectChildViews(ViewGroup viewGroup) {
        ArrayList childViews = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (!(child instanceof SliderLayout)) {
                if (child.isClickable()) {
                    child.setOnClickListener(new VisibilityToggleClickListener(this));
                }
                child.setSelected(this.selectedTypes.contains(this.viewTypeMap.get(Integer.valueOf(child.getId()))));
            }
            childViews.add(child);
        }
        return childViews;
    }

    private void showWarningEntries(ArrayList<WarningEntry> warnings, String preselectedWarnId) {
        // Passes an empty title to the list controller.
        this.mapController.showWarnings("", warnings, preselectedWarnId);
    }

    /**
     * Flips the button and adds or removes its mapped type. Example: with CLUSTERS alone, tapping
     * clusters removes it, then selectDefaultType adds it back and reselects the button, so the
     * last layer cannot be turned off.
     */
    private void onToggleClick(View view) {
        int id = view.getId();
        boolean isSelected = view.isSelected();
        view.setSelected(!isSelected);
        if (!isSelected) {
            this.selectedTypes.add(this.viewTypeMap.get(Integer.valueOf(id)));
        } else {
            this.selectedTypes.remove(this.viewTypeMap.get(Integer.valueOf(id)));
        }
        selectDefaultType();
        refreshOverlays();
    }

    /**
     * Overlay callbacks that post their UI work to the root view's queue instead of running it
     * directly, and reach the fragment's private members through owner.
     */
    static class OverlayCallbacks extends WarnPolygonOverlayCallbacks {
        final WarnmonitorFragment owner;
        final Resources resources;
        final View view;

        OverlayCallbacks(WarnmonitorFragment owner, Resources resources, View view) {
            this.owner = owner;
            this.resources = resources;
            this.view = view;
        }

        /**
         * Static entry points to the private clearSelection and notifyWarningClick below.
         */
        public static void forwardClearSelection(OverlayCallbacks callbacks) {
            callbacks.clearSelection();
        }

        public static void forwardWarningClick(OverlayCallbacks callbacks, ArrayList<WarningEntry> warnings, Integer seeId) {
            callbacks.notifyWarningClick(warnings, seeId);
        }

        @Override
        public void resetSelectedRegion() {
            this.view.post(new ClearSelectionRunnable(this));
        }

        @Override
        public TextureHolder getPinTexture() {
            // Decodes the pin resource anew on every call.
            Bitmap bitmapLoaded = BitmapFactory.decodeResource(this.resources, R.drawable.ic_pin);
            return new BitmapTextureHolder(bitmapLoaded);
        }

        @Override
        public boolean clickWarnregion(ArrayList<WarningEntry> warnings, Integer seeId) {
            if (owner.selectedTypes.contains(WarnmonitorType.WARNINGS)) {
                this.view.post(new WarningClickRunnable(this, warnings, seeId));
                return true;
            }
            return false;
        }

        private void notifyWarningClick(ArrayList<WarningEntry> warnings, Integer seeId) {
            // A null seeId becomes a null preselection; otherwise it becomes its decimal text, so
            // 42 gives "42".
            this.owner.showWarningEntries(warnings, seeId == null ? null : Integer.toString(seeId));
        }

        private void clearSelection() {
            this.owner.mapController.hide();
        }
    }

    /**
     * Returns a new list each time, so the overlay cannot change selectedTypes through it.
     */
    protected ArrayList<WarnmonitorType> getActiveTypes() {
        Set<WarnmonitorType> set = this.selectedTypes;
        if (set != null) {
            return new ArrayList<>(set);
        }
        return new ArrayList<>();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Returns the map to the NORMAL group and unschedules the four requests stored by
        // loadData; onResume schedules fresh ones.
        this.mapView.animateToGroup(MapStateHandler.Group.NORMAL);
        WeatherRequestScheduler.unschedule(this.nowcastLoader);
        WeatherRequestScheduler.unschedule(this.clustersLoader);
        WeatherRequestScheduler.unschedule(this.radarLoader);
        WeatherRequestScheduler.unschedule(this.lightningLoader);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all feeds, then hands the radar colour map and pattern textures to the overlay.
        loadData();
        // try-with-resources closes both asset streams; on IOException the overlay setter is
        // skipped and the trace is printed.
        try (InputStream scaleStream = requireContext().getAssets().open("shader_scales/precip_scale_17.png");
             InputStream patternStream = requireContext().getAssets().open("shader_scales/precipitation_pattern.png")) {
            BitmapTextureHolder bitmapTextureHolder = new BitmapTextureHolder(BitmapFactory.decodeStream(scaleStream), false);
            Bitmap bitmapLoaded = BitmapFactory.decodeStream(patternStream);
            this.warnmonitorOverlay.setRadarOverlayColorMapAndPatternTexture(bitmapTextureHolder, new BitmapTextureHolder(bitmapLoaded, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
