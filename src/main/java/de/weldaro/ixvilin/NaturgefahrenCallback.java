/*
 * Result listener for an ImageTask load that casts the result to WarningsNaturgefahrenOverview and
 * the load result to LoadResult and passes both to the fragment's onOverviewLoaded; other types
 * throw ClassCastException.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.model.WarningsNaturgefahrenOverview;
import app.loader.ImageTask;
import app.loader.LoadResult;

public final class NaturgefahrenCallback implements ImageTask.ResultListener {
    public final NaturgefahrenWaldbrandFragment fragment;

    public NaturgefahrenCallback(NaturgefahrenWaldbrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result, Object loadResult) {
        this.fragment.onOverviewLoaded((WarningsNaturgefahrenOverview) result, (LoadResult) loadResult);
    }
}
