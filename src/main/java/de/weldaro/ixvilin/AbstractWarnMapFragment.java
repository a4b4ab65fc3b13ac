package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.loader.CachedFileLoader;
import app.loader.LoadResult;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MapAwareMarker;
import de.weldaro.ixvilin.map.BackgroundLayer;
import de.weldaro.ixvilin.map.LocalDataProvider;
import de.weldaro.ixvilin.map.MapLayer;
import de.weldaro.ixvilin.map.MapStateHandler;
import de.weldaro.ixvilin.map.WWMapView;
import de.weldaro.ixvilin.model.GeojsonElement;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.ThemeUtil;
import de.weldaro.ixvilin.util.geoJson.GeoJsonUtil;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.ToolbarView;
import http.HttpRequest;
import io.ralmetra.mapscore.shared.map.coordinates.Coord;
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.FeatureInfoValueFactory;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerInterface;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerSelectionCallbackInterface;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfo;
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfoValue;
import kotlin.Lazy;
import kotlin.LazyKt;
import validation.PegelIdValidator;

/**
 * Base of the warning maps drawn as one vector layer on the shared map (storm surge, flood, gauges,
 * tides, avalanches): loads the product's GeoJSON element from {@link #getDataUrl()}, shows it as
 * the layer {@link #getMapLayer()} and hands taps on its features to
 * {@link #onWarningsSelected(List, String)}, or to {@link #handleFeatureSelection} where the map's
 * own warning selection is off ({@link #isMapEnabled()}).
 *
 * @param <T> the element the data URL answers with
 */
public abstract class AbstractWarnMapFragment<T extends GeojsonElement> extends BaseFragment implements MapAwareMarker {

    /** The warning to select once the data is loaded (first start only). */
    protected static final String ARG_WARN_ID = "arg_warn_id";

    /** Render index of the product's layer, above the background. */
    private static final int LAYER_INDEX = 5;

    @SuppressWarnings("unchecked")
    private final Lazy<MapFragment> mapFragmentLazy = (Lazy<MapFragment>) (Lazy<?>) LazyKt.lazy(new WarnMapFragmentSupplier(this));
    @SuppressWarnings("unchecked")
    private final Lazy<WWMapView> mapViewLazy = (Lazy<WWMapView>) (Lazy<?>) LazyKt.lazy(new WarnMapViewSupplier(this));
    @SuppressWarnings("unchecked")
    private final Lazy<ToolbarView> toolbarLazy = (Lazy<ToolbarView>) (Lazy<?>) LazyKt.lazy(new WarnMapToolbarSupplier(this));

    private FloatingLoadingView loadingView;
    private FloatingErrorView errorView;
    private CacheHeaderJsonRequest<T> loader;
    private Tiled2dMapVectorLayerInterface vectorLayer;
    private T currentElement;
    private String pendingWarnId;
    private final ArrayList<String> selectedIds = new ArrayList<>();

    // --- what each product map says about itself ----------------------------------------------

    protected abstract Class<T> getElementClass();

    protected abstract String getDataUrl();

    protected abstract MapLayer getMapLayer();

    protected abstract RectCoord getMapBounds();

    protected abstract int getTitleResId();

    /** The content over the map (drawer, popup, loading and error views). */
    protected abstract View inflateContentView(LayoutInflater inflater, ViewGroup container);

    /** Identifier of the product's vector layer on the map. */
    protected String getMapLayerId() {
        return getClass().getCanonicalName();
    }

    /** The camera state (position, zoom) the map keeps for this product. */
    protected MapStateHandler.Group getRenderGroup() {
        return MapStateHandler.Group.NORMAL;
    }

    /** Feature property that carries the id of a feature's warning. */
    protected String getFeatureIdProperty() {
        return "warnId";
    }

    /** Key of the layer's global state that highlights the selected feature. */
    protected String getGlobalStateIdKey() {
        return "warnId";
    }

    /** Whether the Germany border is drawn with the product's features. */
    protected boolean appendsGermanyFeature() {
        return false;
    }

    /** Whether the camera keeps the bottom inset free for the popup. */
    protected boolean getUsesBottomPadding() {
        return false;
    }

    /**
     * Whether a tap selects the warnings of the features hit (true) or is passed to
     * {@link #handleFeatureSelection} (false).
     */
    protected boolean isMapEnabled() {
        return true;
    }

    /** Taps on features when {@link #isMapEnabled()} is false; true when the tap was handled. */
    protected boolean handleFeatureSelection(ArrayList<VectorLayerFeatureInfo> featureInfos, String layerIdentifier, Coord coord) {
        return false;
    }

