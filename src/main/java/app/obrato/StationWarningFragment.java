/*
 * Shows the current warnings for one push group. The group arrives as a serialized argument, and
 * the API base URL plus the group's path forms a JSON request; each resume schedules that request
 * and each pause unschedules it. Results return through StationWarningCallback to handleWarning,
 * which hides the loading view and, while the fragment is added, rebuilds the warning list or a
 * placeholder. Failures return through StationErrorListener to showError. A push group result
 * replaces the group, toolbar title and request, and tapping a warning pops back to the homescreen
 * and opens it in MainActivity.
 */
package app.obrato;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import http.HttpRequest;
import app.loader.CachedFileLoader;
import app.loader.LoadResult;
import app.pushgroup.PushGroupKeys;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import com.google.gson.Gson;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.HideableBackFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.shared.general.PushGroup;
import de.weldaro.ixvilin.shared.graphs.StationWarning;
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.DimensionUtil;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.ToolbarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StationWarningFragment extends HideableBackFragment implements FadeTransitionMarker {
  /**
   * Rebuilt by createLoader in onCreateView and after each push group result. reload schedules
   * whichever instance is current and onPause unschedules it.
   */
  private CacheHeaderJsonRequest<StationWarning> loader;

  private FloatingErrorView errorView;

  private FloatingLoadingView loadingView;

  private ViewGroup warningContainer;

  /**
   * Formats abbreviated day names ("EE") in the locale from LocaleProvider, with the time zone
   * DateFormatter.berlinTimeZone set in onCreate.
   */
  private SimpleDateFormat dateFormat;

  /**
   * Set from the arguments in onCreate and replaced by push group results. setupToolbar and
   * createLoader read it without a null check, so the fragment needs the PUSH_GROUP argument that
   * newInstance supplies.
   */
  private PushGroup pushGroup;

  private ToolbarView toolbar;

  /**
   * The LoadResult is not passed on; showWarning receives null in its place.
   */
  private void onWarningResult(final StationWarning warning, LoadResult result) {
    showWarning(warning, null);

  }

  /**
   * Takes the edited group from the result bundle, then refreshes the title and builds a new
   * request for the group's path. The new request is fetched only when reload runs again, for
   * example on the next onResume or retry.
   */
  private void onPushGroupResult(String key, Bundle bundle) {
    pushGroup = (PushGroup) bundle.getSerializable(PUSH_GROUP_FRAGMENT_RESPONSE_KEY);
    setupToolbar();
    createLoader();
  }

  /**
   * popBackStack with flag 0 pops every entry above the homescreen entry but keeps that entry
   * itself. The cast then throws if the host activity is not a MainActivity.
   */
  private void openWarning(final WarningEntry warning, View view) {
    // Return to the homescreen before showing the warning.
    getParentFragmentManager().popBackStack(HomescreenFragment.Companion.getTAG(), 0);
    ((MainActivity) requireActivity()).showWarning(warning.getType(), warning.getWarnId(), null);

  }

  /**
   * Hides any earlier error, then schedules the current request with fresh success and error
   * listeners. It runs on every onResume and on each retry.
   */
  private void reload() {
    errorView.hide();
    WeatherRequestScheduler.schedule2(loader, new StationWarningCallback(this),
        new StationErrorListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    // Arguments are absent when the fragment is created without newInstance, and pushGroup then
    // stays null.
    if (args != null) {
      pushGroup = (PushGroup) args.getSerializable(PUSH_GROUP);
    }

    dateFormat = new SimpleDateFormat("EE", LocaleProvider.getLocale(requireContext()));
    dateFormat.setTimeZone(DateFormatter.berlinTimeZone);
  }

  /**
   * Hides the loading view every time, but the list is redrawn only while the fragment is added.
   */
  public void showWarning(final StationWarning warning,
      LoadResult<StationWarning> result) {
    loadingView.hide();
    showWarningsIfAttached(warning);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // All four views must exist in this layout; errorView is used right away, so a missing id
    // throws NullPointerException here.
    View root = inflater.inflate(R.layout.fragment_push_group_stationen, container, false);

    toolbar = root.findViewById(R.id.ecc_toolbar);
    warningContainer = root.findViewById(R.id.warning_condensed_container);
    loadingView = root.findViewById(R.id.loading_view);
    errorView = root.findViewById(R.id.error_view);
    // The error view's retry action reruns reload through RetryTask.
    errorView.setRetryCallback(new RetryTask(this));

    setupToolbar();

    // The request must exist before onResume, which follows onCreateView and calls reload on the
    // loader field.
    createLoader();

    // Tied to the view lifecycle owner, so results for this key arrive only while the view exists,
    // and the listener goes away with the view.
    getParentFragmentManager().setFragmentResultListener(PUSH_GROUP_FRAGMENT_RESPONSE_KEY, getViewLifecycleOwner(), new ResultListener(this));

    return root;
  }

  private void setupToolbar() {
    // Called again after a group edit so that the new name appears in the title.
    toolbar.setTitle(pushGroup.getName());
    setBackButtonVisible(true);
    setupToolbar(toolbar);
  }

  private void createLoader() {
    String key = PushGroupKeys.getPath(pushGroup);
    // The base URL and the path are joined with no separator added, so one of them must supply the
    // slash.
    String url = ApiConfig.getBaseUrl() + key;
    HttpRequest httpRequest = new HttpRequest(url);
    // The language header comes from a string resource, not from the device locale.
    httpRequest.addHeader("Accept-Language", getString(
        R.string.default_locale_lower));
    loader = new CacheHeaderJsonRequest<>(httpRequest, StationWarning.class
    ,true);
  }

  private void renderWarnings(StationWarning result) {
    // Old items are cleared first so that each result replaces the list rather than adding to it.
    warningContainer.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(warningContainer.getContext());
    ArrayList<WarningEntryGraph> warnings = result.getWarnings();
    // A null or empty list shows a single placeholder item instead of warnings.
    if (warnings == null || warnings.size() == 0) {
      // render placeholder
      warningContainer.addView(inflater.inflate(R.layout.view_warning_count_placeholder, warningContainer, false));
    } else {
      List<WarningEntry> warningEntries = new ArrayList<>();
      // Convert each graph entry to a WarningEntry through a JSON round trip.
      Gson gson = new Gson();
      // The round trip works only where WarningEntryGraph and WarningEntry share JSON field names.
      // Gson drops fields that WarningEntry lacks and leaves its unmatched fields unset.
      for (WarningEntryGraph old : warnings) {
        String json = gson.toJson(old);
        warningEntries.add(gson.fromJson(json, WarningEntry.class));
      }
      for (final WarningEntry warning : warningEntries) {
        View v = DimensionUtil.createWarningItemView(warning, warningContainer, false);
        // Each item shows the favorite indicator and the warning background, and gets a click
        // listener bound to its own entry.
        v.findViewById(R.id.warning_page_icon_favorite_indicator).setVisibility(View.VISIBLE);
        v.setBackgroundResource(R.drawable.warning_bg_warning);
        v.setOnClickListener(new WarningClickListener(this, warning));
        warningContainer.addView(v);
      }
    }
  }

  private void showWarningsIfAttached(StationWarning result) {
    // Results can arrive after the fragment is removed; rendering is then skipped, but the loading
    // view has already been hidden.
    if (!isAdded()) {
      return;
    }
    renderWarnings(result);
  }

  /**
   * These static entry points let the listener and task classes reach the private handlers by
   * passing the fragment explicitly.
   */
  public static void onFragmentResult(StationWarningFragment fragment, String key, Bundle bundle) {
    fragment.onPushGroupResult(key, bundle);
  }

  public static void retryLoad(StationWarningFragment fragment) {
    fragment.reload();
  }

  public static void handleWarning(StationWarningFragment fragment, StationWarning warning, LoadResult result) {
    fragment.onWarningResult(warning, result);
  }

  public static void handleWarningClick(StationWarningFragment fragment, WarningEntry warning, View view) {
    fragment.openWarning(warning, view);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops the current request while the fragment is paused; onResume schedules it again through
    // reload.
    WeatherRequestScheduler.unschedule(loader);
  }

  @Override
  public void onResume() {
    super.onResume();
    reload();
  }

  public void showError(Exception e) {
    // A cache miss counts as still loading: the loading view is shown and the error view is left
    // as it is.
    if (e  instanceof CachedFileLoader.CacheMissException) {
      loadingView.show();
      return;
    }
    // Any other exception replaces loading with the error view, whose retry calls reload, and is
    // printed to standard error.
    loadingView.hide();
    errorView.show();
    e.printStackTrace();
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // The edit menu item opens PushGroupFragment for the same group; other items go to the base
    // class.
    if (item.getItemId() == R.id.menu_favorite_edit) {
      pushFragment(PushGroupFragment.newInstance(pushGroup), PushGroupFragment.getFragmentTag());
      return true;
    }
    return super.onMenuItemClick(item);
  }

  public static final String TAG = "x6.S";

  private static final String PUSH_GROUP = "PUSH_GROUP";

  /**
   * Used both as the fragment result key the listener is registered under and as the bundle key
   * holding the updated group.
   */
  private static final String PUSH_GROUP_FRAGMENT_RESPONSE_KEY = "PUSH_GROUP_FRAGMENT_RESPONSE_KEY";

  /**
   * Stores the group as a Serializable argument that onCreate reads back under PUSH_GROUP. Because
   * it sits in the arguments, it survives fragment re-creation.
   */
  public static StationWarningFragment newInstance(PushGroup pushGroup) {
    StationWarningFragment fragment = new StationWarningFragment();
    Bundle args = new Bundle();
    args.putSerializable(PUSH_GROUP, pushGroup);
    fragment.setArguments(args);
    return fragment;
  }
  }
