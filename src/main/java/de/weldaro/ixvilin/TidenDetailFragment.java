/*
 * Shows tide details for one station, named by the "stationid" and "stationname" arguments that
 * newInstance stores. onCreate builds a single request from ApiConfig.getTidenDetailUrl; it is
 * scheduled again on every onResume and on retry, via TidenReloadRunnable and reloadData, and
 * unscheduled in onDestroyView. On success the data goes into one TidenGraphRenderer that all four
 * BasicGraphViews draw from, and one row is inflated for each WissenschaftlerVorhersage entry.
 * Cache misses keep the loading view up; other errors show the retryable error view.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import app.loader.CachedFileLoader;
import app.loader.ImageTask;
import app.loader.LoadResult;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import http.HttpRequest;

import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.shared.general.ValueUtil;
import de.weldaro.ixvilin.shared.graphs.TidenDetailData;
import de.weldaro.ixvilin.shared.graphs.TidenGraphRenderer;
import de.weldaro.ixvilin.shared.graphs.WissenschaftlerVorhersage;
import de.weldaro.ixvilin.util.AndroidDateUtils;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.ThemeUtil;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.views.graphs.BasicGraphView;

public class TidenDetailFragment extends BaseFragment implements FadeTransitionMarker, ImageTask.ResultListener<TidenDetailData, LoadResult<TidenDetailData>>, ImageTask.ErrorListener {
	public static final String TAG = "de.weldaro.ixvilin.l3";
	private String stationId;
	private String stationName;
	private FloatingLoadingView loadingView;
	private FloatingErrorView errorView;
	/**
	 * Built once in onCreate and reused by every loadData, so it outlives view recreation; only
	 * onDestroyView unschedules it.
	 */
	private CacheHeaderJsonRequest<TidenDetailData> dataLoader;
	/**
	 * Created anew in each onCreateView and shared by the four graph views through their
	 * listeners.
	 */
	private TidenGraphRenderer graphRenderer;
	private ToolbarView toolbar;
	private DateFormatter formatter;
	private BasicGraphView firstGraphView;
	private BasicGraphView secondGraphView;
	private BasicGraphView thirdGraphView;
	private BasicGraphView fourthGraphView;

	/**
	 * Static entry point so TidenReloadRunnable can trigger the private loadData.
	 */
	public static void reloadData(TidenDetailFragment fragment) {
		fragment.loadData();
	}

	private void loadData() {
		errorView.hide();

		// Reschedules the same request object rather than building a new one, so the station URL
		// stays fixed for the fragment's life.
		WeatherRequestScheduler.schedule2(dataLoader,this,this);
	}

	public static TidenDetailFragment newInstance(String id,String name) {
		TidenDetailFragment fragment = new TidenDetailFragment();
		Bundle arguments = new Bundle();
		arguments.putString("stationid", id);
		arguments.putString("stationname", name);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null here, which holds when the fragment comes from
		// newInstance.
		stationName = getArguments().getString("stationname");
		stationId = getArguments().getString("stationid");
		// The configured URL is used as a format string with the station id as its only argument;
		// for example, a pattern ending in "/%s" and id "abc" give a URL ending in "/abc".
		HttpRequest httpRequest = new HttpRequest(String.format(ApiConfig.getTidenDetailUrl(), stationId));
		dataLoader = new CacheHeaderJsonRequest<>(httpRequest, TidenDetailData.class, true);
		formatter = DateFormatter.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tiden_detail,container,false);

		// Unlike the map-hosted fragments, the toolbar comes from this fragment's own layout.
		toolbar = view.findViewById(R.id.toolbar);
		setupToolbar(toolbar);
		toolbar.setTitle(stationName);

		// Takes screen density, Android date utilities and the language_code string, then follows
		// the current theme's dark mode; the views stay blank until onSuccess calls setData.
		graphRenderer = TidenGraphRenderer.createGraph(getResources().getDisplayMetrics().density,new AndroidDateUtils(getContext()), getString(R.string.language_code));
		graphRenderer.setIsDarkmode(ThemeUtil.isDarkMode(requireContext()));
		firstGraphView = view.findViewById(R.id.graph);
		secondGraphView = view.findViewById(R.id.graph_hw);
		thirdGraphView = view.findViewById(R.id.graph_hw_details);
		fourthGraphView = view.findViewById(R.id.graph_hw_hochwasser);
		// Each view gets its own listener class wrapping the same renderer, so one setData call in
		// onSuccess feeds all four.
		firstGraphView.setRendererMethod(new TidenGraphDrawListener(graphRenderer));
		secondGraphView.setRendererMethod(new LeftLegendListener(graphRenderer));
		thirdGraphView.setRendererMethod(new RightLegendListener(graphRenderer));
		fourthGraphView.setRendererMethod(new BottomLegendListener(graphRenderer));
		loadingView = view.findViewById(R.id.progress);
		errorView = view.findViewById(R.id.error);
		errorView.setRetryCallback(new TidenReloadRunnable(this));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The request survives the view, so stopping delivery here keeps callbacks from reaching
		// views this fragment no longer shows.
		WeatherRequestScheduler.unschedule(dataLoader);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void onError(Exception e) {
		// A cache miss counts as still loading: only the loading view is shown. Other exceptions
		// hide it, show the error view with its retry action and print the stack trace.
		if (e instanceof CachedFileLoader.CacheMissException) {
			loadingView.show();
		} else {
			loadingView.hide();
			errorView.show();
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(TidenDetailData tidenDetailData, LoadResult<TidenDetailData> tidenDetailDataLoadResult) {

		// setData returns a width, which is applied to the first graph view's parent; for example,
		// a returned 2400 makes that parent 2400 pixels wide. The cast assumes the parent is a
		// ViewGroup that already has layout params.
		int width = graphRenderer.setData(tidenDetailData);
		ViewParent parent = firstGraphView.getParent();
		ViewGroup vg = (ViewGroup) parent;
		ViewGroup.LayoutParams layoutParams = vg.getLayoutParams();
		layoutParams.width = width;
		vg.setLayoutParams(layoutParams);
		vg.requestLayout();
		// All four views are invalidated so they redraw from the data just given to the renderer.
		firstGraphView.invalidate();
		secondGraphView.invalidate();
		thirdGraphView.invalidate();
		fourthGraphView.invalidate();
		loadingView.hide();
		final ViewGroup detailContainer = getView().findViewById(R.id.details);
		// Rows from an earlier load are removed first; without this every resume would append a
		// duplicate set.
		detailContainer.removeAllViews();

		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (WissenschaftlerVorhersage wissenschaftlerVorhersage : tidenDetailData.getWissenschaftlerVorhersage()) {
			// Inflated with attachToRoot false so the row keeps layout params from
			// detailContainer, then added explicitly below.
			final View view = inflater.inflate(R.layout.row_tiden_wissenschaftler, detailContainer, false);
			final TextView diffView = view.findViewById(R.id.data_wissenschaftler_diff);
			String timeString = formatter.formatTime(wissenschaftlerVorhersage.getTime());
			TextView timeView = view.findViewById(R.id.data_wissenschaftler_time);
			timeView.setText(timeString);
			// The date uses the long weekday, day and month form in the view's locale from
			// LocaleProvider, and the line above formats the time of the same entry.
			String dateString = formatter.formatLongWeekdayDayMonth(wissenschaftlerVorhersage.getTime(), LocaleProvider.getLocale(view.getContext()));
			TextView dateView = view.findViewById(R.id.data_wissenschaftler_date);
			dateView.setText(dateString);

			// isHW picks between the high-water and low-water label.
			diffView.setText(wissenschaftlerVorhersage.isHW() ? R.string.tiden_high_water : R.string.tiden_low_water);
			TextView heightView = view.findViewById(R.id.data_wissenschaftler_height);
			// The height column shows the deviation text that ValueUtil.wissenschaftlerAbweichung
			// builds for this entry.
			String deviation = ValueUtil.wissenschaftlerAbweichung(wissenschaftlerVorhersage);
			heightView.setText(deviation);
			detailContainer.addView(view);

		}
	}
}
