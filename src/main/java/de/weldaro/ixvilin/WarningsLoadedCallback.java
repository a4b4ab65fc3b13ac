/*
 * A result listener that casts the value to Void and the second argument to LoadResult, then
 * passes both to WarnmonitorFragment.ignoreResult.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;
import app.loader.LoadResult;

public final class WarningsLoadedCallback implements ImageTask.ResultListener {
    @Override
    public final void onSuccess(Object value, Object loadResult) {
        WarnmonitorFragment.ignoreResult((Void) value, (LoadResult) loadResult);
    }
}
