/*
 * Passes an ImageTask load failure and its exception to
 * LegacyAnimationFragment.onAdditionalLayerLoadError for the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import app.loader.ImageTask;

public final class LegacyLoadFailureListener implements ImageTask.ErrorListener {
    public final LegacyAnimationFragment fragment;

    public LegacyLoadFailureListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception e) {
        LegacyAnimationFragment.onAdditionalLayerLoadError(this.fragment, e);
    }
}
