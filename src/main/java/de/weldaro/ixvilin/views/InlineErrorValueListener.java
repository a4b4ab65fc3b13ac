/*
 * Animator update listener that forwards every frame's ValueAnimator, with its stored error view,
 * to InlineErrorView.handleShowAnimationUpdate.
 */
package de.weldaro.ixvilin.views;

import android.animation.ValueAnimator;

public final class InlineErrorValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final InlineErrorView errorView;

    public InlineErrorValueListener(InlineErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        InlineErrorView.handleShowAnimationUpdate(this.errorView, valueAnimator);
    }
}
