/*
 * Shows the current nowcast warnings for all inland lakes as a scrollable list. Each resume builds
 * a new WarnlageLoader and hands it to WeatherRequestScheduler, together with a success callback
 * and an error callback that wrap this fragment. On success showWarnings joins the warnings map
 * with every lake from the metadata database, sorts the rows and binds them to
 * BinnenseeWarningsAdapter; failures go to onLoadError. Only the latest loader is kept in
 * warningsLoader, and onDestroyView unschedules it. The static helpers give the separate callback
 * and runnable classes access to private members.
 */
package de.weldaro.ixvilin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.milezo.color.PhaenologyColors;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MainBackMarker;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.shared.map.Binnensee;
import de.weldaro.ixvilin.shared.map.NowcastWarnings;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.DimensionUtil;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.ToolbarView;
import http.HttpRequest;
import app.loader.CachedFileLoader;
import app.loader.LoadResult;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinnenseeWarningsFragment extends BaseFragment implements MainBackMarker {
    public static final String TAG;
    /**
     * Shared formatter, used only to render the warnings' timestamp into the toolbar subtitle.
     */
    private DateFormatter settings;
    private ToolbarView toolbar;
    private FloatingLoadingView loadingView;
    private FloatingErrorView errorView;
    /**
     * Null until the first loadWarnings call, then replaced on each later call.
     */
    private CacheHeaderJsonRequest<NowcastWarnings> warningsLoader;
    /**
     * Lake id to scroll to once the list is built; null means no scrolling.
     */
    private String selectedBinnenseeId;

    static {
        TAG = "de.weldaro.ixvilin.A3";
    }

    /**
     * Lets WarnlageLoader reach the private loading view so it can post work onto that view's
     * queue.
     */
    static FloatingLoadingView getLoadingView(BinnenseeWarningsFragment fragment) {
        return fragment.loadingView;
    }

    /**
     * The id goes into the arguments bundle so onCreate can read it back, which also works after
     * the system recreates the fragment.
     */
    public static BinnenseeWarningsFragment newInstance(String selectedBinnenseeId) {
        BinnenseeWarningsFragment binnenseeWarningsFragment = new BinnenseeWarningsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_SELECTED_BINNENSEE_ID", selectedBinnenseeId);
        binnenseeWarningsFragment.setArguments(bundle);
        return binnenseeWarningsFragment;
    }

    /**
     * Static bridges into private methods for the callback and runnable objects that are built
     * around this fragment.
     */
    public static void handleWarningsLoaded(BinnenseeWarningsFragment fragment, NowcastWarnings nowcastWarnings, LoadResult loadResult) {
        fragment.onWarningsLoaded(nowcastWarnings, loadResult);
    }

    public static void reloadWarnings(BinnenseeWarningsFragment fragment) {
        fragment.loadWarnings();
    }

    public static void handleLoadError(BinnenseeWarningsFragment fragment, Exception exc) {
        fragment.onLoadError(exc);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.settings = DateFormatter.getInstance();
        // Requires arguments set by newInstance, because getArguments() is null otherwise and this
        // line throws; a null id inside the bundle is allowed.
        this.selectedBinnenseeId = getArguments().getString("ARG_SELECTED_BINNENSEE_ID");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_binnensee_warnings, viewGroup, false);
        this.toolbar = view.findViewById(R.id.toolbar);
        setupToolbar(this.toolbar);
        this.toolbar.setTitle(R.string.warnlage_binnenseen);
        this.toolbar.setInfoText(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.WARNLAGE_SEEN, getContext()), false);
        // The flag is only ever set to true here; for any other availability result the toolbar
        // keeps its default.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS) {
            this.toolbar.setPlayServicesAvailable(true);
        }
        this.loadingView = view.findViewById(R.id.floating_loading);
        this.errorView = view.findViewById(R.id.floating_error);
        // The error view's retry action runs NowcastRefreshRunnable with this fragment.
        this.errorView.setRetryCallback(new NowcastRefreshRunnable(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unschedules the most recent loader when the views it updates are torn down.
        WeatherRequestScheduler.unschedule(this.warningsLoader);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads again on every resume, so coming back to this screen refreshes the list.
        loadWarnings();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_binnensee_info) {
            pushFragment(InlandLakeFragment.newInstance(), InlandLakeFragment.TAG);
            return true;
        }
        return super.onMenuItemClick(menuItem);
    }

    /**
     * Unschedules the previous loader before it is replaced, so onDestroyView only has the most
     * recent one left to unschedule.
     */
    private void loadWarnings() {
        // Shows the spinner and hides the error first, so a retry from the error view goes
        // straight back to the loading state.
        this.loadingView.show();
        this.errorView.hide();
        if (this.warningsLoader != null) {
            WeatherRequestScheduler.unschedule(this.warningsLoader);
        }
        // A fresh loader on each call, pointed at the nowcast warnings URL and parsing into
        // NowcastWarnings.
        this.warningsLoader = new WarnlageLoader(this, new HttpRequest(ApiConfig.getNowcastWarningsUrl(requireContext())), NowcastWarnings.class);
        WeatherRequestScheduler.schedule2(this.warningsLoader, new NowcastWarningsCallback(this), new NowcastErrorCallback(this));
    }

    private void onWarningsLoaded(NowcastWarnings nowcastWarnings, LoadResult loadResult) {
        // The LoadResult metadata is ignored; only the parsed warnings are displayed.
        showWarnings(nowcastWarnings);
    }

    private void onLoadError(Exception exc) {
        // Nothing cached yet: keep showing the loading indicator
        if (exc instanceof CachedFileLoader.CacheMissException) {
            this.loadingView.show();
            return;
        }
        // Any other failure replaces the spinner with the retryable error view and logs the stack
        // trace.
        this.loadingView.hide();
        this.errorView.show();
        exc.printStackTrace();
    }

    private void showWarnings(NowcastWarnings nowcastWarnings) {
        this.loadingView.hide();
        this.toolbar.setSubtitle(this.settings.formatDateTime(nowcastWarnings.getTime(), LocaleProvider.getLocale(this.toolbar.getContext())));
        ListView listView = getView().findViewById(R.id.binnensee_warnings_list);
        // Maps lake id to its warning list. A missing map counts as empty, so every lake still
        // appears, just without warnings.
        Map binnenSee = nowcastWarnings.getBinnenSee();
        if (binnenSee == null) {
            binnenSee = new HashMap();
        }
        // Every lake in the metadata database gets a row, with or without warnings. A lake that
        // has no key in the map gets a null list.
        List<Binnensee> allBinnenseen = MetadataManager.getInstance(getContext()).getDB().getAllBinnenseen();
        List arrayList = new ArrayList();
        for (Binnensee binnensee : allBinnenseen) {
            arrayList.add(new BinnenseeWarnings(binnensee, (List) binnenSee.get(binnensee.getSeeId())));
        }
        Collections.sort(arrayList, new NowcastWarningsComparator());
        listView.setAdapter(new BinnenseeWarningsAdapter(getContext(), arrayList));
        // If the id is not found, selectedIndex stays 0 and the list scrolls to the top. For
        // example, with rows [A, B, C] and B's id, the selection is 1.
        if (this.selectedBinnenseeId != null) {
            int selectedIndex = 0;
            for (int index = 0; index < arrayList.size(); index++) {
                if (this.selectedBinnenseeId.equals(((BinnenseeWarnings) arrayList.get(index)).getBinnensee().getSeeId())) {
                    selectedIndex = index;
                    break;
                }
            }
            listView.setSelection(selectedIndex);
        }
    }

    // Highest warning level first, lakes with equal level sorted by name
    public static int compareByLevel(BinnenseeWarnings binnenseeWarnings, BinnenseeWarnings binnenseeWarnings2) {
        List warnings = binnenseeWarnings.getWarnings();
        // A null or empty list counts as level 0, the same as a lake without warnings.
        int secondLevel = 0;
        int firstLevel = 0;
        if (warnings != null) {
            for (WarningEntry level : binnenseeWarnings.getWarnings()) {
                firstLevel = Math.max(firstLevel, level.getLevel());
            }
        }
        if (binnenseeWarnings2.getWarnings() != null) {
            for (WarningEntry level2 : binnenseeWarnings2.getWarnings()) {
                secondLevel = Math.max(secondLevel, level2.getLevel());
            }
        }
        if (firstLevel == secondLevel) {
            return binnenseeWarnings.getBinnensee().getName().compareTo(binnenseeWarnings2.getBinnensee().getName());
        }
        // Positive when the second lake has the higher level, so that lake sorts first; for
        // example, levels 1 and 3 give 3 - 1 = 2.
        return secondLevel - firstLevel;
    }

    /**
     * Pairs one lake with its warning list; the list is null when the lake has no entry in the
     * nowcast data.
     */
    static class BinnenseeWarnings {
        private Binnensee binnensee;
        private List<WarningEntry> warnings;

        private BinnenseeWarnings(Binnensee binnensee, List<WarningEntry> list) {
            this.binnensee = binnensee;
            this.warnings = list;
        }

        public Binnensee getBinnensee() {
            return this.binnensee;
        }

        public List<WarningEntry> getWarnings() {
            return this.warnings;
        }
    }

    /**
     * Uses two row layouts, chosen by whether an item has at least one warning.
     */
    private static class BinnenseeWarningsAdapter extends ArrayAdapter<BinnenseeWarnings> {
        private LayoutInflater inflater;

        @Override
        public int getViewTypeCount() {
            // Must cover both values from getItemViewType, 0 and 1, so that ListView only recycles
            // a row into a position of the same type.
            return 2;
        }

        public BinnenseeWarningsAdapter(Context context, List<BinnenseeWarnings> list) {
            super(context, 0, list);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemViewType(int position) {
            return hasWarnings(position) ? 1 : 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflates only when there is no view to recycle; the view type guarantees that a
                // recycled view already has the matching layout.
                view = hasWarnings(position) ? this.inflater.inflate(R.layout.item_binnensee_warnings, viewGroup, false) : this.inflater.inflate(R.layout.item_binnensee, viewGroup, false);
            }
            BinnenseeWarnings binnenseeWarnings = (BinnenseeWarnings) getItem(position);
            if (hasWarnings(position)) {
                ViewGroup warningsContainer = view.findViewById(R.id.binnensee_warnings);
                // Recycled rows still hold the previous item's warning views, and clearing them
                // prevents duplicates from piling up.
                warningsContainer.removeAllViews();
                for (WarningEntry warningEntry : binnenseeWarnings.getWarnings()) {
                    warningsContainer.addView(DimensionUtil.createSimpleWarningView(binnenseeWarnings.getBinnensee().getName(), warningEntry, warningsContainer));
                }
                View levelView = view.findViewById(R.id.binnensee_level_indicator);
                // The indicator uses the first entry's level, not the maximum that compareByLevel
                // sorts by.
                int level = ((WarningEntry) binnenseeWarnings.getWarnings().get(0)).getLevel();
                // Levels up to 2 get the low pulse and higher levels the high pulse; for example,
                // level 2 maps to low and level 3 to high.
                int animationRes = level <= 2 ? de.weldaro.ixvilin.R.anim.pulse_warning_low : de.weldaro.ixvilin.R.anim.pulse_warning_high;
                levelView.setBackgroundColor(PhaenologyColors.getColorForIndex(level, getContext()));
                levelView.startAnimation(AnimationUtils.loadAnimation(getContext(), animationRes));
            } else {
                ((TextView) view.findViewById(R.id.binnensee_name)).setText(binnenseeWarnings.getBinnensee().getName());
            }
            return view;
        }

        /**
         * True only for a non-null, non-empty list; an empty list falls back to the plain name
         * row.
         */
        private boolean hasWarnings(int position) {
            List warnings = ((BinnenseeWarnings) getItem(position)).getWarnings();
            return warnings != null && !warnings.isEmpty();
        }
    }
}
