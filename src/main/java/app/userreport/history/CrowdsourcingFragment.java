/*
 * Shows crowd-sourced weather reports on the map fragment's legacy map for a sliding one-hour time
 * window, with category tabs, a photo filter and a bottom panel for a tapped report. onResume
 * calls resetLoadingState, which asks the activity-scoped UserReportViewModel to load; the
 * observers registered in onViewCreated send the overview to applyOverview, errors to
 * handleLoadError and the selected report to focusReport. applyOverview stores the reports,
 * rebuilds the tabs, hands the reports to the overlay on a one-thread executor and sets the
 * scroller's time span. Each scroller move goes through showTimeRange, which moves the overlay
 * window and recolors the tabs from the reports inside it. Map taps come back through
 * CrowdsourcingMapCallbacks, which fills the bottom panel from the same fields.
 */
package app.userreport.history;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.loader.CachedFileLoader;
import app.render.BitmapTextureHolder;
import app.userreport.ui.UserReportViewModel;
import de.weldaro.ixvilin.MapFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.base.ZoomableImageViewerActivity;
import de.weldaro.ixvilin.controller.userreport.UserReportType;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.map.MapStateHandler;
import de.weldaro.ixvilin.model.DataSection;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayCallbacks;
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandler;
import de.weldaro.ixvilin.shared.map.GlobalRange;
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition;
import de.weldaro.ixvilin.shared.map.MapOverlayFactory;
import de.weldaro.ixvilin.shared.map.Section;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.util.BitmapUtil;
import de.weldaro.ixvilin.util.CityLabelOverlay;
import de.weldaro.ixvilin.util.ContextUtils;
import de.weldaro.ixvilin.util.CrowdsourcingSorting;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.DimensionUtil;
import de.weldaro.ixvilin.util.GpsOverlayManager;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.util.ThemeUtil;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.SquareByHeightImageView;
import de.weldaro.ixvilin.views.TabBar;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingPhotoView;
import de.weldaro.ixvilin.views.map.LegacyMapView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Uses the toolbar and legacy map view of the enclosing MapFragment; its own layout supplies only
 * the bottom panel, tabs, filter button and animation scroller.
 */
public class CrowdsourcingFragment extends BaseFragment {
    public static final String TAG = "g6.M";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_SELECTED_CATEGORY = "STATE_SELECTED_CATEGORY";
    private static final String STATE_SELECTED_TIME = "STATE_SELECTED_TIME";

    private LegacyMapView mapView;
    private CrowdsourcingOverlayHandler overlayHandler;
    private FloatingLoadingView loadingView;
    private FloatingErrorView errorView;

    private ImageView iconView;
    private TextView titleText;
    private CrowdsourcingPhotoView photoView;
    private TextView headerText;
    private TextView attributeText;
    private View attributesContainer;
    private TextView attributesText;
    private TextView dateText;
    private TextView placeText;
    private View bottomPanel;
    private TextView actionText;
    private SquareByHeightImageView photoFilterView;
    private TabBar categoryTabs;

    private View rangeSelectionView;
    private View rangeSelectionBar;
    private TextView timeRangeText;
    private TextView durationText;
    private AnimationScroller scroller;

    private StorageManager storageManager;
    private UserReportViewModel viewModel;

    private DateFormatter formatter;

    /**
     * Pixels covered by the bottom panel (height plus bottom margin), measured by
     * updateBottomOffset and used as the map's bottom padding when a report is tapped in a narrow
     * layout.
     */
    private int bottomOffset;

    /**
     * Latest overview list, replaced as a whole by applyOverview and read by rebuildCategoryTabs
     * and updateFilteredReports.
     */
    private ArrayList<CrowdsourcingMeldung> reports = new ArrayList<>();
    /**
     * Starts as a one-element list holding 0 so the first filter pass recolors the tabs: an empty
     * ArrayList hashes to 1, while [0] hashes to 31*1+0 = 31.
     */
    private ArrayList<Long> filteredReportIds = new ArrayList<>(Collections.singletonList(0L));
    /**
     * Distinct categories in HashSet iteration order; tab i shows categories.get(i), and the extra
     * cancel tab sits at index categories.size().
     */
    private ArrayList<String> categories = new ArrayList<>();
    /**
     * Empty means no category filter; this value is handed to the overlay as the report filter.
     */
    private String selectedCategory = "";
    /**
     * Start of the shown window in epoch milliseconds; 0 means none, so onCreateView starts the
     * scroller one hour before now.
     */
    private long selectedTime = 0;
    /**
     * Created in onCreate with a single thread, so queued overlay updates run one at a time in
     * submission order.
     */
    private ExecutorService executor;
    /**
     * Latest overlay update; applyOverview cancels it without interrupting before queuing a new
     * one, and onPause cancels it with interruption.
     */
    private Future pendingTask;

