/*
 * Success listener that casts the task result to WarningsForRegions and the metadata to
 * LoadResult, then passes both to CoastWarningFragment.handleWarningsLoaded.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.model.WarningsForRegions;
import app.loader.ImageTask;
import app.loader.LoadResult;

public final class WarningsLoadCallback implements ImageTask.ResultListener {
    public final CoastWarningFragment fragment;

    public WarningsLoadCallback(CoastWarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result, Object loadResult) {
        CoastWarningFragment.handleWarningsLoaded(this.fragment, (WarningsForRegions) result, (LoadResult) loadResult);
    }
}
