/*
 * Adapts the untyped success callback of an image task to OverviewLoader. It casts the result to
 * WarningsNaturgefahrenOverview and the second argument to LoadResult before calling the static
 * deliver.
 */
package app.loader2;

import app.loader.ImageTask;
import app.loader.LoadResult;
import de.weldaro.ixvilin.model.WarningsNaturgefahrenOverview;

// Success callback relaying to OverviewLoader.deliver.
public final class OverviewLoadCallback implements ImageTask.ResultListener {
    public final OverviewLoader loader;

    public OverviewLoadCallback(OverviewLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(final Object result, Object loadResult) {
        OverviewLoader.deliver(this.loader, (WarningsNaturgefahrenOverview) result, (LoadResult) loadResult);
    }
}
