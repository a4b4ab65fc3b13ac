/*
 * Adapts the untyped success callback of an image task for StationWarningFragment. It casts the
 * result to StationWarning and the second argument to LoadResult, and the fragment then hides
 * loading and redraws its warning list.
 */
package app.obrato;

import app.loader.ImageTask;
import app.loader.LoadResult;
import de.weldaro.ixvilin.shared.graphs.StationWarning;

// Success callback relaying to StationWarningFragment.handleWarning.
public final class StationWarningCallback implements ImageTask.ResultListener {
    public final StationWarningFragment owner;

    public StationWarningCallback(StationWarningFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final Object result, Object loadResult) {
        StationWarningFragment.handleWarning(this.owner, (StationWarning) result, (LoadResult) loadResult);
    }
}
