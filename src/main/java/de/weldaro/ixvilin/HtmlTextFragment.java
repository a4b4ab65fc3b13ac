/*
 * Loads one HTML text from ApiConfig.getHtmlTextUrl through WeatherRequestScheduler and shows it,
 * with clickable links, on the map toolbar's page. Each onResume and each retry from the error
 * view, via RetryRunnable and reloadData, run loadData, which replaces the previous request;
 * onDestroyView unschedules the latest one. The fragment is itself the result and error listener:
 * onSuccess fills the text and hides the loading view, onError decides between the loading view
 * and the error view.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.loader.ImageTask;
import app.loader.LoadResult;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import app.loader.CachedFileLoader;
import http.HttpRequest;

import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.ToolbarView;

public class HtmlTextFragment extends de.weldaro.ixvilin.base.BaseFragment implements ImageTask.ResultListener<String, LoadResult<String>>, ImageTask.ErrorListener {
	/**
	 * Holds the request most recently scheduled; it is null until the first loadData.
	 */
	private CacheHeaderJsonRequest<String> dataSource;
	private FloatingLoadingView loadingView;
	private FloatingErrorView errorView;
	private TextView bodyText;
	private ToolbarView toolbar;

	/**
	 * A new request object is built on each load, after the previous one is unscheduled, so
	 * onDestroyView only has the most recent one left to unschedule.
	 */
	private void loadData() {
		errorView.hide();
		WeatherRequestScheduler.unschedule(dataSource);
		HttpRequest httpRequest = new HttpRequest(ApiConfig.getHtmlTextUrl());
		dataSource = new CacheHeaderJsonRequest<>(httpRequest, String.class, true);

		WeatherRequestScheduler.schedule2(dataSource,this,this);
	}

	public static HtmlTextFragment newInstance() {
		return new HtmlTextFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result =  inflater.inflate(R.layout.fragment_html_text,container,false);


		toolbar = getMapFragment().getMapToolbar();

		toolbar.setTitle(R.string.warnlage_html_title);
		toolbar.setSubtitle(R.string.warnlage_html_subtitle);

		bodyText = result.findViewById(R.id.textBody);
		loadingView = result.findViewById(R.id.progress);
		errorView = result.findViewById(R.id.error);
		// Retry goes through RetryRunnable, which reaches the private loadData via the static
		// reloadData.
		errorView.setRetryCallback(new RetryRunnable(this));
		return result;
	}

	/**
	 * Static entry point so RetryRunnable can trigger the private loadData.
	 */
	public static void reloadData(HtmlTextFragment main) {
		main.loadData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops delivery of the pending request so its callbacks do not touch views this fragment
		// no longer shows.
		WeatherRequestScheduler.unschedule(dataSource);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the foreground builds and schedules a fresh request.
		loadData();
	}

	@Override
	public void onError(Exception e) {
		// A cache miss counts as still loading: the loading view is shown and the error view stays
		// hidden. Every other exception hides the loading view and shows the error view, whose
		// retry calls loadData again.
		if (e instanceof CachedFileLoader.CacheMissException) {
			loadingView.show();
		} else {
			loadingView.hide();
			errorView.show();
		}
	}

	@Override
	public void onSuccess(String html, LoadResult<String> stringLoadResult) {
		bodyText.setText(Html.fromHtml(html));
		// setTextIsSelectable installs its own movement method, so LinkMovementMethod is set
		// afterwards to make the links respond to taps; swapping these two lines would lose link
		// handling.
		bodyText.setTextIsSelectable(true);
		bodyText.setMovementMethod(LinkMovementMethod.getInstance());

		// The description is the plain text of the HTML in lower case using the locale from
		// LocaleProvider; for example, "<b>Hochwasser</b>" yields "hochwasser".
		String htmlString = Html.fromHtml(html).toString();
		htmlString = htmlString.toLowerCase(LocaleProvider.getLocale(bodyText.getContext()));
		bodyText.setContentDescription(htmlString);
		loadingView.hide();
	}
}