    /** The warnings of the tapped features; preselectedWarnId is the one to open first, if any. */
    protected void onWarningsSelected(List<String> selectedWarnIds, String preselectedWarnId) {
    }

    // --- accessors the product maps use ------------------------------------------------------------

    /** The element loaded last, null before the first load. */
    public T getCurrentElement() {
        return currentElement;
    }

    public WWMapView getMapView() {
        return mapViewLazy.getValue();
    }

    // --- the forwarders of the helper classes ------------------------------------------------------

    public static Object getToolbarView(AbstractWarnMapFragment fragment) {
        MapFragment mapFragment = (MapFragment) fragment.mapFragmentLazy.getValue();
        return mapFragment.getMapToolbar();
    }

    public static Object resolveMapFragment(AbstractWarnMapFragment fragment) {
        MapFragment mapFragment = fragment.getMapFragment();
        if (mapFragment == null) {
            throw new IllegalStateException("warning map without a map fragment");
        }
        return mapFragment;
    }

    public static Object resolveMapView(AbstractWarnMapFragment fragment) {
        return ((MapFragment) fragment.mapFragmentLazy.getValue()).switchToWWMap();
    }

    public static void onLoadDataPosted(AbstractWarnMapFragment fragment) {
        fragment.loadData();
    }

    @SuppressWarnings("unchecked")
    public static void onGeojsonLoaded(AbstractWarnMapFragment fragment, GeojsonElement element, LoadResult loadResult) {
        fragment.showElement(element);
    }

    public static void onLoadError(AbstractWarnMapFragment fragment, Exception e) {
        fragment.showLoadError(e);
    }

    public static void forwardSelectedWarnings(AbstractWarnMapFragment fragment, ArrayList list) {
        fragment.selectWarnings(list, null);
    }

    public static void forwardSelectWarning(AbstractWarnMapFragment fragment, String warnId, boolean preselected) {
        fragment.selectWarnings(Collections.singletonList(warnId), preselected ? warnId : null);
    }

    public static void forwardSelectFeature(AbstractWarnMapFragment fragment, String id, boolean selected) {
        fragment.setFeatureSelected(id, selected);
    }

