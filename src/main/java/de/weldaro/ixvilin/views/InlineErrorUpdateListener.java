/*
 * Animator update listener that hands each frame's ValueAnimator, together with the stored error
 * view, to InlineErrorView.handleNestedAnimationUpdate.
 */
package de.weldaro.ixvilin.views;

import android.animation.ValueAnimator;

public final class InlineErrorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final InlineErrorView errorView;

    public InlineErrorUpdateListener(InlineErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        InlineErrorView.handleNestedAnimationUpdate(this.errorView, valueAnimator);
    }
}
