/*
 * Shows warning regions on the legacy map under the COAST group and fetches their current
 * warnings. onCreateView switches the shared map to the legacy view and adds the GPS, city-label
 * and coast overlays. It then loads region shapes from a raw JSON resource and wires up the
 * loading, error and details views. Each onResume starts a load through StaleWarningLoader and
 * WeatherRequestScheduler, whose callbacks fill the overlay and the toolbar subtitle or show the
 * error view, and onPause unschedules it. Static helpers let CoastOverlayCallbacks and
 * StaleWarningLoader reach private members.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import details.WarningDetailsController;
import http.HttpRequest;
import app.loader.CachedFileLoader;
import app.loader.LoadResult;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MapAwareMarker;
import de.weldaro.ixvilin.map.MapStateHandler;
import de.weldaro.ixvilin.model.WarningsForRegions;
import de.weldaro.ixvilin.shared.map.KuestenOverlayHandler;
import de.weldaro.ixvilin.shared.map.MapOverlayFactory;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import de.weldaro.ixvilin.shared.map.WarnregionTriangulation;
import de.weldaro.ixvilin.util.CityLabelOverlay;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.DimensionUtil;
import de.weldaro.ixvilin.util.GpsOverlayManager;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.ViewUtils;
import de.weldaro.ixvilin.util.WarnIconLoader;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.views.map.LegacyMapView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class CoastWarningFragment extends BaseFragment
        implements MapAwareMarker {

    public static final String TAG = "de.weldaro.ixvilin.I3";

    /**
     * Formats the data timestamp for the toolbar subtitle; it is set in onCreate, before any load
     * can finish.
     */
    private DateFormatter settings;
    protected KuestenOverlayHandler overlayHandler;
    private ToolbarView toolbar;
    private LegacyMapView mapView;
    private FloatingLoadingView loadingView;
    private FloatingErrorView errorView;
    private WarningDetailsController warningDetailsView;
    /**
     * The request of the latest load, replaced on every loadWarnings call and unscheduled in
     * onPause.
     */
    private CacheHeaderJsonRequest<WarningsForRegions> warningsLoader;

    public static CoastWarningFragment newInstance() {
        return new CoastWarningFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = DateFormatter.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning_kuesten, container, false);
        MapFragment fragment = getMapFragment();
        toolbar = fragment.getMapToolbar();
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.drawer_title_marine);
        toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.WARNLAGE_KUESTE, getContext()), false);
        android.content.res.Resources resources = this.getResources();
        fragment.applyInsets(false, null);
        // The legacy map view belongs to MapFragment and outlives this fragment's view, which is
        // why onDestroyView resets its accessibility settings.
        mapView = fragment.switchToLegacyMap();
        mapView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        mapView.setContentDescription(getString(R.string.map));
        // Removes every overlay from the shared renderer first, so overlays added earlier don't
        // stack with the ones added below.
        MapOverlayFactory.removeAllOverlays(mapView.getMapRenderer());
        mapView.setBoundsPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.map_boundary_padding_bottom));
        GpsOverlayManager.attach(mapView);
        CityLabelOverlay.attachLegacyOverlay(mapView);
        // The callbacks keep the root view so overlay events can be posted to the UI thread.
        overlayHandler = MapOverlayFactory.addKuestenOverlay(mapView.getMapRenderer(), new CoastOverlayCallbacks(this, view), new WarnIconLoader(resources));

        // Region shapes are parsed synchronously from the raw resource; the reader is closed in
        // finally even when parsing throws, and a failing close is ignored.
        com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new InputStreamReader(getResources().openRawResource(R.raw.warnregionen_simple_kuesten)));
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // WarnregionTriangulation objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<WarnregionTriangulation>>() {
        }.getType();
        ArrayList<WarnregionTriangulation> list;
        try {
            list = gson.fromJson(reader, listType);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        // Regions are set once per view, before any warning data arrives; each later load only
        // supplies warnings.
        overlayHandler.setRegions(list);

        mapView.setMapGroup(MapStateHandler.Group.COAST);

        loadingView = view.findViewById(R.id.warning_loading);

        // Set retry callback for error view
        errorView = view.findViewById(R.id.warning_error);
        // The error view's retry repeats the full load, including the spinner and error reset.
        errorView.setRetryCallback(this::loadWarnings);

        // The details layout is detached from its parent before the controller wraps it; the
        // controller's first listener is onRetryClicked, which hides the panel and clears the
        // overlay's selected region.
        ViewUtils.removeFromParent(view.findViewById(R.id.warning_details));
        warningDetailsView = new WarningDetailsController(view, this::onRetryClicked, null, null);

        ViewGroup warningDetailsContainer = view.findViewById(R.id.warning_details_container);
        DimensionUtil.replaceContent(warningDetailsContainer, R.layout.warning_details_drag);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view stays with MapFragment after this view is gone, so the accessibility flag
        // and description set in onCreateView are undone here.
        mapView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mapView.setContentDescription(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.animateToGroup(MapStateHandler.Group.COAST);
        // Unschedules the request started by the latest onResume.
        WeatherRequestScheduler.unschedule(warningsLoader);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load runs on every resume, so returning to the screen always requests fresh data.
        loadWarnings();
    }

    private void loadWarnings() {
        // Shows the spinner and hides any earlier error before the request starts.
        loadingView.show();
        errorView.hide();

        // A new StaleWarningLoader is built for each load, with a twenty-minute age limit and true
        // as its final constructor argument.
        warningsLoader = new StaleWarningLoader(this,
                new HttpRequest(ApiConfig.getCoastWarningsUrl(requireContext())), WarningsForRegions.class, true);
        WeatherRequestScheduler.schedule2(warningsLoader,
                this::onWarningsLoaded, this::onLoadFailed);
    }

    /**
     * Hides the spinner, gives the overlay the warnings, and shows the data time in the subtitle
     * using the toolbar's locale; loadResult is not read.
     */
    private void onWarningsLoaded(WarningsForRegions warnings, LoadResult loadResult) {
        loadingView.hide();
        overlayHandler.setData(warnings.getWarnings());
        toolbar.setSubtitle(settings.formatWeekdayDayMonthTime(
                warnings.getTime(), LocaleProvider.getLocale(toolbar.getContext())));
    }

    /**
     * A cache miss keeps the spinner visible rather than showing an error; any other failure hides
     * it, shows the error view with its retry, and prints the stack trace.
     */
    private void onLoadFailed(Exception error) {
        if (error instanceof CachedFileLoader.CacheMissException) {
            loadingView.show();
        } else {
            loadingView.hide();
            errorView.show();
            error.printStackTrace();
        }
    }

    private void showWarnregionDetails(long warnregionId, ArrayList<WarningEntry> warnings) {
        // The panel title is the region's name, looked up by id in the metadata database.
        String regionName = MetadataManager.getInstance(getContext()).getDB().getWarnregionName(warnregionId);
        warningDetailsView.show(regionName, warnings);
    }

    /**
     * Public static entry to the private retry handler, for callers outside this class.
     */
    public static void handleRetryClicked(CoastWarningFragment fragment, View view) {
        fragment.onRetryClicked(view);
    }

    private void onRetryClicked(View view) {
        warningDetailsView.hide();
        overlayHandler.resetSelectedRegion();
    }

    /**
     * Package-private bridge through which CoastOverlayCallbacks shows a clicked region.
     */
    static void showWarnregion(CoastWarningFragment fragment, long regionId, ArrayList<WarningEntry> warnings) {
        fragment.showWarnregionDetails(regionId, warnings);
    }

    public static void startLoading(CoastWarningFragment fragment) {
        fragment.loadWarnings();
    }

    public static void handleWarningsLoaded(CoastWarningFragment fragment, WarningsForRegions warnings, LoadResult loadResult) {
        fragment.onWarningsLoaded(warnings, loadResult);
    }

    /**
     * Lets StaleWarningLoader post its dialog to the UI thread through the loading view.
     */
    static FloatingLoadingView getLoadingView(CoastWarningFragment fragment) {
        return fragment.loadingView;
    }

    /**
     * Lets CoastOverlayCallbacks hide the details panel when the overlay resets its selection.
     */
    static WarningDetailsController getDetailsView(CoastWarningFragment fragment) {
        return fragment.warningDetailsView;
    }

    public static void handleLoadFailed(CoastWarningFragment fragment, Exception error) {
        fragment.onLoadFailed(error);
    }
}