    // --- lifecycle ---------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The warning of the arguments is opened once; a restored fragment does not reopen it.
        if (savedInstanceState == null && getArguments() != null) {
            pendingWarnId = getArguments().getString(ARG_WARN_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateContentView(inflater, container);
        loadingView = view.findViewById(R.id.floatingLoadingView);
        errorView = view.findViewById(R.id.error_view);
        if (errorView != null) {
            errorView.setRetryCallback(new WarnMapLoadRunnable(this));
        }

        ToolbarView toolbar = toolbarLazy.getValue();
        setupToolbar(toolbar);
        toolbar.setTitle(getTitleResId());
        toolbar.setSubtitle(null);

        WWMapView mapView = getMapView();
        mapView.setBackgroundLayer(BackgroundLayer.GERMANY);
        if (getUsesBottomPadding()) {
            mapView.requireMapInterface().getCamera().setPaddingBottom(getResources().getDimensionPixelSize(R.dimen.map_boundary_padding_bottom));
        }
        mapView.requireMapInterface().getCamera().setBounds(getMapBounds());
        mapView.restoreMapState(getRenderGroup(), false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted, so the map and the content view are laid out before the data arrives.
        requireView().post(new WarnMapLoadRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        WeatherRequestScheduler.unschedule(loader);
        getMapView().saveMapState(getRenderGroup(), false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (vectorLayer != null) {
            vectorLayer.setSelectionDelegate(null);
            vectorLayer = null;
        }
    }

    // --- loading -----------------------------------------------------------------------------------

    private void loadData() {
        if (getView() == null) {
            return;
        }
        if (loadingView != null) loadingView.show();
        if (errorView != null) errorView.hide();
        WeatherRequestScheduler.unschedule(loader);
        loader = new CacheHeaderJsonRequest<>(new HttpRequest(getDataUrl()), getElementClass());
        WeatherRequestScheduler.schedule2(loader, new WarnMapResultListener(this), new WarnMapFailureListener(this));
    }

    @SuppressWarnings("unchecked")
    private void showElement(GeojsonElement element) {
        if (!isAdded() || getView() == null) {
            return;
        }
        currentElement = (T) element;
        if (loadingView != null) loadingView.hide();
        toolbarLazy.getValue().setSubtitle(DateFormatter.getInstance().formatWeekdayDayMonthTime(
                element.getTime(), LocaleProvider.getLocale(requireContext())));

        String geoJson = element.getGeoJson() != null ? element.getGeoJson().toString() : GeoJsonUtil.GeoJsonFeatureCollection.Companion.createEmptyJson();
        if (appendsGermanyFeature()) {
            geoJson = GeoJsonUtil.INSTANCE.appendGermanyBorder(requireContext(), geoJson);
        }
        LocalDataProvider provider = new LocalDataProvider(requireContext(), ThemeUtil.isDarkMode(requireContext()),
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), getMapLayer(), geoJson);
        vectorLayer = getMapView().addVectorLayer(LAYER_INDEX, getMapLayerId(), provider, new SelectionCallback(), globalState(), null);

        if (pendingWarnId != null) {
            String warnId = pendingWarnId;
            pendingWarnId = null;
            requireView().post(new StringFlagRunnable(this, warnId, true));
        }
    }

    private void showLoadError(Exception e) {
        if (getView() == null) {
            return;
        }
        // No cached copy yet: the download is still running.
        if (e instanceof CachedFileLoader.CacheMissException) {
            if (loadingView != null) loadingView.show();
            return;
        }
        if (loadingView != null) loadingView.hide();
        if (errorView != null) errorView.show();
        e.printStackTrace();
    }

    // --- selection ---------------------------------------------------------------------------------

    private void selectWarnings(List<String> warnIds, String preselectedWarnId) {
        if (currentElement == null || warnIds.isEmpty()) {
            return;
        }
        selectedIds.clear();
        selectedIds.add(preselectedWarnId != null ? preselectedWarnId : warnIds.get(0));
        updateGlobalState();
        onWarningsSelected(new ArrayList<>(warnIds), preselectedWarnId);
    }

    private void setFeatureSelected(String id, boolean selected) {
        selectedIds.clear();
        if (selected) {
            selectedIds.add(id);
        }
        updateGlobalState();
    }

    /** Highlights the feature of the id, or takes the highlight away when it is the selected one. */
    public void toggleSelectedWarning(String id) {
        if (id == null) {
            return;
        }
        requireView().post(new ToggleRunnable(this, id, !selectedIds.contains(id)));
    }

    /** Takes away the highlight of the selected feature. */
    public void clearSelection() {
        selectedIds.clear();
        updateGlobalState();
    }

    /** The ids of the highlighted features. */
    public List<String> getSelectedIds() {
        return Collections.unmodifiableList(selectedIds);
    }

    private HashMap<String, VectorLayerFeatureInfoValue> globalState() {
        HashMap<String, VectorLayerFeatureInfoValue> state = new HashMap<>();
        state.put("isDarkMode", FeatureInfoValueFactory.createBool(ThemeUtil.isDarkMode(requireContext())));
        if (!selectedIds.isEmpty()) {
            state.put(getGlobalStateIdKey(), FeatureInfoValueFactory.createString(selectedIds.get(0)));
        }
        return state;
    }

    private void updateGlobalState() {
        if (vectorLayer != null && getContext() != null) {
            vectorLayer.setGlobalState(globalState());
        }
    }

    /** Taps on the product's layer. */
    private class SelectionCallback extends Tiled2dMapVectorLayerSelectionCallbackInterface {
        @Override
        public boolean didSelectFeature(VectorLayerFeatureInfo featureInfo, String layerIdentifier, Coord coord) {
            ArrayList<VectorLayerFeatureInfo> list = new ArrayList<>();
            list.add(featureInfo);
            return didMultiSelectLayerFeatures(list, layerIdentifier, coord);
        }

        @Override
        public boolean didMultiSelectLayerFeatures(ArrayList<VectorLayerFeatureInfo> featureInfos, String layerIdentifier, Coord coord) {
            if (!isMapEnabled()) {
                return handleFeatureSelection(featureInfos, layerIdentifier, coord);
            }
            View view = getView();
            if (view == null) {
                return false;
            }
            ArrayList<String> ids = new ArrayList<>();
            for (VectorLayerFeatureInfo info : featureInfos) {
                VectorLayerFeatureInfoValue value = info.getProperties().get(getFeatureIdProperty());
                String id = value != null ? value.getStringVal() : null;
                if (PegelIdValidator.isValid(id) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
            if (ids.isEmpty()) {
                return false;
            }
            view.post(new ListRunnable(AbstractWarnMapFragment.this, ids));
            return true;
        }

        @Override
        public boolean didClickBackgroundConfirmed(Coord coord) {
            return false;
        }
    }
}
