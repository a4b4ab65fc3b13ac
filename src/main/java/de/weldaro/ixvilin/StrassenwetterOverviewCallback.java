/*
 * Result listener for an ImageTask load that casts its results to StrassenwetterOverview and
 * LoadResult and passes both to RoadWeatherFragment.dispatchOverview; other types throw
 * ClassCastException.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.model.StrassenwetterOverview;
import app.loader.ImageTask;
import app.loader.LoadResult;

public final class StrassenwetterOverviewCallback implements ImageTask.ResultListener {
    public final RoadWeatherFragment fragment;

    public StrassenwetterOverviewCallback(RoadWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result, Object loadResult) {
        RoadWeatherFragment.dispatchOverview(this.fragment, (StrassenwetterOverview) result, (LoadResult) loadResult);
    }
}
