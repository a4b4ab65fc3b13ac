/*
 * Supplies the fragment framework with transition objects: a slide when this screen enters, and a
 * fade both when it exits and when it returns.
 */
package de.weldaro.ixvilin.base;

import androidx.transition.Slide;
import androidx.transition.Transition;

/**
 * Fragment whose transitions each run for 250 ms.
 */
public class AnimatedTransitionFragment extends BaseFragment {

    @Override
    public Object getEnterTransition() {
        // A new Transition is built on every call, so no instance is shared between transactions.
        Transition slide = new Slide(5);
        slide.setDuration(250L);
        return slide;
    }

    @Override
    public Object getReturnTransition() {
        Transition slide = new androidx.transition.Fade();
        slide.setDuration(250L);
        return slide;
    }

    @Override
    public Object getExitTransition() {
        Transition slide = new androidx.transition.Fade();
        slide.setDuration(250L);
        return slide;
    }
}
