/*
 * Handles a successful ImageTask load by casting the result to GeojsonElement and the second value
 * to LoadResult, then passing both with the fragment to AbstractWarnMapFragment.onGeojsonLoaded.
 * Values of other types throw ClassCastException.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.model.GeojsonElement;
import app.loader.ImageTask;
import app.loader.LoadResult;

public final class WarnMapResultListener implements ImageTask.ResultListener {
    public final AbstractWarnMapFragment fragment;

    public WarnMapResultListener(AbstractWarnMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result, Object loadResult) {
        AbstractWarnMapFragment.onGeojsonLoaded(this.fragment, (GeojsonElement) result, (LoadResult) loadResult);
    }
}
