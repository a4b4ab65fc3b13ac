/*
 * Shows an animated weather map for Germany or Europe, with a time scroller, a panel of layer
 * filters, a legend and an overlay that marks a jump between data ranges. In onResume an overview
 * model is requested over HTTP. applyOverviewModel then sets up the scroller and starts a
 * background thread that passes the model's sections to an AnimationOverlayHandler. The handler
 * reports back through AnimationsCallbackHandler, whose callbacks post their UI work to the
 * scroller's queue. Layer state is held in activeTypes plus an enabled flag and a chosen type for
 * each of the wind, temperature and station groups, and every change ends in refreshOverlays,
 * which sends collectActiveTypes to the handler. Choices are kept in the "animations"
 * SharedPreferences, while the active layers and the shown time are handed to the host fragment in
 * onPause and updateTimeUi.
 */
package de.weldaro.ixvilin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drawables.ClockDrawable;
import app.render.BitmapTextureHolder;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import app.loader.CachedFileLoader;
import app.loader.LoadResult;
import http.HttpRequest;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableKt;

import de.weldaro.ixvilin.animationen.LegacyAnimationScroller;
import de.weldaro.ixvilin.base.AppLifecycleTracker;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.map.MapStateHandler;
import de.weldaro.ixvilin.model.AnimationOverviewModel;
import de.weldaro.ixvilin.shared.map.AnimationOverlayHandler;
import de.weldaro.ixvilin.shared.map.AnimationType;
import de.weldaro.ixvilin.shared.map.AnimationsCallback;
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition;
import de.weldaro.ixvilin.shared.map.LightningCallback;
import de.weldaro.ixvilin.shared.map.MapOverlayFactory;
import de.weldaro.ixvilin.shared.map.OrteOverlayCallbacks;
import de.weldaro.ixvilin.shared.map.PreloadingType;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.shared.map.TextureSize;
import de.weldaro.ixvilin.shared.map.WeatherstationClickCallback;
import de.weldaro.ixvilin.shared.map.WindUnit;
import de.weldaro.ixvilin.util.ContextUtils;
import de.weldaro.ixvilin.util.CityLabelOverlay;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.DimensionUtil;
import de.weldaro.ixvilin.util.DrawableUtil;
import de.weldaro.ixvilin.util.GpsOverlayManager;
import de.weldaro.ixvilin.util.LegendDrawables;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.ThemeUtil;
import de.weldaro.ixvilin.util.TypefaceUtils;
import de.weldaro.ixvilin.util.ViewUtils;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.FloatingMissingDataView;
import de.weldaro.ixvilin.views.SliderLayout;
import de.weldaro.ixvilin.views.TabBar;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.views.map.LegacyMapView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment for displaying animations on a map.
 */
public class LegacyAnimationFragment extends BaseFragment {

    /**
     * Parent fragment, cast in onCreate. It supplies the preconfiguration, start time, autostart
     * flag and saved layers, and receives them back from onPause and updateTimeUi.
     */
    private LegacyAnimationHostFragment hostFragment;
    private LegacyAnimationScroller animationScroller; //the seekbar
    private LegacyMapView mapView;
    /**
     * Latest overview from applyOverviewModel. It is null until the first load, and while it is
     * null refreshOverlays, reloadOverview and the section restart paths skip their model work.
     */
    private AnimationOverviewModel overviewModel;
    private long savedTime; //time to restore once the data is loaded
    private View mapLoadingOverlay; //cover shown while the map is loading
    private TextView timeTextView;  //the big time view
    private ToolbarView toolbar; // the top toolbar for the map
    private View timeBarBackground; // the background of the time-view, changes color depending on the state
    private View timeBarFill; //bar under the time-text, changes color depending on the state
    /**
     * Last transition received from the scroller or the overlay handler, or null when none is
     * running. refreshOverlays passes it back into overlayHandler.setTime.
     */
    private GlobalRangeTransition rangeTransition;
    /**
     * True while the range overlay is shown. updateRangeTransition compares it with the incoming
     * transition to detect a start or an end, and updateTimeUi leaves the time text alone while it
     * is true.
     */
    private boolean rangeTransitionActive = false;
    private View rangeOverlay;
    private View fromRangeView;
    private View fromRangeGradient;
    private TextView fromRangeTitleView;
    private TextView fromRangeValueView;
    private View toRangeView;
    private View toRangeGradient;
    private TextView toRangeTitleView;
    private TextView toRangeValueView;
    /**
     * Half the horizontal gap between the two range cards. hideRangeOverlay measures it once after
     * the first layout, and updateRangeTransition subtracts it from the slider position.
     */
    private float rangeOffsetX;
    private View rangeSlider;
    private View rangeLabelContainer;
    /**
     * Height of slidersContainer at the last column layout. onContainerLayoutChanged re-lays out
     * the columns only when the height differs from this value.
     */
    private int containerHeight = 0;
    private ViewGroup slidersContainer; //container of left and right sliders
    private ViewGroup leftSliderColumn; // left sliders
    private ViewGroup rightSliderColumn; // right sliders
    private View.OnLayoutChangeListener layoutChangeListener; //triggers a re-layout of all the sliders depending on the available screen space
    private DateFormatter timeFormatter;

    /**
     * Read from the "area" argument. It picks the overview URL, the overlay factory method, the
     * map group and, in updateTimeUi, whether the legend icon may be hidden.
     */
    private Area area;

    private FloatingLoadingView loadingView;
    private FloatingMissingDataView missingDataView;
    private FloatingErrorView errorView;

    //General data
    private Set<AnimationType> activeTypes; // list of the currently selected overlay layers

    /* Wind Layer */
    private AnimationType windType = null; //currently selected wind type
    private boolean windEnabled = false; // indicates if the wind layer is currently active
    private ImageView windIndicator; // the icon with the currently selected wind type
    private List<View> windOptions; // list of wind icons
    private View windToggle; // the checkbox that enables/disables the wind layer
    private SliderLayout windSlider;

    /* Temperature Layer */
    private AnimationType temperatureType = null; //currently selected temperature type
    private boolean temperatureEnabled = false; // indicates if the temperature layer is currently active
    private ImageView temperatureIndicator; // the icon with the currently selected temperature type
    private List<View> temperatureOptions; // list of temperature icons
    private View temperatureToggle; // the checkbox that enables/disables the temperature layer
    private SliderLayout temperatureSlider;

    /* Station-Point Layer */
    private AnimationType stationType = null; //currently selected stationtype
    private boolean stationEnabled = false; // indicates if the stationlayer is currently active
    private ImageView stationIndicator; // the icon with the currently selected station type
    private List<View> stationOptions; // list of station icons
    private View stationToggle; // the checkbox that enables/disables the station layer
    private SliderLayout stationSlider;

    /**
     * Maps the ids of plain toggle buttons to their layer. It is filled only for the default and
     * WETTER menus, so toggleActiveType and collectFilterViews get null for any other id.
     */
    private Map<Integer, AnimationType> idToType = new HashMap<>();
    /**
     * All children of the left column followed by the right column, collected once in
     * onCreateView. Their order decides the column split in layoutSliderColumns and must match
     * LAYER_KEYS in restoreFilterStates.
     */
    private ArrayList<View> filterViews;
    /**
     * Created in onCreateView by MapOverlayFactory. Every layer, time, texture and loading call of
     * this fragment goes through it.
     */
    private AnimationOverlayHandler overlayHandler;

    //Preconfigured layer options
    private LegacyAnimationHostFragment.Preconfigured preconfigured; //the configuration of this fragment
    private View radarToggle; //used to switch the radar layer on/off
    private ImageView legendIcon; // icon tinted depending on the selected station type
    private ViewGroup optionsPanel; //the panel holding the legend
    private ViewGroup legendContainer; //container for the legend rows
    private StorageManager storageManager;
    /**
     * The request in flight, kept so that onPause can unschedule it.
     */
    private CacheHeaderJsonRequest<AnimationOverviewModel> overviewLoader;
    private ImageView stationArrowIcon;
    private SharedPreferences preferences; //used to access some persistent state

    /**
     * The cast requires the argument to be a SliderLayout; adjustSliderWidth passes the slider
     * whose width it just set.
     */
    public static void collapseSlider(View v) {
        ((SliderLayout) v).collapse();
    }

    /**
     * Used only in onCreateView to show the stored wind choice. The option is always marked, the
     * toggle and indicator only when wind is already enabled, and the indicator gets its own
     * mutable copy of the option's drawable.
     */
    private void selectWindIcon(ImageView target) {
        target.setSelected(true);
        if(windEnabled) {
            windToggle.setSelected(true);
            windIndicator.setSelected(true);
        }
        Drawable drawable = target.getDrawable().getConstantState().newDrawable().mutate();
        windIndicator.setImageDrawable(drawable);
    }

