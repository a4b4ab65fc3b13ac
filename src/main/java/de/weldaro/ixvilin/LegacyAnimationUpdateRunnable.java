/*
 * Runnable that captures a fragment and an overview model at construction and, when run, hands
 * both to the static LegacyAnimationFragment.dispatchSectionLoading.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.model.AnimationOverviewModel;

public final class LegacyAnimationUpdateRunnable implements Runnable {
    public final LegacyAnimationFragment fragment;
    public final AnimationOverviewModel model;

    public LegacyAnimationUpdateRunnable(LegacyAnimationFragment fragment, AnimationOverviewModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.dispatchSectionLoading(this.fragment, this.model);
    }
}
