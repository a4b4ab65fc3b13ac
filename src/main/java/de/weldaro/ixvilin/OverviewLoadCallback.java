/*
 * Success listener that casts the task result to ClustersGebieteOverview and the metadata to
 * LoadResult, then passes both to WarnmonitorFragment.forwardClustersLoaded; a result of another
 * type makes the cast throw.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.shared.map.ClustersGebieteOverview;
import app.loader.ImageTask;
import app.loader.LoadResult;

public final class OverviewLoadCallback implements ImageTask.ResultListener {
    public final WarnmonitorFragment fragment;

    public OverviewLoadCallback(WarnmonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result, Object loadResult) {
        WarnmonitorFragment.forwardClustersLoaded(this.fragment, (ClustersGebieteOverview) result, (LoadResult) loadResult);
    }
}