    /**
     * Rebuilds the legend from scratch on each call, so rows never pile up across refreshes.
     */
    private void updateLegend() {
        legendContainer.removeAllViews();
        int legendRowCount = 0;
        if(activeTypes.contains(AnimationType.RADAR)) {
            legendRowCount++;
            // A radar layer adds two children: the rain layout inflated straight into the
            // container, and a row with resource id 0, for which addLegendRow leaves the label
            // untouched.
            View.inflate(legendContainer.getContext(), R.layout.animation_legend_rain, legendContainer);
            addLegendRow(0, LegendDrawables.radarIcon(), LegendDrawables.radarScale(requireContext()));
        }
        if(temperatureEnabled) {
            legendRowCount++;
            // The 50 m type has its own icon and scale; 2 m and 850 hPa share the default
            // temperature legend.
            if(temperatureType == AnimationType.TEMPERATURE_50K) {
                addLegendRow(R.string.animation_variable_temperature, LegendDrawables.temperature50mIcon(), LegendDrawables.temperature50mScale(getContext()));
            } else {
                addLegendRow(R.string.animation_variable_temperature, LegendDrawables.temperatureIcon(), LegendDrawables.temperatureScale(getContext()));
            }
        }
        // The wind legend is only shown when no other legend row is shown.
        if(legendRowCount == 0 && windEnabled) {
            legendRowCount++;
            addLegendRow(R.string.animation_variable_wind, LegendDrawables.windIcon(), LegendDrawables.windScale(requireContext(), storageManager.getUsedWindUnit()));
        }
        // Visibility follows the child count, so with no legend rows the panel becomes INVISIBLE
        // and keeps its space rather than collapsing.
        if(legendContainer.getChildCount() > 0) {
            optionsPanel.setVisibility(View.VISIBLE);
        } else {
            optionsPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Central update after any layer change. The handler gets the new type list before setTime, so
     * the time is applied to the new layers. The scroller's "now" is then taken again from the
     * model before the legend, title and metadata follow.
     */
    private void refreshOverlays() {
        overlayHandler.setActiveTypes(collectActiveTypes());
        if(overviewModel != null) {
            animationScroller.setNow(overviewModel.getFirstPrecipitationForecast());
        }
        overlayHandler.setTime(animationScroller.getTime(), rangeTransition);
        updateLegend();
        updateTitle();
        updateMetadataDatabase();
    }

    /**
     * Posting defers the work until the pending layout pass is done, so attachLayoutListeners
     * reads real heights.
     */
    private void scheduleLayoutRefresh() {
        slidersContainer.post(this::attachLayoutListeners);
    }

    /**
     * Builds the toolbar title from the active layers in a fixed order. The wind and temperature
     * names depend on the chosen type, and a type without a matching branch adds nothing.
     */
    private void updateTitle() {
        List<String> strings = new ArrayList<>(6);
        if(activeTypes.contains(AnimationType.RADAR)) {
            strings.add(getString(R.string.animation_title_radar));
        }
        if(activeTypes.contains(AnimationType.CLOUDS)) {
            strings.add(getString(R.string.animation_title_clouds));
        }
        if(windEnabled) {
            if(windType == AnimationType.WIND) {
                strings.add(getString(R.string.animation_variable_wind));
            } else if(windType == AnimationType.WIND_BOEN) {
                strings.add(getString(R.string.animation_variable_max_wind));
            }
        }
        if(temperatureEnabled) {
            if(temperatureType == AnimationType.TEMPERATURE) {
                strings.add(getString(R.string.animation_variable_temperature));
            } else if(temperatureType == AnimationType.TEMPERATURE_50K) {
                strings.add(getString(R.string.animation_variable_temperature_50m));
            } else if(temperatureType == AnimationType.TEMPERATURE_85K) {
                strings.add(getString(R.string.animation_variable_temperature_850hpa));
            }
        }
        if(activeTypes.contains(AnimationType.BLITZ)) {
            strings.add(getString(R.string.animation_title_lightning));
        }
        if(activeTypes.contains(AnimationType.DRUCK)) {
            strings.add(getString(R.string.weather_druck_title));
        }
        if(activeTypes.contains(AnimationType.GEOPOTENTIAL)) {
            strings.add(getString(R.string.animation_title_geopotential));
        }
        if(stationEnabled) {
            strings.add(getString(R.string.animation_title_stations));
        }
        // The delimiter is empty before the first entry, so entries "A" and "B" give "A, B", and
        // no layers give an empty title.
        StringBuilder s = new StringBuilder();
        String delim = "";
        for(String string : strings) {
            s.append(delim);
            s.append(string);
            delim = ", ";
        }
        toolbar.setTitle(s.toString());
    }

    /**
     * Only a change in the container's height re-runs layoutSliderColumns. Layout passes that keep
     * the height, including those caused by moving views between columns, are ignored.
     */
    private void onContainerLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = slidersContainer.getHeight();
        if(height != containerHeight) {
            containerHeight = height;
            layoutSliderColumns();
        }
    }

    /**
     * Needs measured views, so it does nothing while the fragment is not visible. It is reached
     * through posted calls from onResume and restoreFilterStates.
     */
    private void attachLayoutListeners() {
        if(!isVisible()) {
            return;
        }
        this.containerHeight = slidersContainer.getHeight();
        layoutSliderColumns();

        // Clearing both size tags makes updateChildSizeTags treat the sizes as unknown, so each
        // slider's width is computed again for the current layout. Preconfigured menus skip this
        // because layoutSliderColumns ignores them too.
        if(preconfigured == null) {
            // Recompute the size of each slider
            for(int i = 0; i < filterViews.size(); i++) {
                ViewGroup animationFilterItem;
                View view = filterViews.get(i);
                if(view instanceof SliderLayout) {
                    animationFilterItem = (ViewGroup) view;
                } else {
                    continue;
                }
                View background = animationFilterItem.getChildAt(0);
                View sliderChild = ((ViewGroup) background).getChildAt(0);
                background.setTag(null);
                sliderChild.setTag(null);
                updateChildSizeTags(background);
            }
        }
        // The listener is removed before it is added, so each container holds it once, although
        // this method runs on every resume and on every filter restore.
        if(layoutChangeListener == null) {
            layoutChangeListener = this::onContainerLayoutChanged;
        }
        slidersContainer.removeOnLayoutChangeListener(layoutChangeListener);
        slidersContainer.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * A cache miss counts as "still loading" and keeps the loading view up. Any other error hides
     * it and shows the error view, whose retry requests the overview again from scratch.
     */
    private void showLoadingError(Exception error) {
        if(error instanceof CachedFileLoader.CacheMissException) {
            loadingView.show();
            errorView.hide();
        } else {
            loadingView.hide();
            errorView.setRetryCallbackAndRefresh(this::loadOverview);
        }
    }

    /**
     * Success callback of the overview request. A null model is routed to the error path, and the
     * result must be a CachedFileLoader for the cast that tells whether the data came from cache.
     */
    private void handleOverviewResult(AnimationOverviewModel dataModel, LoadResult loadResult) {
        if(dataModel == null) {
            showLoadingError(new IllegalArgumentException("Data is empty"));
        } else {
            applyOverviewModel(dataModel, ((CachedFileLoader) loadResult).isLoadedFromCache());
        }
    }

    /**
     * Runs on a SectionLoaderThread. Ranges and active types are set on the handler before loading
     * starts, and the data list is passed as a copy together with a list of every AnimationType,
     * not only the active ones.
     */
    private void startSectionLoading(AnimationOverviewModel animationOverviewModel) {
        overlayHandler.setGlobalRanges(animationOverviewModel.getRanges());
        overlayHandler.setActiveTypes(collectActiveTypes());
        overlayHandler.startLoadingSections(new ArrayList<>(animationOverviewModel.getData()), animationScroller.getTime(), animationOverviewModel.getAnimationMeasurementTimes(), new ArrayList<>(Arrays.asList(AnimationType.values())), PreloadingType.DEFAULT_MOBILE);
        Log.d("Destructor", "SectionLoaderThread");
    }

    /**
     * When wind is off, unselecting the tapped option lets applyWindOption pass its "already
     * selected" check. Tapping the current choice therefore re-enables wind through
     * storeWindChoice, and the slider then collapses.
     */
    private void selectWindOption(View target) {
        if(!windEnabled && target.isSelected()) {
            target.setSelected(false);
        }
        applyWindOption((ImageView) target);
        windSlider.collapse();
    }

    /**
     * Click handler of the wind checkbox. The enabled flag follows the new selection.
     * ensureDefaultRadar runs before refreshOverlays, so switching off the last layer already
     * shows radar in the same refresh.
     */
    private void toggleWindOn(View view) {
        view.setSelected(!view.isSelected());
        windEnabled = view.isSelected();
        windIndicator.setSelected(windEnabled);
        ensureDefaultRadar();
        refreshOverlays();
        windSlider.collapse();
        if(view.isSelected()) {
            windSlider.activate();
        } else {
            windSlider.deactivate();
        }
    }

    /**
     * Listener of the scroller. It keeps the transition for refreshOverlays and forwards the time.
     * A null transition also goes to updateRangeTransition, which hides the overlay if one was
     * showing.
     */
    private void applyTimeChange(long time, GlobalRangeTransition rangeTransition, boolean ended) {
        this.rangeTransition = rangeTransition;
        overlayHandler.setTime(time, rangeTransition);
        if(this.rangeTransition == null) {
            updateRangeTransition(null);
        }
    }

    /**
     * Click handler of the big time text: stops playback, then jumps to the system clock time with
     * no range transition.
     */
    private void resetToNow(View view) {
        animationScroller.stopAnimation();
        animationScroller.setTime(System.currentTimeMillis(), null);
    }

    /**
     * Posted after the first layout so that the card positions are real. For example, toRangeView
     * left at 700 and fromRangeView right at 500 give an offset of 100.
     */
    private void hideRangeOverlay() {
        rangeOffsetX = (toRangeView.getLeft() - fromRangeView.getRight()) * 0.5f;
        rangeOverlay.setVisibility(View.GONE);
    }

    /**
     * In this class sliderChild is the SliderLayout itself, whose layout params must be
     * LinearLayout.LayoutParams. With width 300 and heightDiff 60, the width becomes 540 and the
     * right margin -240, so the slider overhangs its column. The collapse is posted so that it
     * runs with the new params applied.
     */
    public static void adjustSliderWidth(View sliderChild, Integer width, Integer heightDiff, View layout) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sliderChild.getLayoutParams();
        lp.width = 2 * width - heightDiff;
        lp.rightMargin = -width + heightDiff;
        sliderChild.setLayoutParams(lp);
        layout.post(() -> collapseSlider(sliderChild));

    }

    /**
     * Same flow as selectWindOption: when temperature is off, tapping the current choice
     * re-enables it through applyTemperatureOption.
     */
    private void selectTemperatureOption(View target) {
        if(!temperatureEnabled && target.isSelected()) {
            target.setSelected(false);
        }
        applyTemperatureOption((ImageView) target);
        temperatureSlider.collapse();
    }


    /**
     * Click handler of the temperature checkbox; the order of steps matches toggleWindOn.
     */
    private void toggleTemperatureOn(View view) {
        view.setSelected(!view.isSelected());
        temperatureEnabled = view.isSelected();
        temperatureIndicator.setSelected(temperatureEnabled);
        ensureDefaultRadar();
        refreshOverlays();
        temperatureSlider.collapse();
        if(view.isSelected()) {
            temperatureSlider.activate();
        } else {
            temperatureSlider.deactivate();
        }
    }

    /**
     * Besides the shared option flow, clearing the scroller's tag forces updateTimeUi to re-apply
     * colors and the legend and arrow visibility, which depend on stationType.
     */
    private void selectStationOption(View target) {
        if(!stationEnabled && target.isSelected()) {
            target.setSelected(false);
        }
        applyStationOption((ImageView) target);
        stationSlider.collapse();
        animationScroller.setTag(null);
    }

    /**
     * Click handler of the station checkbox; the order of steps matches toggleWindOn.
     */
    private void toggleStationOn(View view) {
        view.setSelected(!view.isSelected());
        stationEnabled = view.isSelected();
        stationIndicator.setSelected(stationEnabled);
        ensureDefaultRadar();
        refreshOverlays();
        stationSlider.collapse();
        if(view.isSelected()) {
            stationSlider.activate();
        } else {
            stationSlider.deactivate();
        }
    }

    /**
     * Tab listener of the WIND preconfigured menu: position 0 gives WIND and any other position
     * gives WIND_BOEN. Unlike storeWindChoice, the choice is not written to preferences.
     */
    private void applyWindType(int position) {
        if(position == 0) {
            windType = AnimationType.WIND;
        } else {
            windType = AnimationType.WIND_BOEN;
        }
        refreshOverlays();
    }

    /**
     * Tab listener of the STATION preconfigured menu. Positions 0, 1 and 2 give temperature, wind
     * and precipitation, and any other position gives snow, the only case that shows the legend
     * icon untinted.
     */
    private void applyStationType(int position) {
        //if snow is selected, clear the icon filter
        if(position == 3) {
            legendIcon.setColorFilter(null);
        } else {
            legendIcon.setColorFilter(getContext().getColor(R.color.position_indicator_color_2));
        }

        if(position == 0) {
            stationType = AnimationType.ORTE_TEMPERATUR;
        } else if(position == 1) {
            stationType = AnimationType.ORTE_WIND;
        } else if(position == 2) {
            stationType = AnimationType.ORTE_NIEDERSCHLAG;
        } else {
            stationType = AnimationType.ORTE_SCHNEE;
        }
        refreshOverlays();
    }

    /**
     * Layout listener of the right column. The map's bottom inset is the root height minus the
     * scroller and the column; for example 1800 - 200 - 600 = 1000 pixels.
     */
    private void adjustMapPadding(View v, View child, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int bottomOverlap = v.getHeight() - animationScroller.getHeight() - child.getHeight();
        getMapFragment().adjustBottomInset(bottomOverlap, getResources().getDimensionPixelSize(R.dimen.filter_panel_peek));
    }

    /**
     * Layout listener on the first child of each slider; it recomputes that slider's width tags.
     */
    private void updateChildSize(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateChildSizeTags(view);
    }

    /**
     * Retry target set by retryLoading. It restarts section loading with the current model and
     * sends no new overview request; before the first model it does nothing.
     */
    private void reloadOverview() {
        if(overviewModel != null) {
            toolbar.showLoadingIndicator();
            startSectionLoaderThread(overviewModel);
        }
    }

    /**
     * Locate-me listener set in onResume and cleared in onPause; it pushes the warning tab.
     */
    private void openStationInfo(View view) {
        pushFragmentWithTransition(WarnTabFragment.newDefaultInstance(), WarnTabFragment.TAG, true, null);
    }

    /**
     * The shown time is saved first, because the scroller may move before the result arrives, and
     * applyOverviewModel decides whether to restore it.
     */
    private void loadOverview() {
        savedTime = hostFragment.getStartTime();
        String uri = area == Area.DE ? ApiConfig.getAnimationOverviewUrlGermany(getContext()) : ApiConfig.getAnimationOverviewUrlEurope(getContext());

        // A new request is built for each call with caching switched off. Results arrive through
        // handleOverviewResult or showLoadingError.
        overviewLoader = new CacheHeaderJsonRequest<>(new HttpRequest(uri), AnimationOverviewModel.class, true);
        overviewLoader.setCachingEnabled(false);
        WeatherRequestScheduler.schedule(overviewLoader, this::handleOverviewResult, this::showLoadingError);
    }

    /**
     * Each call starts a separate thread, so repeated calls can load sections in parallel.
     */
    private void startSectionLoaderThread(AnimationOverviewModel animationOverviewModel1) {
        new Thread(() -> startSectionLoading(animationOverviewModel1), "SectionLoaderThread").start();
    }

    /**
     * The area is stored under "area", the key onCreate reads back.
     */
    public static LegacyAnimationFragment newInstance(Area area) {
        LegacyAnimationFragment fragment = new LegacyAnimationFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("area", area);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Ignores results that arrive after the fragment is hidden. Otherwise it hides the status
     * views and points the scroller at the model.
     */
    private void applyOverviewModel(AnimationOverviewModel model, boolean usedFallback) {
        if (!isVisible() || model == null) {
            return;
        }
        loadingView.hide();
        errorView.hide();

        this.overviewModel = model;
        long firstPrecipitationForecast = model.getFirstPrecipitationForecast();
        //make sure to set valid not-zero value
        if(firstPrecipitationForecast == 0) {
            firstPrecipitationForecast = System.currentTimeMillis();
        }
        animationScroller.setNow(firstPrecipitationForecast);
        animationScroller.setData(model);
        // Runs when the data came from cache or the host already allows interaction. It then sets
        // interaction to usedFallback, so a cached result enables it and a fresh result disables
        // it.
        if((usedFallback || hostFragment.isInteractionEnabled())) {
            hostFragment.setInteractionEnabled(usedFallback);

            // A saved time is honoured only when AppLifecycleTracker does not report a return to
            // the foreground; on such a return the saved time is dropped and the scroller starts
            // at the first precipitation forecast.
            if (savedTime != 0) {
                if (AppLifecycleTracker.isAppInForeground()) {
                    savedTime = 0;
                    animationScroller.setTime(firstPrecipitationForecast);
                } else {
                    animationScroller.setTime(savedTime);
                }
            } else {
                animationScroller.setTime(firstPrecipitationForecast);
            }

            if (hostFragment.isAutostartEnabled()) {
                animationScroller.startAnimation();
            }
        }

        // The foreground flag is cleared after it has been read, so the next result is judged on
        // its own.
        AppLifecycleTracker.resetForeground();

        // Sections are loaded for every accepted model, even when the interaction branch above was
        // skipped.
        startSectionLoaderThread(overviewModel);
    }

    /**
     * Preconfigured menus keep their single inflated layout. The default menu is split into two
     * columns or kept in one, depending on the container height measured in containerHeight.
     */
    private void layoutSliderColumns() {
        if(preconfigured != null) {
            return;
        }
        final int minHeight = getResources().getDimensionPixelSize(R.dimen.minimum_filter_panel_height);
        if (this.containerHeight < minHeight) {
            // Not enough height for a single column
            int rightCount = 0;
            for (int i = 0; i < filterViews.size(); i++) {
                if (filterViews.get(i).getVisibility() == View.VISIBLE) {
                    rightCount++;
                }
            }
            // Put half of the views into the left column
            int leftCount = 0;
            // Only the visible views are counted, and a split needs more than three. Five visible
            // views put 2 on the left, while three or fewer stay in the right column.
            if (rightCount > 3) {
                leftCount = rightCount / 2;
            }

            // Indexes run over all filterViews, hidden ones included. The first leftCount views go
            // left at their own index and the rest go right at i - leftCount; views already in the
            // right column are not moved.
            for (int i = 0; i < filterViews.size(); i++) {
                View view = filterViews.get(i);
                ViewGroup parent = (ViewGroup) view.getParent();
                 if(i < leftCount) {
                    if(parent != leftSliderColumn) {
                        parent.removeView(view);
                        leftSliderColumn.addView(view, i);
                    }
                } else {
                    if(parent != rightSliderColumn) {
                        parent.removeView(view);
                        rightSliderColumn.addView(view, i - leftCount);
                    }
                }
            }
            // Weight 1 makes the views share the column height equally when two columns are used.
            for (int i = 0; i < filterViews.size(); i++) {
                View view = filterViews.get(i);
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) view.getLayoutParams();
                layout.weight = 1;
                view.setLayoutParams(layout);
            }
        } else {
            // All sliders go into a single column.
            for (int i = 0; i < filterViews.size(); i++) {
                View view = filterViews.get(i);
                ViewGroup parent = (ViewGroup) view.getParent();
                if(parent != rightSliderColumn) {
                    parent.removeView(view);
                    rightSliderColumn.addView(view, i);
                }
            }
            // Weight 0 lets each view take its own height in the single column.
            for (int i = 0; i < filterViews.size(); i++) {
                View view = filterViews.get(i);
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) view.getLayoutParams();
                layout.weight = 0;
                view.setLayoutParams(layout);
            }
        }
    }

