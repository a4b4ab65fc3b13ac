/*
 * Untyped ImageTask result listener that casts the result to NowcastWarnings and the metadata to
 * LoadResult, then passes both with the held WarnmonitorFragment to the static
 * WarnmonitorFragment.forwardNowcastLoaded.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;
import app.loader.LoadResult;
import de.weldaro.ixvilin.shared.map.NowcastWarnings;

public final class WarnmonitorWarningsCallback implements ImageTask.ResultListener {
    public final WarnmonitorFragment owner;

    public WarnmonitorWarningsCallback(WarnmonitorFragment warnmonitorFragment) {
        this.owner = warnmonitorFragment;
    }

    @Override
    public final void onSuccess(Object result, Object loadResult) {
        WarnmonitorFragment.forwardNowcastLoaded(this.owner, (NowcastWarnings) result, (LoadResult) loadResult);
    }
}
