/*
 * Passes a successful ImageTask load to AbstractAnimationFragment.forwardData; the untyped result
 * and load result are cast, so other types throw ClassCastException here.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.model.AnimationOverviewModel;
import app.loader.ImageTask;
import app.loader.LoadResult;

public final class AnimationOverviewCallback implements ImageTask.ResultListener {
    public final AbstractAnimationFragment fragment;

    public AnimationOverviewCallback(AbstractAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result, Object loadResult) {
        AbstractAnimationFragment.forwardData(this.fragment, (AnimationOverviewModel) result, (LoadResult) loadResult);
    }
}
