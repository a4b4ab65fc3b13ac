/*
 * Adapts an image task's untyped success callback for StationWarningsLoader. It casts the result
 * to WarningsHomescreen and the second argument to LoadResult, then passes both on with the owner
 * and the HomescreenWarningsRequest captured at construction.
 */
package app.loader2;

import app.loader.ImageTask;
import app.loader.LoadResult;
import de.weldaro.ixvilin.model.WarningsHomescreen;

// Success callback relaying to StationWarningsLoader.onResult.
public final class HomescreenLoadCallback implements ImageTask.ResultListener {
    public final StationWarningsLoader owner;
    public final StationWarningsLoader.HomescreenWarningsRequest listener;

    public HomescreenLoadCallback(StationWarningsLoader owner, StationWarningsLoader.HomescreenWarningsRequest listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(final Object result, Object loadResult) {
        StationWarningsLoader.onResult(this.owner, this.listener, (WarningsHomescreen) result, (LoadResult) loadResult);
    }
}
