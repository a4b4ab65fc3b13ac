/*
 * Gives typed access to the twenty-three required child views of the activity_station_detail
 * layout and to its ConstraintLayout root. These are weather graph views with matching popups,
 * spacers, two frame containers, a scroll view, an inline error view, a ComposeView, a drag
 * tutorial and a graph pager. inflate creates the layout without attaching it, optionally adds it
 * to the parent, and passes the root to bind. bind resolves the ids one at a time in a fixed order
 * and constructs the holder only when every view is present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.InlineErrorView;
import de.weldaro.ixvilin.views.StationGraphDragTutorial;
import de.weldaro.ixvilin.views.StationGraphPopupView;
import de.weldaro.ixvilin.views.StationWeatherIconPopupView;
import de.weldaro.ixvilin.views.graphs.DataTypeHeaderView;
import de.weldaro.ixvilin.views.graphs.DewPointAndTempAndHumidityGraphView;
import de.weldaro.ixvilin.views.graphs.PressureGraphView;
import de.weldaro.ixvilin.views.graphs.PrognoseGraphViewPager;
import de.weldaro.ixvilin.views.graphs.SunCloudGraphView;
import de.weldaro.ixvilin.views.graphs.SunMoonGraphView;
import de.weldaro.ixvilin.views.graphs.TemperatureAndPrecipitationGraphView;
import de.weldaro.ixvilin.views.graphs.WeatherIconView;
import de.weldaro.ixvilin.views.graphs.WindAndGustGraphView;

import viewutil.ViewFinder;

public final class StationDetailBinding {
    public final DataTypeHeaderView dataTypeHeader;

    public final DewPointAndTempAndHumidityGraphView dewPointTempHumidityGraph;

    /**
     * Five popups share the StationGraphPopupView type: dew point, pressure, sun/cloud,
     * temperature and wind/gust. They are told apart only by id, so swapping ids in bind would
     * give a graph the wrong popup without any error.
     */
    public final StationGraphPopupView dewPointPopup;

    public final View firstSpacer;

    public final View secondSpacer;

    /**
     * The tutorial view is required like every other view, so a layout variant without
     * station_drag_tutorial cannot be bound by this class.
     */
    public final StationGraphDragTutorial dragTutorial;

    /**
     * The binding exposes two FrameLayouts: first_container here and second_container for
     * secondContainer. The wind/gust graph id carries the second_ prefix, while the other graph
     * ids carry first_.
     */
    public final FrameLayout graphContainer;

    /**
     * Ids here mix camelCase (scrollView, inlineError, weatherIcon, weatherIconPopup) with
     * snake_case, so check the exact spelling in R.id when renaming a view.
     */
    public final NestedScrollView scrollView;

    public final InlineErrorView inlineError;

    public final ComposeView composeView;

    public final PressureGraphView pressureGraph;

    public final StationGraphPopupView pressurePopup;

    public final SunCloudGraphView sunCloudGraph;

    public final StationGraphPopupView sunCloudPopup;

    public final SunMoonGraphView sunMoonGraph;

    public final TemperatureAndPrecipitationGraphView temperaturePrecipitationGraph;

    public final StationGraphPopupView temperaturePopup;

    public final PrognoseGraphViewPager prognosePager;

    public final WeatherIconView weatherIcon;

    public final StationWeatherIconPopupView weatherIconPopup;

    public final FrameLayout secondContainer;

    public final WindAndGustGraphView windGustGraph;

    public final StationGraphPopupView windGustPopup;

    private final ConstraintLayout rootLayout;

    /**
     * The constructor is private, so only bind creates instances. Its twenty-four parameters, root
     * first, must line up with the argument order in bind's final call. Several parameters share
     * StationGraphPopupView, View or FrameLayout, so a misordering would still compile.
     */
    private StationDetailBinding(ConstraintLayout rootLayout, DataTypeHeaderView dataTypeHeader,
            DewPointAndTempAndHumidityGraphView dewPointTempHumidityGraph, StationGraphPopupView
            dewPointPopup, View firstSpacer, View secondSpacer, StationGraphDragTutorial
            dragTutorial, FrameLayout graphContainer, NestedScrollView scrollView, InlineErrorView
            inlineError, ComposeView composeView, PressureGraphView pressureGraph,
            StationGraphPopupView pressurePopup, SunCloudGraphView sunCloudGraph,
            StationGraphPopupView sunCloudPopup, SunMoonGraphView sunMoonGraph,
            TemperatureAndPrecipitationGraphView temperaturePrecipitationGraph, StationGraphPopupView
            temperaturePopup, PrognoseGraphViewPager prognosePager, WeatherIconView weatherIcon,
            StationWeatherIconPopupView weatherIconPopup, FrameLayout secondContainer,
            WindAndGustGraphView windGustGraph, StationGraphPopupView windGustPopup) {
        this.rootLayout = rootLayout;
        this.dataTypeHeader = dataTypeHeader;
        this.dewPointTempHumidityGraph = dewPointTempHumidityGraph;
        this.dewPointPopup = dewPointPopup;
        this.firstSpacer = firstSpacer;
        this.secondSpacer = secondSpacer;
        this.dragTutorial = dragTutorial;
        this.graphContainer = graphContainer;
        this.scrollView = scrollView;
        this.inlineError = inlineError;
        this.composeView = composeView;
        this.pressureGraph = pressureGraph;
        this.pressurePopup = pressurePopup;
        this.sunCloudGraph = sunCloudGraph;
        this.sunCloudPopup = sunCloudPopup;
        this.sunMoonGraph = sunMoonGraph;
        this.temperaturePrecipitationGraph = temperaturePrecipitationGraph;
        this.temperaturePopup = temperaturePopup;
        this.prognosePager = prognosePager;
        this.weatherIcon = weatherIcon;
        this.weatherIconPopup = weatherIconPopup;
        this.secondContainer = secondContainer;
        this.windGustGraph = windGustGraph;
        this.windGustPopup = windGustPopup;
    }

    /**
     * Returns the ConstraintLayout cast in bind, which is the same view that inflate created or
     * that was passed to bind.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static StationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup parent, boolean recurse) {
        // The layout is inflated detached, with parent supplying layout params. When recurse is
        // true it is attached through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_station_detail, parent, false);
        if (recurse) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StationDetailBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order and stop at the first absent id, so only that id is
        // reported even if several are missing. For example, with both pressure_popup and
        // wind_gust_popup absent, the twelfth lookup breaks and only pressure_popup is named.
        missingId: {
            id = R.id.first_data_type_header;
            DataTypeHeaderView dataTypeHeader = (DataTypeHeaderView) ViewFinder.findView(rootView, id);
            if (dataTypeHeader == null) {
                break missingId;
            }

            id = R.id.first_dewpoint_graph;
            DewPointAndTempAndHumidityGraphView dewPointTempHumidityGraph = (DewPointAndTempAndHumidityGraphView) ViewFinder.findView(rootView, id);
            if (dewPointTempHumidityGraph == null) {
                break missingId;
            }

            id = R.id.dewpoint_popup;
            StationGraphPopupView dewPointPopup = (StationGraphPopupView) ViewFinder.findView(rootView, id);
            if (dewPointPopup == null) {
                break missingId;
            }

            id = R.id.first_spacer;
            // The spacers are fetched without a cast, so a view of any type with these ids is
            // accepted.
            View firstSpacer = ViewFinder.findView(rootView, id);
            if (firstSpacer == null) {
                break missingId;
            }

            id = R.id.second_spacer;
            View secondSpacer = ViewFinder.findView(rootView, id);
            if (secondSpacer == null) {
                break missingId;
            }

            id = R.id.station_drag_tutorial;
            StationGraphDragTutorial dragTutorial = (StationGraphDragTutorial) ViewFinder.findView(rootView, id);
            if (dragTutorial == null) {
                break missingId;
            }

            id = R.id.first_container;
            FrameLayout graphContainer = (FrameLayout) ViewFinder.findView(rootView, id);
            if (graphContainer == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewFinder.findView(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.inlineError;
            InlineErrorView inlineError = (InlineErrorView) ViewFinder.findView(rootView, id);
            if (inlineError == null) {
                break missingId;
            }

            id = R.id.station_detail_compose;
            // ComposeView is a regular View that hosts Compose content. This binding only checks
            // that it exists and sets no content on it.
            ComposeView composeView = (ComposeView) ViewFinder.findView(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.first_pressure_graph;
            PressureGraphView pressureGraph = (PressureGraphView) ViewFinder.findView(rootView, id);
            if (pressureGraph == null) {
                break missingId;
            }

            id = R.id.pressure_popup;
            StationGraphPopupView pressurePopup = (StationGraphPopupView) ViewFinder.findView(rootView, id);
            if (pressurePopup == null) {
                break missingId;
            }

            id = R.id.first_sun_cloud_graph;
            SunCloudGraphView sunCloudGraph = (SunCloudGraphView) ViewFinder.findView(rootView, id);
            if (sunCloudGraph == null) {
                break missingId;
            }

            id = R.id.sun_cloud_popup;
            StationGraphPopupView sunCloudPopup = (StationGraphPopupView) ViewFinder.findView(rootView, id);
            if (sunCloudPopup == null) {
                break missingId;
            }

            id = R.id.first_sun_moon_graph;
            SunMoonGraphView sunMoonGraph = (SunMoonGraphView) ViewFinder.findView(rootView, id);
            if (sunMoonGraph == null) {
                break missingId;
            }

            id = R.id.first_temperature_precipitation_graph;
            TemperatureAndPrecipitationGraphView temperaturePrecipitationGraph = (TemperatureAndPrecipitationGraphView) ViewFinder.findView(rootView, id);
            if (temperaturePrecipitationGraph == null) {
                break missingId;
            }

            id = R.id.temperature_popup;
            StationGraphPopupView temperaturePopup = (StationGraphPopupView) ViewFinder.findView(rootView, id);
            if (temperaturePopup == null) {
                break missingId;
            }

            id = R.id.prognose_graph_pager;
            // If a view with this id exists but is not a PrognoseGraphViewPager, the cast fails
            // with ClassCastException rather than the missing-id exception. The same holds for
            // every cast lookup in this method.
            PrognoseGraphViewPager prognosePager = (PrognoseGraphViewPager) ViewFinder.findView(rootView, id);
            if (prognosePager == null) {
                break missingId;
            }

            id = R.id.weatherIcon;
            WeatherIconView weatherIcon = (WeatherIconView) ViewFinder.findView(rootView, id);
            if (weatherIcon == null) {
                break missingId;
            }

            id = R.id.weatherIconPopup;
            // The weather icon popup has its own StationWeatherIconPopupView type, unlike the five
            // graph popups, so it cannot be confused with them at compile time.
            StationWeatherIconPopupView weatherIconPopup = (StationWeatherIconPopupView) ViewFinder.findView(rootView, id);
            if (weatherIconPopup == null) {
                break missingId;
            }

            id = R.id.second_container;
            FrameLayout secondContainer = (FrameLayout) ViewFinder.findView(rootView, id);
            if (secondContainer == null) {
                break missingId;
            }

            id = R.id.second_wind_gust_graph;
            WindAndGustGraphView windGustGraph = (WindAndGustGraphView) ViewFinder.findView(rootView, id);
            if (windGustGraph == null) {
                break missingId;
            }

            id = R.id.wind_gust_popup;
            StationGraphPopupView windGustPopup = (StationGraphPopupView) ViewFinder.findView(rootView, id);
            if (windGustPopup == null) {
                break missingId;
            }

            // Reaching this line means all twenty-three lookups returned non-null. The root cast
            // then requires the view passed in to be a ConstraintLayout.
            return new StationDetailBinding((ConstraintLayout) rootView, dataTypeHeader, dewPointTempHumidityGraph, dewPointPopup, firstSpacer, secondSpacer, dragTutorial, graphContainer, scrollView, inlineError, composeView, pressureGraph, pressurePopup, sunCloudGraph, sunCloudPopup, sunMoonGraph, temperaturePrecipitationGraph, temperaturePopup, prognosePager, weatherIcon, weatherIconPopup, secondContainer, windGustGraph, windGustPopup);
        }
        // The first missing id is turned into its resource name for the NullPointerException
        // message. An id not present in these resources would make getResourceName throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
