/*
 * Lifts an entering fragment's view above its siblings while one of three known enter animations
 * plays, then posts a reset once it ends. The elevation 100 marks a view lifted here, and
 * onAnimationEnd checks for it before scheduling ViewElevationRunnable.
 */
package de.weldaro.ixvilin.base;

import android.view.View;
import android.view.animation.Animation;

import de.weldaro.ixvilin.R;

class FragmentAnimationListener implements Animation.AnimationListener {
    final BaseFragment fragment;
    final boolean enter;
    final int nextAnim;
    FragmentAnimationListener(BaseFragment fragment, boolean enter, int nextAnim) {
        this.fragment = fragment;
        this.enter = enter;
        this.nextAnim = nextAnim;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        View view = fragment.getView();
        if (view == null || !enter) {
            return;
        }
        // Other enter animations and all exit animations leave the elevation unchanged.
        if (nextAnim == R.anim.pop_in
                || nextAnim == R.anim.push_in
                || nextAnim == R.anim.fade_in) {
            view.setTranslationZ(100);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view = fragment.getView();
        if (view == null || !enter) return;
        // Only a view still at 100 is reset; posting runs the reset after this callback returns.
        final View finalView = view.getTranslationZ() == 100 ? view : null;

        if (finalView != null) {
            view.post(new ViewElevationRunnable(finalView));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Used by ViewElevationRunnable; it drops the view to 10 rather than to zero.
     */
    public static void resetTranslationZ(View view) {
        view.setTranslationZ(10);
    }
}
