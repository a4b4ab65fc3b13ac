/*
 * Shows a warning text, delivered as HTML, for the landCode argument. newInstance stores landCode,
 * a name and a forecast flag in the arguments; onResume calls loadPage, which picks the forecast
 * or current URL template, fills in landCode and schedules a request with this fragment as both
 * result and error listener. onPause unschedules that request, so each resume starts a fresh load.
 * Results and errors land in onSuccess and onError, and the error view's retry runs loadPage again
 * through ErrorRetryRunnable.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import http.HttpRequest;
import app.loader.CachedFileLoader;
import app.loader.ImageTask;
import app.loader.LoadResult;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.ToolbarView;

public class WarningTextFragment extends BaseFragment implements ImageTask.ResultListener<String, LoadResult<String>>, ImageTask.ErrorListener {
    private FloatingErrorView errorView;
    private FloatingLoadingView loadingView;
    private CacheHeaderJsonRequest<String> pendingRequest;
    private TextView textView;

    /**
     * Static entry point used by ErrorRetryRunnable; it just runs loadPage on the given fragment.
     */
    public static void reload(WarningTextFragment warningTextFragment) {
        warningTextFragment.loadPage();
    }

    private void loadPage() {
        // Hiding the error view first clears any earlier failure before the new request starts;
        // the loading view is not touched here.
        this.errorView.hide();
        String landCode = getArguments().getString("landCode");
        // The forecast flag picks the template and landCode fills its format placeholder; with
        // forecast false, warningTextUrl() is used.
        String url = String.format(getArguments().getBoolean("forecast") ? ApiConfig.forecastWarningTextUrl() : ApiConfig.warningTextUrl(), landCode);
        CacheHeaderJsonRequest<String> cacheHeaderJsonRequest = new CacheHeaderJsonRequest<>(new HttpRequest(url), String.class, true);
        // The request is kept so `onPause` can unschedule this exact request.
        this.pendingRequest = cacheHeaderJsonRequest;
        WeatherRequestScheduler.schedule2(cacheHeaderJsonRequest, this, this);
    }

    /**
     * Use this factory rather than the bare constructor: loadPage reads landCode and forecast from
     * the arguments without a null check.
     */
    public static WarningTextFragment newInstance(String landCode, String landName, boolean forecast) {
        WarningTextFragment warningTextFragment = new WarningTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("landCode", landCode);
        bundle.putString("landName", landName);
        bundle.putBoolean("forecast", forecast);
        warningTextFragment.setArguments(bundle);
        return warningTextFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the views are wired up here. Loading starts in `onResume`, not during view creation.
        View view = inflater.inflate(R.layout.fragment_warning_text, container, false);
        // The toolbar belongs to the host map fragment, so its title is set for this screen and
        // any earlier subtitle is cleared.
        ToolbarView toolbarView = getMapFragment().getMapToolbar();
        toolbarView.setTitle(R.string.warnlage_lagebericht);
        toolbarView.setSubtitle(null);
        this.textView = view.findViewById(R.id.warntext_text);
        this.loadingView = view.findViewById(R.id.uv_loading);
        FloatingErrorView floatingErrorView = view.findViewById(R.id.warntext_error);
        this.errorView = floatingErrorView;
        // Retry reruns loadPage, which also hides the error view again before requesting.
        floatingErrorView.setRetryCallback(new ErrorRetryRunnable(this));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unscheduling pendingRequest keeps results from arriving while paused; onResume schedules
        // a new request anyway.
        WeatherRequestScheduler.unschedule(this.pendingRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPage();
    }

    @Override
    public void onError(Exception e) {
        // A cache miss is not treated as a failure: the loading view is shown and the error view
        // stays hidden.
        if (e instanceof CachedFileLoader.CacheMissException) {
            this.loadingView.show();
        } else {
            // Any other exception hides the loading indicator and shows the error view with its
            // retry.
            this.loadingView.hide();
            this.errorView.show();
        }
    }

    @Override
    public void onSuccess(String text, LoadResult<String> metaData) {
        // The HTML is rendered as styled text, with links made clickable by LinkMovementMethod and
        // the text left selectable.
        this.textView.setText(Html.fromHtml(text));
        this.textView.setTextIsSelectable(true);
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The content description is the same HTML reduced to plain text and lower-cased in the
        // app locale, which means the HTML is parsed a second time.
        this.textView.setContentDescription(Html.fromHtml(text).toString().toLowerCase(LocaleProvider.getLocale(this.textView.getContext())));
        this.loadingView.hide();
    }
}