    /**
     * The view is a slider's first child and its parent is the slider. The first grandchild's
     * height and the view's width are compared with the values stored in their tags, and both must
     * change before a new width is applied. Sizes of zero, seen before layout, are skipped.
     */
    private void updateChildSizeTags(View view) {
        View defaultSize = (View) view.getParent();
        View expandedSize = ((ViewGroup) view).getChildAt(0);
        Integer defaultHeight = expandedSize.getHeight();
        Integer expandedHeight = view.getWidth();
        if(defaultHeight != 0 && expandedHeight != 0) {
            Integer storedHeight1 = (Integer) expandedSize.getTag();
            Integer storedHeight2 = (Integer) view.getTag();
            if((storedHeight1 == null || !storedHeight1.equals(defaultHeight))
                    && (storedHeight2 == null || !storedHeight2.equals(expandedHeight))) {
                expandedSize.setTag(defaultHeight);
                view.setTag(expandedHeight);
                // The parent slider is resized from the view's width and the grandchild's height
                // on a later pass, not inside the current layout callback.
                view.post(() -> adjustSliderWidth(defaultSize, expandedHeight, defaultHeight, view));
            }
        }
    }

    /**
     * Tapping the option that is already selected does nothing. Otherwise this option becomes the
     * only selected one, the type is stored and enabled, and the indicator gets a mutable copy of
     * the icon.
     */
    private void applyStationOption(ImageView target) {
        if(target.isSelected()) {
            return;
        }
        for(View option : stationOptions) {
            option.setSelected(false);
        }
        target.setSelected(true);
        storeStationChoice(target.getId());
        Drawable drawable = target.getDrawable().getConstantState().newDrawable().mutate();
        stationIndicator.setImageDrawable(drawable);
    }

    /**
     * Same flow as applyStationOption for temperature options.
     */
    private void applyTemperatureOption(ImageView target) {
        if(target.isSelected()) {
            return;
        }
        for(View option : temperatureOptions) {
            option.setSelected(false);
        }
        target.setSelected(true);
        storeTemperatureChoice(target.getId());
        Drawable drawable = target.getDrawable().getConstantState().newDrawable().mutate(); //need to mutate to prevent changing all icons
        temperatureIndicator.setImageDrawable(drawable);
    }

    /**
     * Same flow as applyStationOption for wind options.
     */
    private void applyWindOption(ImageView target) {
        if(target.isSelected()) {
            return;
        }
        for(View option : windOptions) {
            option.setSelected(false);
        }
        target.setSelected(true);
        storeWindChoice(target.getId());
        Drawable drawable = target.getDrawable().getConstantState().newDrawable().mutate();
        windIndicator.setImageDrawable(drawable);
    }


