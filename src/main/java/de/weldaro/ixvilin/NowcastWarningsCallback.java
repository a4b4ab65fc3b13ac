/*
 * Untyped ImageTask result listener that casts the result to NowcastWarnings and the metadata to
 * LoadResult, then passes both to BinnenseeWarningsFragment.handleWarningsLoaded; a non-null value
 * of another type throws ClassCastException.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;
import app.loader.LoadResult;
import de.weldaro.ixvilin.shared.map.NowcastWarnings;

public final class NowcastWarningsCallback implements ImageTask.ResultListener {
    public final BinnenseeWarningsFragment owner;

    public NowcastWarningsCallback(BinnenseeWarningsFragment binnenseeWarningsFragment) {
        this.owner = binnenseeWarningsFragment;
    }

    @Override
    public final void onSuccess(Object result, Object loadResult) {
        BinnenseeWarningsFragment.handleWarningsLoaded(this.owner, (NowcastWarnings) result, (LoadResult) loadResult);
    }
}
