/*
 * Adapts the loader's error callback to TheNewAnimationFragment: each reported exception is
 * handed, with the stored fragment, to its static dispatchLoadError.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

public final class AnimationErrorCallback implements ImageTask.ErrorListener {
    public final TheNewAnimationFragment fragment;

    public AnimationErrorCallback(TheNewAnimationFragment theNewAnimationFragment) {
        this.fragment = theNewAnimationFragment;
    }

    @Override
    public final void onError(Exception exc) {
        TheNewAnimationFragment.dispatchLoadError(this.fragment, exc);
    }
}
