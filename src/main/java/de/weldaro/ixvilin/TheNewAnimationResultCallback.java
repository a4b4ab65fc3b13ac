/*
 * ImageTask result listener that casts the data to AnimationOverviewModel and the result to
 * LoadResult, then passes both with the captured fragment to
 * TheNewAnimationFragment.onOverviewLoaded; other types throw ClassCastException.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.model.AnimationOverviewModel;

import app.loader.LoadResult;
import app.loader.ImageTask;

public final class TheNewAnimationResultCallback implements ImageTask.ResultListener {
    public final TheNewAnimationFragment fragment;

    public TheNewAnimationResultCallback(TheNewAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data, Object result) {
        TheNewAnimationFragment.onOverviewLoaded(this.fragment, (AnimationOverviewModel) data, (LoadResult) result);
    }
}