    /**
     * SliderLayouts are added as they are. Every other child gets its selection from activeTypes
     * and, if clickable, the toggleActiveType listener, so activeTypes must already be filled.
     */
    private List<View> collectFilterViews(ViewGroup parent) {
        List<View> filterViews = new ArrayList<>();
        for(int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if(!(child instanceof SliderLayout)) {
                if(child.isClickable()) {
                    child.setOnClickListener(this::toggleActiveType);
                }
                child.setSelected(activeTypes.contains(idToType.get(child.getId())));
            }
            filterViews.add(child);
        }
        return filterViews;
    }

    private void updateRangeTransition(GlobalRangeTransition transition) {
        // true when a transition starts or ends with this call
        boolean stateChanged = rangeTransitionActive == (transition == null);
        // No transition now and none before: nothing to show or hide.
        if(!rangeTransitionActive && !stateChanged) {
            return;
        }
        rangeTransitionActive = transition != null;
        if (rangeTransitionActive) {
            // Texts, clock faces and offsets change only when a transition starts; later calls
            // during the same transition only move the slider and fade the cards.
            if(stateChanged) {
                timeTextView.setText("↻");
                String te = timeFormatter.formatWeekdayDayMonthTime(transition.getFromRange().getEnd(), LocaleProvider.getLocale(toolbar.getContext()));
                toolbar.setSubtitle(te);

                boolean isPhoneLandscape = !ContextUtils.isPortrait(getContext()) && !ContextUtils.isTablet(getContext());

                fromRangeTitleView.setText(transition.getFromRange().getTitle());
                fromRangeValueView.setText(timeFormatter.formatTimeRange(transition.getFromRange().getStart(), transition.getFromRange().getEnd(), LocaleProvider.getLocale(fromRangeValueView.getContext())));

                toRangeTitleView.setText(transition.getToRange().getTitle());
                toRangeValueView.setText(timeFormatter.formatTimeRange(transition.getToRange().getStart(), transition.getToRange().getEnd(), LocaleProvider.getLocale(toRangeValueView.getContext())));

                ((ClockDrawable) fromRangeGradient.getBackground()).setTime(transition.getFromRange().getEnd());
                ((ClockDrawable) toRangeGradient.getBackground()).setTime(transition.getToRange().getStart());

                // Cards drop 40 dp on a phone in landscape and 80 dp otherwise, converted to
                // pixels for the current density.
                int rangeOffsetDips = isPhoneLandscape ? 40 : 80;
                int translationY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rangeOffsetDips, getResources().getDisplayMetrics());
                fromRangeView.setTranslationY(translationY);
                toRangeView.setTranslationY(translationY);

                rangeOverlay.setVisibility(View.VISIBLE);
            }
            // Alpha rises from 0 at progress 0 to 1 at progress 0.2, stays at 1 until 0.8, and
            // falls back to 0 at 1. For example, progress 0.1 gives 2.5 - 0.4 * 5 = 0.5.
            float progress = (float) transition.getProgress();
            float alpha = Math.min(1, 2.5f - Math.abs(progress - 0.5f) * 5);
            // The slider moves right to left as progress grows. With overlay width 1000, card
            // width 300 and offset 50, it sits at 650 at progress 0 and at -350 at progress 1.
            rangeSlider.setTranslationX((1 - progress) * rangeOverlay.getWidth() - fromRangeView.getWidth() - rangeOffsetX);
            fromRangeView.setAlpha(alpha);
            toRangeView.setAlpha(alpha);

        } else {
            rangeOverlay.setVisibility(View.GONE);
        }
        Log.d("rangeTransition", "" + transition);
    }

    /**
     * Maps a station option id to its type and switches the station layer on if it was off. Any
     * other id throws. The type name is written to preferences, where onCreateView reads it back.
     */
    private void storeStationChoice(int id) {
        switch(id) {
            case R.id.fragment_map_filter_option_station_rain:
                stationType = AnimationType.ORTE_NIEDERSCHLAG;
                break;
            case R.id.fragment_map_filter_option_station_snow:
                stationType = AnimationType.ORTE_SCHNEE;
                break;
            case R.id.fragment_map_filter_option_station_temp:
                stationType = AnimationType.ORTE_TEMPERATUR;
                break;
            case R.id.fragment_map_filter_option_station_wind:
                stationType = AnimationType.ORTE_WIND;
                break;
            default:
                throw new IllegalArgumentException();
        }
        if(!stationEnabled) {
            stationToggle.setSelected(true);
            stationIndicator.setSelected(true);
            stationEnabled = true;
        }
        preferences.edit().putString("SELECTED_STATION_PARAM", stationType.name()).apply();
        refreshOverlays();
    }

    /**
     * Same flow as storeStationChoice for the three temperature options.
     */
    private void storeTemperatureChoice(int id) {
        switch(id) {
            case R.id.fragment_map_filter_option_temperatur_2m:
                temperatureType = AnimationType.TEMPERATURE;
                break;
            case R.id.fragment_map_filter_option_temperatur_50m:
                temperatureType = AnimationType.TEMPERATURE_50K;
                break;
            case R.id.fragment_map_filter_option_temperatur_850hpa:
                temperatureType = AnimationType.TEMPERATURE_85K;
                break;
            default:
                throw new IllegalArgumentException();
        }
        if(!temperatureEnabled) {
            temperatureToggle.setSelected(true);
            temperatureIndicator.setSelected(true);
            temperatureEnabled = true;
        }
        preferences.edit().putString("SELECTED_TEMPERATURE_PARAM", temperatureType.name()).apply();
        refreshOverlays();
    }

    /**
     * Same flow as storeStationChoice for the two wind options.
     */
    private void storeWindChoice(int id) {
        switch(id) {
            case R.id.fragment_map_filter_option_max_wind:
                windType = AnimationType.WIND_BOEN;
                break;
            case R.id.fragment_map_filter_option_wind:
                windType = AnimationType.WIND;
                break;
            default:
                throw new IllegalArgumentException();
        }
        if(!windEnabled) {
            windToggle.setSelected(true);
            windIndicator.setSelected(true);
            windEnabled = true;
        }
        preferences.edit().putString("SELECTED_WIND_PARAM", windType.name()).apply();
        refreshOverlays();
    }

    /**
     * Flips a plain filter button and adds or removes its mapped type. ensureDefaultRadar then
     * runs, so turning off the last layer selects radar before the refresh.
     */
    private void toggleActiveType(View view) {
        int id = view.getId();
        boolean selected = view.isSelected();
        view.setSelected(!selected);
        if(!selected) {
            activeTypes.add(idToType.get(id));
        } else {
            activeTypes.remove(idToType.get(id));
        }
        ensureDefaultRadar();
        refreshOverlays();
    }

    /**
     * A resource id of 0 leaves the label as the layout defines it. Both legend drawables are set
     * as view backgrounds.
     */
    private void addLegendRow(int resourceId, Drawable cbDrawable, Drawable svDrawable) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.animation_legend_item, legendContainer, false);
        TextView label = (TextView) view.findViewById(R.id.animation_legend_item_label);
        if(resourceId != 0) {
            label.setText(resourceId);
            label.setVisibility(View.VISIBLE);
        }

        View checkBoxLegend = view.findViewById(R.id.animation_legend_item_checkbox_legend);
        ViewUtils.setBackground(checkBoxLegend, cbDrawable);

        View switchLegend = view.findViewById(R.id.animation_legend_item_switch_legend);
        ViewUtils.setBackground(switchLegend, svDrawable);

        legendContainer.addView(view);
    }

    /**
     * Keeps at least one layer on. With no plain type and every group off, radar is selected both
     * on its button and in activeTypes.
     */
    private void ensureDefaultRadar() {
        if(activeTypes.isEmpty() && !windEnabled && !temperatureEnabled && !stationEnabled) {
            radarToggle.setSelected(true);
            activeTypes.add(AnimationType.RADAR);
        }
    }

    /**
     * Sets the group flags and types from the layers saved on the host, or from the defaults when
     * none are saved. Only plain types go into activeTypes.
     */
    private void applySelectedTypes(List<AnimationType> types) {
        List<AnimationType> activeLayers = hostFragment.getActiveLayers();
        // Layers saved on the host in onPause take precedence over the defaults passed in.
        if(activeLayers == null) {
            activeLayers = new ArrayList<>(types);
        }
        for(AnimationType type : activeLayers) {
            switch(type) {
                // Pressure layers are left out here; restoreFilterStates sets them from the
                // "PRESSURE_OVERLAY_SELECTED" preference.
                case GEOPOTENTIAL:
                case DRUCK:
                    break;
                case WIND:
                case WIND_BOEN:
                    windEnabled = true;
                    windType = type;
                    break;
                case TEMPERATURE:
                case TEMPERATURE_50K:
                case TEMPERATURE_85K:
                    temperatureEnabled = true;
                    temperatureType = type;
                    break;
                case ORTE_NIEDERSCHLAG:
                case ORTE_TEMPERATUR:
                case ORTE_WIND:
                case ORTE_SCHNEE:
                    stationEnabled = true;
                    stationType = type;
                    break;
                // Any other type, for example RADAR, CLOUDS or BLITZ, is a plain toggle kept in
                // activeTypes.
                default:
                    activeTypes.add(type);
                    break;
            }
        }
    }

    /**
     * Startup counterpart of selectWindIcon for the station options.
     */
    private void selectStationIcon(ImageView target) {
        target.setSelected(true);
        if(stationEnabled) {
            stationToggle.setSelected(true);
            stationIndicator.setSelected(true);
        }
        Drawable drawable = target.getDrawable().getConstantState().newDrawable().mutate();
        stationIndicator.setImageDrawable(drawable);
    }

    /**
     * Startup counterpart of selectWindIcon for the temperature options.
     */
    private void selectTemperatureIcon(ImageView target) {
        target.setSelected(true);
        if(temperatureEnabled) {
            temperatureToggle.setSelected(true);
            temperatureIndicator.setSelected(true);
        }
        Drawable drawable = target.getDrawable().getConstantState().newDrawable().mutate();
        temperatureIndicator.setImageDrawable(drawable);
    }

    /**
     * Passes the map metadata database to the overlay handler.
     */
    protected void updateMetadataDatabase() {
        // Runs on every refreshOverlays, so the handler always gets the database from
        // MetadataManager.
        overlayHandler.setMetadataDatabase(MetadataManager.getInstance(getActivity()).getDB());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a LegacyAnimationHostFragment, or the cast fails before the rest of
        // the setup runs.
        hostFragment = (LegacyAnimationHostFragment) getParentFragment();
        preconfigured = hostFragment.getPreconfigured();

        area = (Area) getArguments().getSerializable("area");

        // Holds the chosen types, the layer visibility flags and the pressure overlay mode.
        preferences = getContext().getSharedPreferences("animations", Context.MODE_PRIVATE);
        storageManager = StorageManager.getInstance(getContext());
        timeFormatter = DateFormatter.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole screen on the map owned by the parent map fragment. The overlays, the
        // filter menu matching preconfigured, the scroller, the legend and the range overlay are
        // wired here, and the saved filter states are applied last.
        final View root = inflater.inflate(R.layout.fragment_legacy_animation, container, false);

        MapFragment mapFragment = getMapFragment();
        toolbar = mapFragment.mapToolbar;
        toolbar.setSubtitle(" ");

        // The legacy map view is taken from the map fragment and not inflated here; onPause later
        // animates it back to the area's group.
        mapView = mapFragment.switchToLegacyMap();
        mapView.setContentDescription(getString(R.string.acc_map));

        // Click on a weather station moves the map to the area's group, looks up the station's
        // display name and opens its detail screen.
        WeatherstationClickCallback weatherstationHandler = new WeatherstationClickCallback() {
            @Override
            public boolean stationClicked(String station) {
                MapStateHandler.Group group = area == Area.DE
                        ? MapStateHandler.Group.NORMAL
                        : MapStateHandler.Group.KARTEN_AUSSICHTEN;
                mapView.animateToGroup(group);

                final String stationName = MetadataManager.getInstance(getContext()).getDB().getStationName(station);
                // Posting to root runs the fragment push on the UI thread's queue, after the
                // current callback returns.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        openStationDetails(station, stationName);
                    }
                });
                return true;
            }

            private void openStationDetails(String station, String stationName) {
                StationHostFragment fragment = StationHostFragment.newInstance(null, station, stationName, null, "weather", 0, false, StationHostFragment.Type.WEATHER_STATION);
                pushFragment(fragment, StationHostFragment.TAG);
            }
        };

        // Existing overlays are removed first, so that only the overlays added below stay on the
        // shared renderer.
        MapOverlayFactory.removeAllOverlays(mapView.getMapRenderer());
        mapView.setBoundsPadding(0, getResources().getDimensionPixelSize(R.dimen.map_toolbar_height), 0, getResources().getDimensionPixelSize(R.dimen.map_peek_height));
        GpsOverlayManager.attach(mapView);
        CityLabelOverlay.attachLegacyOverlay(mapView);
        // Europe uses its own factory method, and any other area uses the default one; both get
        // the same four callbacks.
        if(area == Area.EU) {
            overlayHandler = MapOverlayFactory.addAnimationOverlayEurope(mapView.getMapRenderer(), new AnimationsCallbackHandler(), new LabelRenderer(getContext()), weatherstationHandler, new LightningIconCallback(getContext()));
            }else {
            overlayHandler = MapOverlayFactory.addAnimationOverlay(mapView.getMapRenderer(), new AnimationsCallbackHandler(), new LabelRenderer(getContext()), weatherstationHandler, new LightningIconCallback(getContext()));
        }

        // Zoom to the corresponding position
        MapStateHandler.Group initialGroup = area == Area.DE
                ? MapStateHandler.Group.NORMAL
                : MapStateHandler.Group.KARTEN_AUSSICHTEN;
        mapView.setMapGroup(initialGroup);

        loadingView = root.findViewById(R.id.animation_loading_view);
        missingDataView = root.findViewById(R.id.animation_missing_data_view);
        errorView = root.findViewById(R.id.animation_error_view);

        slidersContainer = root.findViewById(R.id.fragment_map_filter_container);
        leftSliderColumn = root.findViewById(R.id.fragment_map_filter_leftcolumn);
        rightSliderColumn = root.findViewById(R.id.fragment_map_filter_rightcolumn);

        // A new set for each view creation; applySelectedTypes and restoreFilterStates fill it
        // below.
        activeTypes = new HashSet<>();
        if(preconfigured == null) {
            //put default filter in right column
            inflater.inflate(R.layout.fragment_map_filter_menu_default, rightSliderColumn, true);
            radarToggle = root.findViewById(R.id.fragment_map_filter_option_radar);
            legendIcon = root.findViewById(R.id.fragment_map_filter_legend);

            idToType.put(R.id.fragment_map_filter_option_radar, AnimationType.RADAR);
            idToType.put(R.id.fragment_map_filter_option_clouds, AnimationType.CLOUDS);
            idToType.put(R.id.fragment_map_filter_option_blitze, AnimationType.BLITZ);

            // A missing or unknown name makes valueOf throw IllegalArgumentException, and the
            // catch falls back to WIND; temperature and station below work the same way.
            try {
                windType = AnimationType.valueOf(preferences.getString("SELECTED_WIND_PARAM", ""));
            } catch (IllegalArgumentException e) {
                windType = AnimationType.WIND;
            }
            try {
                temperatureType = AnimationType.valueOf(preferences.getString("SELECTED_TEMPERATURE_PARAM", ""));
            } catch (IllegalArgumentException e) {
                temperatureType = AnimationType.TEMPERATURE;
            }
            try {
                stationType = AnimationType.valueOf(preferences.getString("SELECTED_STATION_PARAM", ""));
            } catch (IllegalArgumentException e) {
                stationType = AnimationType.ORTE_TEMPERATUR;
            }

            // Radar is the default layer when the host has no saved layers.
            applySelectedTypes(Collections.singletonList(AnimationType.RADAR));

            //add the wind modes to the list
            windSlider = root.findViewById(R.id.fragment_map_filter_wind_container);
            windOptions = new ArrayList<>();

            ViewGroup buttonsContainer = root.findViewById(R.id.fragment_map_filter_buttons_container);
            //first view in viewGroup is a label, the next are actual selectable Views
            for (int i = 1; i < buttonsContainer.getChildCount(); i++) {
                View child = buttonsContainer.getChildAt(i);
                if (child instanceof ImageView) {
                    // Each wind icon gets the option handler and is kept in windOptions, so
                    // applyWindOption can clear the others.
                    child.setOnClickListener(this::selectWindOption);

                    windOptions.add(child);
                }
            }
            windIndicator = root.findViewById(R.id.fragment_map_filter_wind_indicator);
            windToggle = root.findViewById(R.id.fragment_map_filter_wind_container_inner);

            windToggle.setOnClickListener(this::toggleWindOn);

            //select the previously selected option
            switch(windType) {
                case WIND:
                    selectWindIcon((ImageView) buttonsContainer.findViewById(R.id.fragment_map_filter_option_wind));
                    break;
                case WIND_BOEN:
                    selectWindIcon((ImageView) buttonsContainer.findViewById(R.id.fragment_map_filter_option_max_wind));
                    break;
                default:
                    throw new IllegalArgumentException();
            }


            temperatureSlider = root.findViewById(R.id.fragment_map_filter_temperatur_container);
            temperatureOptions = new ArrayList<>();

            ViewGroup temperatureOptionsContainer = root.findViewById(R.id.fragment_map_filter_temperatur_buttons_container);
            //first view in viewGroup is a label, the next are actual selectable Views
            for(int i = 1; i < temperatureOptionsContainer.getChildCount(); i++) {
                View child = temperatureOptionsContainer.getChildAt(i);
                if (child instanceof ImageView) {
                    child.setOnClickListener(this::selectTemperatureOption);
                    temperatureOptions.add(child);
                }
            }
            temperatureIndicator = root.findViewById(R.id.fragment_map_filter_temperatur_indicator);
            temperatureToggle = root.findViewById(R.id.fragment_map_filter_temperatur_container_inner);

            temperatureToggle.setOnClickListener(this::toggleTemperatureOn);

            //select the previously selected option
            switch(temperatureType) {
                case TEMPERATURE:
                    selectTemperatureIcon((ImageView) temperatureOptionsContainer.findViewById(R.id.fragment_map_filter_option_temperatur_2m));
                    break;
                case TEMPERATURE_50K:
                    selectTemperatureIcon((ImageView) temperatureOptionsContainer.findViewById(R.id.fragment_map_filter_option_temperatur_50m));
                    break;
                case TEMPERATURE_85K:
                    selectTemperatureIcon((ImageView) temperatureOptionsContainer.findViewById(R.id.fragment_map_filter_option_temperatur_850hpa));
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            stationSlider = root.findViewById(R.id.fragment_map_filter_station_container);
            stationOptions = new ArrayList<>();
            ViewGroup stationOptionsContainer = root.findViewById(R.id.fragment_map_filter_station_buttons_container);
            //first view in viewGroup is a label, the next are actual selectable Views
            for(int i = 1; i < stationOptionsContainer.getChildCount(); i++) {
                View child = stationOptionsContainer.getChildAt(i);
                // Station options may be wrapped in a ViewGroup, so the first child of such a
                // wrapper is used.
                if(child instanceof ViewGroup) {
                    child = ((ViewGroup) child).getChildAt(0);
                }
                if (child instanceof ImageView) {
                    child.setOnClickListener(this::selectStationOption);

                    stationOptions.add(child);
                }
            }

            stationIndicator = root.findViewById(R.id.fragment_map_filter_station_indicator);
            stationArrowIcon = root.findViewById(R.id.fragment_map_filter_station_arrow);
            stationToggle = root.findViewById(R.id.fragment_map_filter_station_container_inner);

            stationToggle.setOnClickListener(this::toggleStationOn);


            //select the previously selected option
            switch(stationType) {
                case ORTE_NIEDERSCHLAG:
                    selectStationIcon((ImageView) stationOptionsContainer.findViewById(R.id.fragment_map_filter_option_station_rain));
                    break;
                case ORTE_TEMPERATUR:
                    selectStationIcon((ImageView) stationOptionsContainer.findViewById(R.id.fragment_map_filter_option_station_temp));
                    break;
                case ORTE_WIND:
                    selectStationIcon((ImageView) stationOptionsContainer.findViewById(R.id.fragment_map_filter_option_station_wind));
                    break;
                case ORTE_SCHNEE:
                    selectStationIcon((ImageView) stationOptionsContainer.findViewById(R.id.fragment_map_filter_option_station_snow));
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        } else if (preconfigured == LegacyAnimationHostFragment.Preconfigured.WIND) {
            // Horizontal padding is removed for the tab-bar menus. Only the vertical padding is
            // kept.
            slidersContainer.setPadding(0, slidersContainer.getPaddingTop(), 0, slidersContainer.getPaddingBottom());
            inflater.inflate(R.layout.fragment_map_filter_menu_wind, rightSliderColumn, true);
            applySelectedTypes(Collections.singletonList(AnimationType.WIND));

            TabBar tabBar = root.findViewById(R.id.fragment_map_filter_tabbar);
            // The tab shows the wind type from applySelectedTypes, which is WIND unless the host
            // saved another layer list.
            switch(windType) {
                case WIND:
                    tabBar.setSelectedTab(0);
                    break;
                case WIND_BOEN:
                    tabBar.setSelectedTab(1);
                    break;
            }
            tabBar.setOnTabSelectedListener(this::applyWindType);
            DimensionUtil.attachResizeListener(tabBar, getContext());
        } else if (preconfigured == LegacyAnimationHostFragment.Preconfigured.STATION) {
            slidersContainer.setPadding(0, slidersContainer.getPaddingTop(), 0, slidersContainer.getPaddingBottom());
            inflater.inflate(R.layout.fragment_map_filter_menu_point, rightSliderColumn, true);
            legendIcon = root.findViewById(R.id.fragment_map_filter_legend);
            applySelectedTypes(Collections.singletonList(AnimationType.ORTE_TEMPERATUR));

            TabBar tabBar = root.findViewById(R.id.fragment_map_filter_tabbar);
            // The tab index and the legend tint follow stationType. Only snow clears the tint,
            // matching applyStationType.
            switch(stationType) {
                case ORTE_NIEDERSCHLAG:
                    legendIcon.setColorFilter(getContext().getColor(R.color.position_indicator_color_2));
                    tabBar.setSelectedTab(2);
                    break;
                case ORTE_TEMPERATUR:
                    legendIcon.setColorFilter(getContext().getColor(R.color.position_indicator_color_2));
                    tabBar.setSelectedTab(0);
                    break;
                case ORTE_WIND:
                    legendIcon.setColorFilter(getContext().getColor(R.color.position_indicator_color_2));
                    tabBar.setSelectedTab(1);
                    break;
                case ORTE_SCHNEE:
                    legendIcon.setColorFilter(null);
                    tabBar.setSelectedTab(3);
                    break;
            }
            tabBar.setOnTabSelectedListener(this::applyStationType);
            DimensionUtil.attachResizeListener(tabBar, getContext());
        } else if (preconfigured == LegacyAnimationHostFragment.Preconfigured.WETTER) {
            // Weather menu with three toggles mapped to radar, clouds and lightning, which are all
            // on by default.
            inflater.inflate(R.layout.fragment_map_filter_menu_weather, rightSliderColumn, true);
            radarToggle = root.findViewById(R.id.fragment_map_filter_option_radar);

            idToType.put(R.id.fragment_map_filter_option_radar, AnimationType.RADAR);
            idToType.put(R.id.fragment_map_filter_option_clouds, AnimationType.CLOUDS);
            idToType.put(R.id.fragment_map_filter_option_blitze, AnimationType.BLITZ);
            applySelectedTypes(Arrays.asList(AnimationType.RADAR, AnimationType.CLOUDS, AnimationType.BLITZ));
        }
        // Each layout change of the right column updates the map's bottom inset.
        rightSliderColumn.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                adjustMapPadding(root, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        // Left column first, then right, so indexes match the layout order that
        // restoreFilterStates relies on.
        filterViews = new ArrayList<>();
        filterViews.addAll(collectFilterViews(leftSliderColumn));
        filterViews.addAll(collectFilterViews(rightSliderColumn));
        // One shared listener is attached to the first child of every slider.
        View.OnLayoutChangeListener listener = this::updateChildSize;
        for(int i = 0; i < filterViews.size(); i++) {

            View view = filterViews.get(i);
            if (!(view instanceof SliderLayout)) {
                continue;
            }
            View child = ((ViewGroup) view).getChildAt(0);
            child.addOnLayoutChangeListener(listener);

        }

        mapLoadingOverlay = root.findViewById(R.id.animation_map_colorful_cover);
        animationScroller = root.findViewById(R.id.fragment_map_scroller);
        // Time changes from the scroller go to applyTimeChange, and the overlay handler is shared
        // with the scroller.
        animationScroller.setOnAnimationBarChangeListener(this::applyTimeChange);
        animationScroller.setImageInterpolateOverlayHandler(overlayHandler);
        animationScroller.setParentHost(hostFragment);

        rangeLabelContainer = root.findViewById(R.id.fragment_range_label_container);
        rangeLabelContainer.setVisibility(View.GONE);

        timeBarBackground = root.findViewById(R.id.fragment_map_timebar_background);
        timeBarFill = root.findViewById(R.id.fragment_map_timebar_fill);
        timeTextView = root.findViewById(R.id.fragment_map_scroller_text);
        timeTextView.setOnClickListener(this::resetToNow);
        // The time text starts at the current clock time until the first updateTimeUi arrives.
        timeTextView.setText(timeFormatter.formatTime(System.currentTimeMillis()));

        optionsPanel = root.findViewById(R.id.animation_options_panel);
        // The legend layout replaces the panel's content, so legendContainer is looked up inside
        // the panel.
        DimensionUtil.replaceContent(optionsPanel, R.layout.fragment_layer_legend);
        legendContainer = optionsPanel.findViewById(R.id.animation_legend_list);

        rangeOverlay = root.findViewById(R.id.fragment_map_range_overlay);
        rangeOverlay.setVisibility(View.INVISIBLE); //setting gone would prevent it from being laid out
        rangeOverlay.post(this::hideRangeOverlay); // so this is for after init
        rangeSlider = rangeOverlay.findViewById(R.id.fragment_map_range_slider);
        fromRangeView = rangeOverlay.findViewById(R.id.fragment_map_range_from);
        toRangeView = rangeOverlay.findViewById(R.id.fragment_map_range_to);
        fromRangeGradient = fromRangeView.findViewById(R.id.fragment_map_range_bottom);
        fromRangeTitleView = fromRangeView.findViewById(R.id.fragment_map_range_title);
        fromRangeValueView = fromRangeView.findViewById(R.id.fragment_map_range_value);
        toRangeGradient = toRangeView.findViewById(R.id.fragment_map_range_top);
        toRangeTitleView = toRangeView.findViewById(R.id.fragment_map_range_totitle);
        toRangeValueView = toRangeView.findViewById(R.id.fragment_map_range_tovalue);

        // updateRangeTransition casts these backgrounds to ClockDrawable, so they must be set
        // before any transition arrives.
        ViewUtils.setBackground(fromRangeGradient, new ClockDrawable(getContext().getColor(R.color.range_edge_offline), getResources().getDimension(R.dimen.range_area_radius)));
        ViewUtils.setBackground(toRangeGradient, new ClockDrawable(getContext().getColor(R.color.range_edge_offline), getResources().getDimension(R.dimen.range_area_radius)));
        // Runs last, because it needs filterViews, idToType and activeTypes to be set.
        restoreFilterStates();
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the inset and locate-me listener set while resumed, and returns the map to the
        // area's group.
        getMapFragment().resetBottomInset();
        getMapFragment().setLocateMeClickListener(null);

        // return to the last map position
        MapStateHandler.Group group = area == Area.DE
                ? MapStateHandler.Group.NORMAL
                : MapStateHandler.Group.KARTEN_AUSSICHTEN;
        mapView.animateToGroup(group);

        // Stops the pending overview request and the handler's loading, so no results arrive while
        // paused.
        WeatherRequestScheduler.unschedule(overviewLoader);
        overlayHandler.stopLoading();

        // keep the auto-start setting across stopping the animation
        boolean autostart = hostFragment.isAutostartEnabled();
        animationScroller.stopAnimation();

        hostFragment.setAutostartEnabled(autostart);
        // The layers active now are read back by applySelectedTypes when the view is created
        // again.
        hostFragment.setActiveLayers(collectActiveTypes());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts column layout, refreshes overlays and requests the overview on each resume.
        getMapFragment().setLocateMeClickListener(this::openStationInfo);

        scheduleLayoutRefresh();
        refreshOverlays();
        loadOverview();
    }

    /**
     * Public entry for retrying. The error view is only armed when it is hidden or invisible, and
     * its retry restarts section loading.
     */
    public void retryLoading() {
        if (errorView.isHiddenOrInvisible()) {
            errorView.setRetryCallbackAndRefresh(this::reloadOverview);
        }
    }

    /**
     * Public, so the visibility flags can be re-applied after they change. Layer visibility comes
     * from preferences, then the pressure mode; overlays and column layout are refreshed at the
     * end.
     */
    public void restoreFilterStates() {
        if (preconfigured == null) {
            for (int i = 0; i < LayerSettingsDialogFragment.LAYER_KEYS.length; i++) {
                boolean selected = preferences.getBoolean(LayerSettingsDialogFragment.LAYER_KEYS[i], LayerSettingsDialogFragment.LAYER_DEFAULTS[i]);
                // Key i drives filterViews at index i, so there must be at least as many filter
                // views as keys.
                View view = filterViews.get(i);
                view.setVisibility(selected ? View.VISIBLE : View.GONE);
                if (!selected) {
                    if (view instanceof SliderLayout) {
                        // A hidden slider has its checkbox, the first child three levels down,
                        // unselected and its group disabled.
                        ViewGroup v = (ViewGroup) ((ViewGroup) ((SliderLayout) view).getChildAt(0)).getChildAt(0);
                        v.getChildAt(0).setSelected(false);
                        // Slider at index 3 is wind and index 4 temperature, and any other slider
                        // index is treated as the station group.
                        if(i == 3) {
                            windEnabled = false;
                        } else if (i == 4) {
                            temperatureEnabled = false;
                        } else {
                            stationEnabled = false;
                        }
                    } else {
                        view.setSelected(false);
                        activeTypes.remove(idToType.get(view.getId()));
                    }
                }
            }
        }
        // 3 selects geopotential, 2 selects pressure, and any other value, including the default
        // 1, removes both.
        int value = preferences.getInt("PRESSURE_OVERLAY_SELECTED", 1);
        if (value == 3) {
            activeTypes.add(AnimationType.GEOPOTENTIAL);
            activeTypes.remove(AnimationType.DRUCK);
        } else if (value == 2) {
            activeTypes.add(AnimationType.DRUCK);
            activeTypes.remove(AnimationType.GEOPOTENTIAL);
        } else {
            activeTypes.remove(AnimationType.DRUCK);
            activeTypes.remove(AnimationType.GEOPOTENTIAL);
        }
        refreshOverlays();
        scheduleLayoutRefresh();
    }

    /**
     * Plain types are copied first, then each enabled group with a type adds its type. For
     * example, radar with wind enabled as WIND_BOEN gives [RADAR, WIND_BOEN]. A null activeTypes
     * gives just the group types.
     */
    protected ArrayList<AnimationType> collectActiveTypes() {
        ArrayList<AnimationType> types;
        if (activeTypes != null) {
            types = new ArrayList<>(activeTypes);
        } else {
            types = new ArrayList<>();
        }
        if(windEnabled && windType != null) {
            types.add(windType);
        }
        if(temperatureEnabled && temperatureType != null) {
            types.add(temperatureType);
        }
        if(stationEnabled && stationType != null) {
            types.add(stationType);
        }
        return types;
    }

    /**
     * Data region of the fragment; DE uses the Germany overview and default overlays, EU the
     * Europe ones.
     */
    public enum Area {
        DE,
        EU
    }

    /**
     * Receives events from the overlay handler. Most of them post their UI work to the scroller,
     * and the posted methods return early when the fragment is not visible.
     */
    class AnimationsCallbackHandler extends AnimationsCallback {

        private AnimationsCallbackHandler() {
            super();
        }
        @Override
        public void startImageAndSectionLoader() {
            // Images load on their own thread, and sections restart at once when a model is
            // already loaded.
            new Thread(this::runImageLoader, "ImageLoaderThread").start();
            if(overviewModel != null) {
                startSectionLoaderThread(overviewModel);
            }
        }

        /**
         * Waits until the overlay handler exists, then calls startImageLoaderThread until it
         * returns false. The first call passes false and every later call passes true.
         */
        private void runImageLoader() {
            boolean waiting = true;
            boolean first = false;
            while(waiting) {
                if(overlayHandler != null){
                    waiting = overlayHandler.startImageLoaderThread(0, first);
                    first = true;
                }
            }
            Log.d("Destructor", "ImageLoaderThread");
        }

        /**
         * Opens an asset from the app's asset folder and closes the stream after decoding.
         */
        private Bitmap decodeAsset(String path) throws IOException {
            try (InputStream in = getContext().getAssets().open(path)) {
                return BitmapFactory.decodeStream(in);
            }
        }

        /**
         * Decodes the color scales and patterns from assets into textures for each layer type. Any
         * exception is printed, and the textures after the failing one are not set.
         */
        @Override
        public void loadShaderResources() {
            try {
                overlayHandler.setRadarOverlayColorMaps(
                        new BitmapTextureHolder(decodeAsset("shader_scales/precip_scale_17.png"), false),
                        new BitmapTextureHolder(decodeAsset("shader_scales/precip_scale.png"), false)
                );

                overlayHandler.setPatternTexture(
                    new BitmapTextureHolder(decodeAsset("shader_scales/precipitation_pattern.png"), false),
                    AnimationType.RADAR
                );
                // The same scale image is decoded three times, so each temperature type gets its
                // own texture holder.
                overlayHandler.setColorMap(new BitmapTextureHolder(decodeAsset("shader_scales/temp_scale.png"), false), AnimationType.TEMPERATURE);
                overlayHandler.setColorMap(new BitmapTextureHolder(decodeAsset("shader_scales/temp_scale.png"), false), AnimationType.TEMPERATURE_50K);
                overlayHandler.setColorMap(new BitmapTextureHolder(decodeAsset("shader_scales/temp_scale.png"), false), AnimationType.TEMPERATURE_85K);
                overlayHandler.setColorMap(new BitmapTextureHolder(decodeAsset("shader_scales/wind_scale.png"), false), AnimationType.WIND);

                overlayHandler.setColorMap(new BitmapTextureHolder(decodeAsset("shader_scales/blitzforecast_scale.png"), false), AnimationType.BLITZ_FORECAST);
                overlayHandler.setPatternTexture(
                    new BitmapTextureHolder(decodeAsset("shader_scales/blitz_pattern.png"), false),
                    AnimationType.BLITZ_FORECAST
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @SuppressLint("NewApi")
        public void onTimeChanged(final long time, final long parallelTextures, final boolean offlinemode, final boolean loopingEnabled, final String stationTimeStamp) {
            // parallelTextures is formatted as the shown time, offlinemode decides the "now
            // missing" styling, and time is saved as the host's start time.
            animationScroller.post(() -> updateTimeUi(parallelTextures, offlinemode, time));
        }
        @Override
        public void onGlobalRangeTransition(final long now, final GlobalRangeTransition rangeTransition) {
            // Stores the transition and updates the overlay directly, without posting it to the
            // scroller.
            LegacyAnimationFragment.this.rangeTransition = rangeTransition;
            updateRangeTransition(LegacyAnimationFragment.this.rangeTransition);
        }

        @Override
        public void onSectionLoadingStateChanged() {
            animationScroller.post(this::invalidateScroller);
        }

        @Override
        public void onSectionLoadingError() {
            // A section loading error only redraws the scroller and refreshes the loading
            // indicator.
            animationScroller.post(this::onSectionUpdate);
        }

        @Override
        public void onInvalidFrame(final boolean invalidAtStart, final boolean invalidAtEnd, final long now, final long start, final boolean anyPerished) {
            // The error flag comes from invalidAtEnd and the loading/missing choice from
            // invalidAtStart.
            animationScroller.post(() -> updateLoadingState(invalidAtEnd, invalidAtStart));
        }

        @Override
        public void onTimeRangesChanged(final long nowMarker, final long displayStart, final long displayEnd, long rangeMin, long rangeMax) {
            // The display start and end become the scroller's time bounds.
            animationScroller.post(() -> updateTimeBounds(displayStart, displayEnd));
        }

        /**
         * Restarts loading the sections of the current overview.
         */
        private void onSectionsLoaded() {
            // Used as the error view's retry in updateLoadingState; it does nothing before a model
            // exists.
            if (overviewModel != null) {
                toolbar.showLoadingIndicator();
                startSectionLoaderThread(overviewModel);
            }
        }

        private void onSectionUpdate() {
            if (!isVisible()) {
                return;
            }
            animationScroller.invalidate();
            toolbar.refreshLoadingIndicator();
        }

        /**
         * Shows the colored cover. Without finalState it shows the loading view when atStart is
         * set and the missing-data view otherwise; with finalState it arms the error view to
         * reload the sections.
         */
        private void updateLoadingState(boolean finalState, boolean atStart) {
            if (!isVisible()) {
                return;
            }
            animationScroller.invalidate();

            // A hidden cover becomes visible and fades to full alpha over 200 ms.
            if (mapLoadingOverlay.getVisibility() != View.VISIBLE) {
                mapLoadingOverlay.setVisibility(View.VISIBLE);
                mapLoadingOverlay.animate().alpha(1).setDuration(200).setListener(null);
            } else {
                // Removing the listener stops a running fade-out from updateTimeUi from setting
                // the cover GONE at its end.
                mapLoadingOverlay.animate().setListener(null);
            }
            if (!finalState) {
                if (atStart) {
                    loadingView.show();
                    missingDataView.hide();
                    errorView.hide();
                } else {
                    loadingView.hide();
                    missingDataView.show();
                    errorView.hide();
                }
            } else {
                loadingView.hide();
                missingDataView.hide();
                if (errorView.isHiddenOrInvisible()) {
                    errorView.setRetryCallbackAndRefresh(this::onSectionsLoaded);
                }
            }
        }

        private void invalidateScroller() {
            animationScroller.invalidate();
        }

        /**
         * A valid frame is shown: every status view is hidden, the cover fades out, and the time
         * text, colors and legend icons are updated.
         */
        private void updateTimeUi(long textValue, boolean isNowMissing, long displayedTimeStamp) {
            if (!isVisible()) {
                return;
            }
            loadingView.hide();
            missingDataView.hide();
            errorView.hide();
            // The cover fades out over 200 ms and is set GONE only when the fade ends.
            if (mapLoadingOverlay.getVisibility() != View.GONE) {
                mapLoadingOverlay.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mapLoadingOverlay.setVisibility(View.GONE);
                    }
                });
            }
            rangeLabelContainer.setVisibility(View.VISIBLE);
            // During a range transition the time text keeps "↻" and the subtitle keeps the range
            // end set by updateRangeTransition.
            if (!rangeTransitionActive) {
                timeTextView.setText(timeFormatter.formatTime(textValue));
                String te = timeFormatter.formatWeekdayDayMonthTime(textValue, LocaleProvider.getLocale(toolbar.getContext()));
                toolbar.setSubtitle(te);
            }

            // The tag holds the last "now missing" state, so colors change only when that state
            // flips or after the tag was cleared.
            Boolean outdatedBoolean = (Boolean) animationScroller.getTag();
            boolean outdated = outdatedBoolean != null && outdatedBoolean;
            if (outdatedBoolean == null || outdated != isNowMissing) {
                animationScroller.setTag(isNowMissing);
                int widgetColor = ThemeUtil.resolveColorAttr(requireContext(), R.attr.colorWidget);
                int secondaryColor = ThemeUtil.resolveColorAttr(requireContext(), R.attr.colorSecondary);
                if (isNowMissing) {
                    timeBarBackground.setBackgroundResource(R.drawable.time_indicator_active_alpha);
                    timeBarBackground.setBackgroundTintList(ColorStateList.valueOf(secondaryColor));
                    timeTextView.setTextColor(widgetColor);
                    timeBarFill.setBackgroundColor(secondaryColor);
                } else {
                    timeBarBackground.setBackgroundResource(R.drawable.time_indicator);
                    timeBarBackground.setBackgroundTintList(ColorStateList.valueOf(widgetColor));
                    timeTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_primary, null));
                    timeBarFill.setBackgroundColor(widgetColor);
                }
                // For the default menu outside Europe, a missing "now" hides the legend icon and
                // the station arrow. Otherwise the legend icon shows, and the arrow only for snow;
                // the STATION menu has only the legend icon.
                if(preconfigured == null) {
                    if (area != Area.EU && isNowMissing) {
                        legendIcon.setVisibility(View.GONE);
                        stationArrowIcon.setVisibility(View.GONE);
                    } else {
                        legendIcon.setVisibility(View.VISIBLE);
                        stationArrowIcon.setVisibility(stationType == AnimationType.ORTE_SCHNEE ? View.VISIBLE : View.GONE);
                    }
                } else if (preconfigured == LegacyAnimationHostFragment.Preconfigured.STATION) {
                    if (area != Area.EU && isNowMissing) {
                        legendIcon.setVisibility(View.GONE);
                    } else {
                        legendIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
            animationScroller.invalidate();
            // The shown time goes to the host, and loadOverview reads it back as savedTime.
            hostFragment.setStartTime(displayedTimeStamp);
        }

        private void updateTimeBounds(long min, long max) {
            if (!isVisible()) {
                return;
            }
            animationScroller.setTimeBounds(min, max);
        }
    }

    /**
     * Supplies the lightning station icon; each call decodes the resource into a new texture.
     */
    private static class LightningIconCallback extends LightningCallback {

        private Context context;

        public LightningIconCallback(Context context) {
            this.context = context;
        }

        @Override
        public TextureHolder getIcon() {
            return new BitmapTextureHolder(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_blitz_station_blue));
        }
    }

    /**
     * Draws station labels, dots and wind labels into bitmaps for the map renderer. It shares two
     * paints whose colors are swapped and restored inside each draw call.
     */
    private class LabelRenderer extends OrteOverlayCallbacks {

        /**
         * Keyed by asset name. A failed lookup is also stored, as null, so it is not tried again.
         */
        @SuppressLint("UseSparseArrays")
        HashMap<String, Bitmap> bitmapCache = new HashMap<>();

        private Paint textPaint;
        private float textSize;
        private Paint outlinePaint;
        private float dotRadius;
        private float iconSize;
        private float textHeight;
        private Rect measureRect = new Rect();

        /**
         * Sizes are given in dp and converted with the display density: 14 dp text, a 1 dp
         * outline, a 3 dp dot and a 40 dp icon.
         */
        public LabelRenderer(Context context) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setFilterBitmap(true);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, displayMetrics);
            textPaint.setTextSize(textSize);
            // Ascent is negative, so this is the glyph height above the baseline minus the
            // descent; for example, an ascent of -13 and a descent of 3 give 10.
            textHeight = -textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().descent;
            TypefaceUtils.applyMedium(textPaint);

            // The outline copies the text paint and strokes in white with a white glow six times
            // the stroke width, so labels stay readable on any map color.
            outlinePaint = new Paint(textPaint);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setColor(Color.WHITE);
            float outlineSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
            outlinePaint.setStrokeWidth(outlineSize);
            outlinePaint.setShadowLayer(6 * outlineSize, 0, 0, Color.WHITE);

            dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);
            iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        }

        /**
         * Names ending in ".xml" are vector drawables rendered by DrawableUtil. Other names are
         * looked up as drawable resources after removing ".png".
         */
        private Bitmap loadBitmap(String name) {
            if(bitmapCache.containsKey(name)) {
                return bitmapCache.get(name);
            }
            Bitmap bitmap;
            // load vector drawable
            if(name.endsWith(".xml")) {
                bitmap = DrawableUtil.loadBitmapByName(mapView.getContext(), name.replace(".xml", ""),
                        mapView.getResources(),
                        mapView.getContext().getPackageName());
            // or load a drawable resource
            } else {
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                // inSampleSize 4 decodes at a quarter of the width and height. drawLabel scales
                // the result back up to iconSize anyway.
                bfo.inSampleSize = 4;

                int resourceId = mapView.getResources().getIdentifier(name.replace(".png", ""), "drawable", mapView.getContext().getPackageName());
                bitmap = BitmapFactory.decodeResource(mapView.getResources(), resourceId, bfo);
            }
            bitmapCache.put(name, bitmap);
            return bitmap;
        }

        /**
         * The origin is moved to the bitmap center. The icon is drawn centered, the temperature
         * above it and the station name below it in the dot color. With no icon the texts move
         * closer and a dot is drawn.
         */
        @Override
        public TextureHolder drawLabel(int width, int height, String temperature, String stationName, int stationDotColor, String assetName) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Bitmap iconBitmap;
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(width / 2f, height / 2f);

            // Divisors of iconSize for the text baselines. With an icon and iconSize 80 px, the
            // temperature sits at -40 and the name at textSize + 32; without one they are -20 and
            // textSize + about 13.
            int iconOffset = 2;
            float textOffset = 2.5f;

            // Weather icons are scaled to iconSize height. A missing night icon falls back to the
            // same name without "_moon".
            if(assetName.startsWith("weathericon")) {
                Drawable d = DrawableUtil.loadDrawableByName(mapView.getContext(), assetName,
                        mapView.getResources(),
                        mapView.getContext().getPackageName());
                // retry with alternative asset
                // the night icon may be missing, if the day-icon could be found, use that one
                if(d == null)
                    d = DrawableUtil.loadDrawableByName(mapView.getContext(), assetName.replace("_moon", ""),
                        mapView.getResources(),
                        mapView.getContext().getPackageName());
                if(d != null) {
                    float scale = iconSize / d.getIntrinsicHeight();
                    iconBitmap = DrawableKt.toBitmap(d, (int) (d.getIntrinsicWidth() * scale), (int) (d.getIntrinsicHeight() * scale), Bitmap.Config.ARGB_8888);
                    Matrix drawMatrix = new Matrix();
                    drawMatrix.postTranslate(-iconBitmap.getWidth() / 2, -iconBitmap.getHeight() / 2);
                    canvas.drawBitmap(iconBitmap, drawMatrix, textPaint);
                } else {
                    textOffset = 6;
                    iconOffset = 4;
                    iconBitmap = null;
                }
            } else {
                // Other assets come from the cache, are centered first and then scaled about the
                // origin, so they stay centered at iconSize height.
                iconBitmap = loadBitmap(assetName);
                if (iconBitmap != null) {
                    Matrix drawMatrix = new Matrix();
                    drawMatrix.postTranslate(-iconBitmap.getWidth() / 2f, -iconBitmap.getHeight() / 2f);
                    drawMatrix.postScale(iconSize / iconBitmap.getHeight(), iconSize / iconBitmap.getHeight(), 0, 0);

                    canvas.drawBitmap(iconBitmap, drawMatrix, textPaint);
                } else {
                    textOffset = 6;
                    iconOffset = 4;
                }
            }

            // The "-Flugh." suffix is replaced by a space and an airplane sign.
            temperature = temperature.replace("-Flugh.", " \u2708");
            // Each text is drawn with the outline first and the fill on top.
            canvas.drawText(temperature, 0, -iconSize / iconOffset, outlinePaint);
            canvas.drawText(temperature, 0, -iconSize / iconOffset, textPaint);

            // The name uses the station's dot color with a black outline, and the shared paints
            // are set back afterwards for the next label.
            int textColor = textPaint.getColor();
            int outlineColor = outlinePaint.getColor();
            textPaint.setColor(stationDotColor);
            outlinePaint.setColor(Color.BLACK);
            canvas.drawText(stationName, 0, textSize + iconSize / textOffset, outlinePaint);
            canvas.drawText(stationName, 0, textSize + iconSize / textOffset, textPaint);
            textPaint.setColor(textColor);
            outlinePaint.setColor(outlineColor);

            //if no icon could be loaded, paint a simple circle instead
            if(iconBitmap == null) {
                // The dot fills the spot of the missing icon at the center.
                canvas.drawCircle(0, 0, dotRadius, outlinePaint);
                canvas.drawCircle(0, 0, dotRadius, textPaint);
            }
            return new BitmapTextureHolder(bitmap);
        }

        /**
         * Draws only the centered dot, with its outline, into a square bitmap.
         */
        @Override
        public TextureHolder drawSpiderPoint(int size) {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(size/2, size/2);

            canvas.drawCircle(0, 0, dotRadius, outlinePaint);
            canvas.drawCircle(0, 0, dotRadius, textPaint);

            return new BitmapTextureHolder(bitmap);
        }

        /**
         * Draws an optional wind icon at the center, the station name in the dot color, the wind
         * direction below and the temperature above. The paint colors are restored before the
         * temperature is drawn.
         */
        @Override
        public TextureHolder drawWindLabel(int width, int height, String temperature, String stationName, String windDirection, int stationDotColor, int windIcon) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(width / 2, height / 2);

            int textColor = textPaint.getColor();
            int outlineColor = outlinePaint.getColor();
            textPaint.setColor(stationDotColor);
            outlinePaint.setColor(Color.BLACK);

            // Short.MAX_VALUE means no icon, and Integer.MAX_VALUE draws the icon for all
            // directions; any other value is an angle for the arrow.
            if(windIcon != Short.MAX_VALUE) {
                // All winds
                if (windIcon == Integer.MAX_VALUE) {
                    Matrix drawMatrix = new Matrix();

                    Bitmap windAll = loadBitmap("icon_wind_all_gross_dunkel");
                    drawMatrix.postTranslate(-windAll.getWidth() / 2, -windAll.getHeight() / 2);
                    drawMatrix.postScale(iconSize / windAll.getHeight(), iconSize / windAll.getHeight(), 0, 0);

                    canvas.drawBitmap(windAll, drawMatrix, textPaint);
                // 180° rotated to represent the wind vector values
                } else {
                    Matrix drawMatrix = new Matrix();

                    Bitmap windArrow = loadBitmap("ic_windpfeil_karte.xml");
                    // The arrow turns by windIcon - 180 degrees about its own center, so 270 gives
                    // a 90 degree turn. It is then centered and scaled to 1.2 times iconSize in
                    // height.
                    drawMatrix.postRotate(windIcon - 180, windArrow.getWidth() / 2, windArrow.getHeight() / 2);
                    drawMatrix.postTranslate(-windArrow.getWidth() / 2, -windArrow.getHeight() / 2);
                    float scale = iconSize * 1.2f / windArrow.getHeight();
                    drawMatrix.postScale(scale, 1 * scale, 0, 0);

                    canvas.drawBitmap(windArrow, drawMatrix, textPaint);
                }
            }

            // Name baseline at half the text height, direction baseline at half the icon plus one
            // text height below the center.
            canvas.drawText(stationName, 0, textHeight / 2, outlinePaint);
            canvas.drawText(stationName, 0, textHeight / 2, textPaint);

            canvas.drawText(windDirection, 0, iconSize / 2 + textHeight, outlinePaint);
            canvas.drawText(windDirection, 0, iconSize / 2 + textHeight, textPaint);

            textPaint.setColor(textColor);
            outlinePaint.setColor(outlineColor);

            temperature = temperature.replace("-Flugh.", " \u2708");
            canvas.drawText(temperature, 0, -iconSize / 2, outlinePaint);
            canvas.drawText(temperature, 0, -iconSize / 2, textPaint);

            return new BitmapTextureHolder(bitmap);
        }

        @Override
        public WindUnit getUsedWindUnit() {
            return storageManager.getUsedWindUnit();
        }

        /**
         * Width is the wider of "99 km/h" and the given text, so short values still get room for a
         * wind value. Height is one icon plus two text lines plus 1; for example 80 + 2 * 20 + 1 =
         * 121.
         */
        @Override
        public TextureSize measureLabel(String temperature) {
            textPaint.getTextBounds("99 km/h", 0, 7, measureRect);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(temperature, 0, temperature.length(), textBounds);
            return new TextureSize(Math.max(textBounds.right - textBounds.left, measureRect.right - measureRect.left), 1 + (int)(iconSize + 2 * textHeight));
        }
    }
}