    /**
     * Set once a tapped report has been bound to the bottom panel and cleared by resetDrawer;
     * while set, choosing a category also clears the selected report.
     */
    private boolean selectionPending = false;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public CrowdsourcingFragment() {

    }

    public static CrowdsourcingFragment newInstance() {
        return new CrowdsourcingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageManager = StorageManager.getInstance(requireContext());
        // Scoped to the activity, so the selected report, overview and errors are shared with
        // other fragments of the same activity.
        viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(UserReportViewModel.class);

        // Only time and category are restored; the report list itself is reloaded on every resume.
        if (savedInstanceState != null) {
            selectedTime = savedInstanceState.getLong(STATE_SELECTED_TIME, 0);
            selectedCategory = savedInstanceState.getString(STATE_SELECTED_CATEGORY);
        }

        executor = Executors.newFixedThreadPool(1);
        formatter = DateFormatter.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_crowdsourcing, container, false);

        // The toolbar belongs to the map fragment; the subtitle is overwritten by showTimeRange as
        // soon as the scroller reports a window.
        MapFragment mapFragment = getMapFragment();
        ToolbarView toolbar = mapFragment.getMapToolbar();
        toolbar.setTitle(R.string.weather_reports);
        toolbar.setSubtitle(" ");
        toolbar.postPathMenu(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.WETTER_MELDUNGEN, getContext()), false);

        mapFragment.applyInsets(true, null);

        final Resources resources = getResources();

        bottomPanel = root.findViewById(R.id.crowdsourcingBottomLayout);
        iconView = root.findViewById(R.id.crowdsourcingIconView);
        titleText = root.findViewById(R.id.crowdsourcingTitle);
        photoView = root.findViewById(R.id.crowdsourcingPhoto);
        photoView.setOnImageClickListener(this::openImageViewer);
        // Like clicks on a photo go to applyTimeFilter, which forwards the report id and like
        // state to the view model.
        photoView.setOnLikeButtonClickListener((aLong, aBoolean) -> applyTimeFilter(aLong, aBoolean));

        View openReportView = root.findViewById(R.id.bottomPanelButtonLayout);
        openReportView.setOnClickListener(this::openReportCapture);

        headerText = root.findViewById(R.id.crowdsourcingHeader);
        attributeText = root.findViewById(R.id.crowdsourcingAttribute);
        attributesContainer = root.findViewById(R.id.crowdsourcingAttributesContainer);
        attributesText = root.findViewById(R.id.crowdsourcingAttributes);
        dateText = root.findViewById(R.id.crowdsourcingDate);
        placeText = root.findViewById(R.id.crowdsourcingPlace);
        actionText = root.findViewById(R.id.crowdsourcingAction);
        actionText.setPaintFlags(actionText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        photoFilterView = root.findViewById(R.id.filterButton);
        photoFilterView.setOnClickListener(this::togglePhotoFilter);

        // setup map
        mapView = mapFragment.switchToLegacyMap();
        // Overlays from earlier content on the shared renderer are removed first, so only GPS,
        // city labels and the crowdsourcing overlay added below remain.
        MapOverlayFactory.removeAllOverlays(mapView.getMapRenderer());
        mapView.setBoundsPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.spacing_16));
        GpsOverlayManager.attach(mapView);
        CityLabelOverlay.attachLegacyOverlay(mapView);
        mapView.setMapGroup(MapStateHandler.Group.NORMAL);

        // Posted so the panel's height is read after layout; before that it reads as 0.
        bottomPanel.post(this::updateBottomOffset);

        overlayHandler = MapOverlayFactory.addCrowdsourcingOverlay(mapView.getMapRenderer(),
                new CrowdsourcingMapCallbacks(resources), false, false);
        loadingView = root.findViewById(R.id.loadingView);
        errorView = root.findViewById(R.id.errorViewFloating);
        // Retry repeats the full load that onResume starts.
        errorView.setRetryCallback(this::resetLoadingState);

        // setup toolbar
        View backIcon = root.findViewById(R.id.backButton);
        backIcon.setOnClickListener(this::onBackClicked);

        rangeSelectionView = root.findViewById(R.id.animationScrollerRangeSelection);
        rangeSelectionBar = root.findViewById(R.id.animationScrollerRangeSelectionView);
        timeRangeText = root.findViewById(R.id.animationScrollerTime);
        durationText = root.findViewById(R.id.animationScrollerDuration);
        int accentColor = ThemeUtil.resolveColorAttr(requireContext(), R.attr.colorAccent);
        rangeSelectionBar.setBackgroundTintList(ColorStateList.valueOf(accentColor));

        scroller = root.findViewById(R.id.fragmentAnimationScroller);

        // setup animation scroller
        long now = System.currentTimeMillis();
        // One hour, 1000*60*60 = 3,600,000 ms; the same duration is passed to showTimeRange on
        // every scroller change.
        scroller.setRangeSelectionDuration(1000 * 60 * 60);
        // A fresh fragment shows the last hour, a re-created view returns to the window start it
        // last showed.
        if (selectedTime == 0) {
            scroller.setTime(now - 1000 * 60 * 60);
        } else {
            scroller.setTime(selectedTime);
        }

        scroller.setOnAnimationBarChangeListener((time, transition, force) ->
                showTimeRange(1000 * 60 * 60, toolbar, time, transition, force));

        // setup tabs
        categoryTabs = root.findViewById(R.id.cat_tabs);

        // Every layout change of the content view recomputes the map's bottom inset from the space
        // it leaves.
        View contentView = root.findViewById(R.id.fragment_content);
        contentView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                updateMapPadding(root, mapFragment, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        return root;
    }

    /**
     * Handles a tap on the back button by leaving the currently selected report.
     *
     * @param v the back button
     */
    private void onBackClicked(View v) {
        returnToNormalMode();
    }

    /**
     * Toggles the photo filter and updates the reports of the current time range.
     *
     * @param v the filter view
     */
    private void togglePhotoFilter(View v) {
        // The overlay gets the new filter state, then the tab colors are recomputed for the
        // current window end taken as time plus duration, without the right-boundary clamp used in
        // showTimeRange.
        photoFilterView.setSelected(!photoFilterView.isSelected());
        overlayHandler.setPhotoFilter(photoFilterView.isSelected());
        updateFilteredReports(scroller.getTime(), scroller.getTime() + scroller.getRangeSelectionDuration());
    }

    /**
     * Calculates the space occupied by the bottom panel again.
     */
    private void updateBottomOffset() {
        // Calculate map space occupied by bottom panel
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomPanel.getLayoutParams();
        // For example a 200 px panel with a 16 px bottom margin gives 216 px.
        bottomOffset = bottomPanel.getHeight() + params.bottomMargin;
    }

    /**
     * Opens the product for submitting a new report.
     *
     * @param v the view
     */
    private void openReportCapture(View v) {
        ((MainActivity) requireActivity()).showProduct(Product.MELDUNGEN_ERFASSEN, true);
    }

    /**
     * Clears the selected report and returns the overlay to normal mode.
     */
    public void returnToNormalMode() {
        // The selection is cleared in the view model before the overlay leaves its selection mode
        // and the photo view drops its image.
        viewModel.clearSelectedReport();
        overlayHandler.backToNormalMode();
        photoView.reset();
    }

    /**
     * Adjusts the bottom inset of the map to the space left below the content view.
     */
    private void updateMapPadding(final View root, final MapFragment mapFragment, View contentView,
                                  int left, int top, int right, int bottom,
                                  int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The inset is the root height minus the content height, for example 1800 - 1200 = 600 px,
        // passed with the minimum bottom-sheet peek height.
        mapFragment.adjustBottomInset(root.getHeight() - contentView.getHeight(),
                getResources().getDimensionPixelSize(R.dimen.bottom_sheet_min_peek_height));
    }

    /**
     * Updates the range label, duration, toolbar subtitle, overlay window and tab colors for a
     * window starting at left; a forced change also drops the current selection.
     */
    private void showTimeRange(final int rangeDur, final ToolbarView toolbar, final long left,
                               final GlobalRangeTransition currentTransition, final boolean force) {
        if (force) {
            viewModel.clearSelectedReport();
        }
        // The end is clamped to the scroller's right boundary: with the boundary at 10:00 and left
        // at 9:30, end is 10:00 and the window lasts 30 minutes instead of 60.
        long end = Math.min(scroller.getRightBoundary(), left + rangeDur);
        rangeSelectionView.setVisibility(View.VISIBLE);
        timeRangeText.setText(formatter.formatTime(left) + " - " + formatter.formatTime(end));
        long actualDur = end - left;
        // A shortened window positions the range label from the current scroll offset, a full one
        // from the scroller's range-selection translation, both halved.
        if (actualDur < rangeDur) {
            // if left and end are less than rangeDuration apart
            rangeSelectionView.setTranslationX((float) scroller.getCurrentScrollX() / 2);
        } else {
            rangeSelectionView.setTranslationX(scroller.rangeSelectionXTranslation() / 2);
        }
        // Minutes are rounded, so 59.6 minutes shows as one hour and 30 seconds rounds up to 1 and
        // uses the singular string.
        int roundedMinuteTime = (int) Math.round(actualDur / (60.0 * 1000));
        if (roundedMinuteTime == 60) {
            durationText.setText(R.string.one_hour);
        } else if (roundedMinuteTime == 1) {
            durationText.setText(getString(R.string.for_x_minute, "" + roundedMinuteTime));
        } else {
            durationText.setText(getString(R.string.for_x_minutes, "" + roundedMinuteTime));
        }
        Context context = scroller.getContext();
        // On a single day the subtitle repeats only the end time, otherwise both ends carry a
        // date.
        if (formatter.isSameDay(left, end)) {
            toolbar.setSubtitle(formatter.formatDateTime(left, LocaleProvider.getLocale(context)) + " - " + formatter.formatTime(end));
        } else {
            toolbar.setSubtitle(formatter.formatDateTime(left, LocaleProvider.getLocale(context)) + " - " + formatter.formatDateTime(end, LocaleProvider.getLocale(context)));
        }
        overlayHandler.setTime(left, end);
        updateFilteredReports(left, end);
        // Kept so a view re-created for this same fragment instance reopens at this window.
        selectedTime = left;
    }

    /**
     * Runs on the executor thread, not the main thread, because applyOverview submits it there.
     */
    private void setOverlayReports(final ArrayList<CrowdsourcingMeldung> meldungen) {
        overlayHandler.setMeldungen(meldungen);
    }

    private void showError(Exception e) {
        // A cache miss is ignored: the loading view stays shown and no error view appears.
        if (e instanceof CachedFileLoader.CacheMissException) {
            return;
        }
        loadingView.hide();
        errorView.show();
    }

    private void handleLoadError(Exception e) {
        // The error value is cleared after handling, so null values that follow are skipped and
        // the same error is not shown twice when the observer attaches again.
        if (e != null) {
            showError(e);
            viewModel.clearError();
        }
    }

    /**
     * Order matters: reports are stored and tabs rebuilt first, then the overlay update is queued,
     * then the scroller gets its data and time bounds, which span from the overview start to now.
     */
    private void applyOverview(CrowdsourcingOverview crowdsourcingOverview) {
        loadingView.hide();
        ArrayList<CrowdsourcingMeldung> crowdsourcingOverviewItems = crowdsourcingOverview.getMeldungen();
        reports = crowdsourcingOverviewItems;
        rebuildCategoryTabs();
        if (executor == null) {
            return;
        }
        if (pendingTask != null) {
            // Cancelling without interruption drops a queued update but lets a running one finish
            // before the newer list is applied.
            pendingTask.cancel(false);
        }
        pendingTask = executor.submit(() -> setOverlayReports(crowdsourcingOverviewItems));

        // get the times and trigger the update

        long now = System.currentTimeMillis();
        // The scroller gets one range and one data section, both covering the overview start up to
        // now.
        ArrayList<GlobalRange> sliderAnimationRanges = new ArrayList<>(Collections.singletonList(new GlobalRange(0L, crowdsourcingOverview.getStart(), now, "", 300.0, "")));
        ArrayList<Section> dataSections = new ArrayList<>(Collections.singletonList(new DataSection(sliderAnimationRanges.get(0))));
        long delta = 1;
        scroller.setNow(delta);
        scroller.setData(dataSections, sliderAnimationRanges);
        scroller.setTimeBounds(crowdsourcingOverview.getStart(), now);
    }

    private void zoomToReport(CrowdsourcingMeldung clickedReport) {
        overlayHandler.zoomToMeldung(clickedReport);
    }

    /**
     * Tabs 0 to categories.size()-1 select a category, any higher index is the cancel tab and
     * clears the filter; with three categories, tab 3 sets an empty category.
     */
    private void selectCategory(int index) {
        if (selectionPending) {
            viewModel.clearSelectedReport();
        }
        if (index < categories.size()) {
            selectedCategory = categories.get(index);
        } else {
            selectedCategory = "";
        }
        overlayHandler.setReportFilter(selectedCategory, "");
    }

    /**
     * Opens the image view activity.
     *
     * @param localImagePath  the path to the local version of the image
     * @param remoteImageUrl the URL to the remote version of the image
     */
    private Unit openImageViewer(String localImagePath, String remoteImageUrl) {
        Intent intent = new Intent(getContext(), ZoomableImageViewerActivity.class);
        intent.putExtra("EXTRA_LOCAL_IMAGE_PATH", localImagePath);
        intent.putExtra("EXTRA_REMOTE_IMAGE_URL", remoteImageUrl);
        startActivity(intent);
        return Unit.INSTANCE;
    }

    /**
     * Opens a dialog asking for the reason someone wants to report another users'
     * report.
     *
     * @param crowdsourcingReport the report the user wants to report
     * @param photo               an optional photo
     * @param v                   the clicked view
     */
    private void openReportDialog(CrowdsourcingMeldung crowdsourcingReport, String photo, View v) {
        // The dialog learns only whether the report has a photo, not the photo path itself.
        ReportReasonDialog dialogFragment = ReportReasonDialog.newInstance(crowdsourcingReport.getMeldungId(), photo != null);
        dialogFragment.show(getParentFragmentManager(), ReportReasonDialog.TAG);
    }

    /**
     * Opens a dialog for deleting the user's own report.
     *
     * @param crowdsourcingReport the report to delete
     * @param v                   the clicked view
     */
    private void openReportDetails(CrowdsourcingMeldung crowdsourcingReport, View v) {
        UserReportDeleteDialog dialogFragment = UserReportDeleteDialog.Companion.newInstance(crowdsourcingReport.getMeldungId());
        dialogFragment.show(getParentFragmentManager(), UserReportDeleteDialog.Companion.getTAG());
    }

    /**
     * Moves the scroller so the report falls inside the window and then zooms to it; a null value,
     * as after clearSelectedReport, does nothing.
     */
    private void focusReport(CrowdsourcingMeldung crowdsourcingReport) {
        if (crowdsourcingReport != null) {
            // The window starts 30 minutes before the report, but no later than one hour before
            // the right boundary and no earlier than the left boundary: boundary 12:00 and a
            // report at 11:50 give min(11:00, 11:20) = 11:00, while a report at 10:00 gives 9:30.
            long goToTime = Math.max(Math.min(scroller.getRightBoundary() - 1000 * 60 * 60, crowdsourcingReport.getTimestamp() - 1000 * 60 * 30), scroller.getLeftBoundary());
            scroller.setTime(goToTime);
            // Posted so the zoom runs after the current main-thread work triggered by the scroller
            // move.
            requireView().post(() -> zoomToReport(crowdsourcingReport));
        }
    }

    @Override
    public void onPause() {
        // Pending overlay work is cancelled with interruption, the map goes back to the normal
        // group and loading stops; onResume starts a new load each time.
        super.onPause();
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
        mapView.showMapGroup(MapStateHandler.Group.NORMAL, false);
        viewModel.cancelLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // Stops the worker thread and interrupts any running overlay update.
            executor.shutdownNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetLoadingState();
    }

    /**
     * Resets the loading state and triggers reloading of the remote data
     */
    public void resetLoadingState() {
        // Shows the spinner and hides a previous error before loading, so the observers decide
        // which of the two stays visible.
        loadingView.show();
        errorView.hide();
        viewModel.loadOverview();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // scroller is null when the view was never created, so no time is saved then.
        if (scroller != null) {
            outState.putLong(STATE_SELECTED_TIME, scroller.getTime());
        }
        outState.putString(STATE_SELECTED_CATEGORY, selectedCategory);
    }

    /**
     * Rebuilds one tab per distinct category plus a trailing cancel tab, recomputes their colors
     * and restores the selected tab.
     */
    private void rebuildCategoryTabs() {
        Set<String> categorySet = new HashSet<>();
        for (CrowdsourcingMeldung report : reports) {
            String category = report.getCategory();
            categorySet.add(category);
        }
        categories.clear();
        categories.addAll(categorySet);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        categoryTabs.removeAllViews();
        for (String category : categories) {
            // The category string is turned into a UserReportType by name to pick the tab icon.
            int icon = UserReportType.valueOf(category).getIconResource();
            ImageView view = (ImageView) layoutInflater.inflate(R.layout.cat_tab_view, categoryTabs, false);
            view.setImageResource(icon);
            view.setTag(category);
            categoryTabs.addView(view);
        }
        // Resetting to [0] forces updateFilteredReports to recolor, since the categories and tab
        // order may have changed.
        filteredReportIds = new ArrayList<>(Collections.singletonList(0L));
        // Runs before the cancel tab is added, so the color array it builds covers only the
        // category tabs.
        updateFilteredReports(scroller.getTime(), scroller.getTime() + scroller.getRangeSelectionDuration());
        ImageView view = (ImageView) layoutInflater.inflate(R.layout.cat_tab_view, categoryTabs, false);
        view.setImageResource(R.drawable.cancel);
        categoryTabs.addView(view);
        categoryTabs.setOnTabSelectedListener(this::selectCategory);
        DimensionUtil.attachResizeListener(categoryTabs, getContext());
        // With no category chosen, the last tab, the cancel tab, is selected; the second argument
        // tells whether it was not already the selected tab.
        if (selectedCategory.isEmpty()) {
            int tabCount = categoryTabs.getTabCount();
            int i = tabCount - 1;
            int selectedTab = categoryTabs.getSelectedTab();
            boolean notYetSelected = selectedTab != i;
            categoryTabs.selectTab(i, notYetSelected);
        } else {
            // Index i in categories equals the tab index, so a match selects the tab showing that
            // category.
            for (int i = 0; i < categories.size(); i++) {
                String category = categories.get(i);
                if (category.equals(selectedCategory)) {
                    categoryTabs.setSelectedTab(i);
                    return;
                }
            }
            // the previously selected category is no longer present
            categoryTabs.setSelectedTab(categoryTabs.getTabCount() - 1);
        }
    }

    /**
     * Fills the bottom panel for one report: icon, action link, photo, titles, extra attributes,
     * date and place, then shows the panel.
     */
    private void bindReportDetails(final CrowdsourcingMeldung report) {
        UserReportType userReportType = UserReportType.valueOf(report.getCategory());
        int mapIcon = userReportType.getMapIcon(report.getAuspraegung());
        UserReportTypeAttribute attribute = UserReportTypeAttribute.valueOf(report.getAuspraegung());
        int severity = attribute.getSeverity();
        // Built like the map marker in icon(), but at size 32 with severityIconRes instead of 40
        // with severityMarkerRes.
        Bitmap bitmap = BitmapUtil.createIconBitmap(requireContext(), CrowdsourcingSorting.severityIconRes(severity), 32);
        Integer badgeColor = null;
        // BEWOELKUNG reports keep a null badge color; other types use reportKeineAuspraegung at
        // severity 0 and reportVorhanden above it.
        if (userReportType != UserReportType.BEWOELKUNG) {
            if (severity == 0) {
                badgeColor = R.color.reportKeineAuspraegung;
            } else {
                badgeColor = R.color.reportVorhanden;
            }
        }
        BitmapUtil.drawTintedIcon(requireContext(), mapIcon, badgeColor, bitmap, 0.8f);
        iconView.setImageBitmap(bitmap);

        // Own reports offer deletion, others offer the report-reason dialog; each listener
        // captures this report.
        if (report.isOwn()) {
            actionText.setText(R.string.report_delete);
            actionText.setOnClickListener(v -> openReportDetails(report, v));
        } else {
            actionText.setText(R.string.report_report);
            String imageUrl = report.getImageUrl();
            actionText.setOnClickListener(v -> openReportDialog(report, imageUrl, v));
        }
        photoView.bindReport(report, LifecycleOwnerKt.getLifecycleScope(this), false);
        titleText.setText(userReportType.getTitleResource());
        headerText.setText(userReportType.getHeaderResource());

        UserReportTypeAttribute userReportTypeAttribute = UserReportTypeAttribute.valueOf(report.getAuspraegung());
        attributeText.setText(userReportTypeAttribute.getTitleResource());

        ArrayList<String> additionalReportAttributes = report.getZusatzAttribute();
        // With no extra attributes the container and its text are hidden instead of left empty.
        if (additionalReportAttributes.size() > 0) {
            attributesContainer.setVisibility(View.VISIBLE);
            attributesText.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (String additionalAttribute : additionalReportAttributes) {
                UserReportTypeAdditionalAttribute additional = UserReportTypeAdditionalAttribute.valueOf(additionalAttribute);
                // A newline goes only between entries, so the text has no leading or trailing
                // blank line.
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                String name = getString(additional.getTitleResource());
                int start = builder.length();
                builder.append(name);
                // Bullets appear only for two or more attributes; a single attribute shows as
                // plain text.
                if (additionalReportAttributes.size() > 1) {
                    builder.setSpan(new BulletSpan((int) getResources().getDimension(R.dimen.spacing_8), ThemeUtil.resolveColorAttr(requireContext(), R.attr.bulletTextColor)),
                            start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            attributesText.setText(builder);
        } else {
            attributesContainer.setVisibility(View.GONE);
            attributesText.setVisibility(View.GONE);
        }
        // The Calendar round trip gives back the same milliseconds that are then formatted as a
        // date.
        Calendar reportDate = Calendar.getInstance();
        reportDate.setTimeInMillis(report.getTimestamp());
        dateText.setText(formatter.formatDate(reportDate.getTimeInMillis(), LocaleProvider.getLocale(requireContext())));

        // A null place hides the place line; any other value is shown as is.
        if (report.getPlace() == null) {
            placeText.setVisibility(View.GONE);
        } else {
            placeText.setVisibility(View.VISIBLE);
            placeText.setText(report.getPlace());
        }

        // The panel is made visible last, after every field has been filled.
        bottomPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // attach again with a new view.
        viewModel.getOverview().observe(getViewLifecycleOwner(), this::applyOverview);
        viewModel.getError().observe(getViewLifecycleOwner(), this::handleLoadError);
        viewModel.getSelectedReport().observe(getViewLifecycleOwner(), this::focusReport);
    }

    /**
     * Collects ids of reports in the inclusive window [beginTime, endTime] that pass the photo
     * filter, and recolors the category tabs only when the id list's hash changes.
     */
    private void updateFilteredReports(long beginTime, long endTime) {
        ArrayList<Long> filteredReportIdCandidates = new ArrayList<>();
        for (CrowdsourcingMeldung report : reports) {
            if (report.getTimestamp() >= beginTime && report.getTimestamp() <= endTime) {
                // With the photo filter on, only reports that have an image URL count.
                if (!photoFilterView.isSelected() || report.getImageUrl() != null) {
                    filteredReportIdCandidates.add(report.getMeldungId());
                }
            }
        }
        // only recolor the tabs when the visible reports have changed
        if (filteredReportIdCandidates.hashCode() != filteredReportIds.hashCode()) {
            filteredReportIds = filteredReportIdCandidates;

            // Keeps the highest severity per category among visible reports; severities 1 and 3 in
            // one category give 3.
            Map<String, Integer> severityMap = new HashMap<>();
            for (CrowdsourcingMeldung r : reports) {
                if (r.getTimestamp() >= beginTime && r.getTimestamp() <= endTime) {
                    if (!photoFilterView.isSelected() || r.getImageUrl() != null) {
                        String category = r.getCategory();
                        int severity = UserReportTypeAttribute.valueOf(r.getAuspraegung()).getSeverity();
                        Integer c = severityMap.get(category);
                        if (c == null) {
                            severityMap.put(category, severity);
                        } else if (severity > c) {
                            severityMap.put(category, severity);
                        }
                    }
                }
            }
            // One color per category tab in tab order; the cancel tab gets no entry.
            int[] tabColorIds = new int[categories.size()];
            int tabColorIndex = 0;
            for (String category : categories) {
                Integer c = severityMap.get(category);
                // A category with no visible report uses the severity-0 label color.
                if (c == null) {
                    tabColorIds[tabColorIndex] = requireContext().getColor(CrowdsourcingSorting.severityLabelRes(0));
                } else {
                    tabColorIds[tabColorIndex] = requireContext().getColor(CrowdsourcingSorting.severityLabelRes(c));
                }
                tabColorIndex++;
            }
            categoryTabs.setTabColors(tabColorIds, false);
        }
    }

    /**
     * Returns Unit for the Kotlin callback of the photo view.
     */
    private Unit applyTimeFilter(final Long meldungId, final Boolean liked) {
        viewModel.likePhoto(meldungId, liked);
        return Unit.INSTANCE;
    }

    /**
     * Receives map events and icon requests from the crowdsourcing overlay and works on the
     * fragment's views and fields.
     */
    private class CrowdsourcingMapCallbacks extends CrowdsourcingOverlayCallbacks {
        private final Resources resources;

        CrowdsourcingMapCallbacks(Resources resources) {
            super();
            this.resources = resources;
        }

        private void showReportOnMap(CrowdsourcingMeldung report) {
            // No context means the fragment is detached, so nothing is bound.
            if (getContext() == null) {
                return;
            }
            bindReportDetails(report);
            selectionPending = true;
        }

        /**
         * Hides the panel as INVISIBLE, so it keeps its size in layout, and in narrow layouts
         * returns the bottom map padding to spacing_16.
         */
        private void applyMapPadding(final Resources resources) {
            bottomPanel.setVisibility(View.INVISIBLE);

            Context context = getContext();
            if (context != null && !ContextUtils.isWideLayout(context)) {
                mapView.setBoundsPadding(mapView.getTotalPaddingLeft(), mapView.getTotalPaddingTop(),
                        mapView.getBoundsPaddingRight(), resources.getDimensionPixelSize(R.dimen.spacing_16));
            }
        }

        @Override
        public void clickMeldung(CrowdsourcingMeldung crowdsourcingMeldung) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (!ContextUtils.isWideLayout(context)) {
                mapView.setBoundsPadding(mapView.getTotalPaddingLeft(), mapView.getTotalPaddingTop(),
                        mapView.getBoundsPaddingRight(), bottomOffset);
            }

            bottomPanel.post(() -> showReportOnMap(crowdsourcingMeldung));
        }

        @Override
        public TextureHolder homescreenIcon(String category, String attribute, String categoryName) {
            // No home-screen icon is supplied; null is returned.
            return null;
        }

        @Override
        public TextureHolder icon(String category, String attribute, String categoryName) {
            // requireContext throws when the fragment is not attached, so an empty holder is
            // returned before it is reached.
            if (!isAdded()) {
                return new BitmapTextureHolder(null);
            }
            UserReportType userReportType = UserReportType.valueOf(category);
            int mapIcon = userReportType.getMapIcon(attribute);
            UserReportTypeAttribute userReportTypeAttribute = UserReportTypeAttribute.valueOf(attribute);
            int severity = userReportTypeAttribute.getSeverity();
            // Severity picks the marker background bitmap, 40 units in size, onto which the
            // category icon is drawn tinted at 0.8.
            int effectiveSeverity = CrowdsourcingSorting.severityMarkerRes(severity);
            Bitmap bitmap = BitmapUtil.createIconBitmap(requireContext(), effectiveSeverity, 40);
            Integer badgeColor = null;
            if (userReportType != UserReportType.BEWOELKUNG) {
                if (severity == 0) {
                    badgeColor = R.color.reportKeineAuspraegung;
                } else {
                    badgeColor = R.color.reportVorhanden;
                }
            }
            BitmapUtil.drawTintedIcon(requireContext(), mapIcon, badgeColor, bitmap, 0.8f);
            return new BitmapTextureHolder(bitmap);
        }

        @Override
        public void resetDrawer() {
            // Runs only while no report is selected, clearing selectionPending and hiding the
            // panel after a post.
            if (viewModel.getSelectedReport().getValue() == null) {
                selectionPending = false;
                bottomPanel.post(() -> applyMapPadding(resources));
            }
        }

        @Override
        public TextureHolder spiderPoint(int diameter) {
            Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAntiAlias(true);
            canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
            return new BitmapTextureHolder(bitmap);
        }
    }
}
