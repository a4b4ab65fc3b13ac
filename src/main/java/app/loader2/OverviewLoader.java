/*
 * Schedules a NaturgefahrenOverviewLoader sized to the requested dimensions. On success it hands
 * the cached-loader base class a null value with the request file's modification time, since the
 * loader's value type is Void. startLoading stores the request and schedules it with an
 * OverviewLoadCallback and the caller's error listener, and cancelLoading unschedules and clears
 * it. isAvailable reads the request's out-of-season flag once and caches the answer.
 */
package app.loader2;

import android.content.Context;

import app.loader.ImageTask;
import app.loader.LoadResult;
import app.map.loader.ImageLoaderConfig;
import app.map.loader.NaturgefahrenOverviewLoader;
import app.result.WeatherRequestScheduler;
import de.weldaro.ixvilin.model.WarningsNaturgefahrenOverview;

public class OverviewLoader extends AbstractCachedLoader<Void> {

    private Context context;
    private NaturgefahrenOverviewLoader request;
    /**
     * Stays null until isAvailable first finds a stored request. After that the cached answer is
     * returned even if the request is later replaced or cleared.
     */
    private Boolean cachedResult = null;
    private ImageTask.ErrorListener listener;

    public OverviewLoader(Context context, ImageTask.ErrorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void cacheOverview(WarningsNaturgefahrenOverview overview, LoadResult loadResult) {
        deliverResult(null, request.getFile().lastModified());
    }

    public static void deliver(OverviewLoader loader, WarningsNaturgefahrenOverview overview, LoadResult loadResult) {
        loader.cacheOverview(overview, loadResult);
    }

    @Override
    protected void startLoading() {
        ImageLoaderConfig loaderConfig = new ImageLoaderConfig(
            getRequestedWidth(),
            getRequestedHeight(),
            false,
            false,
            null
        );
        NaturgefahrenOverviewLoader request = new NaturgefahrenOverviewLoader(context, loaderConfig, new WarningRefreshTask(this), null);
        this.request = request;
        WeatherRequestScheduler.schedule2(request, new OverviewLoadCallback(this), listener);
    }

    @Override
    protected void cancelLoading() {
        if (request != null) {
            WeatherRequestScheduler.unschedule(request);
            request = null;
        }
    }

    /**
     * Returns false without caching while no request is stored, so a later call can still pick up
     * the real flag.
     */
    public boolean isAvailable() {
        if (cachedResult == null) {
            if (request != null) {
                cachedResult = request.isWaldbrandOutOfSeason();
                return cachedResult;
            }
            return false;
        } else {
            return cachedResult;
        }
    }
}
