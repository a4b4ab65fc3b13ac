package de.weldaro.ixvilin.base;

/**
 * Fragment whose transitions each run for 250 ms.
 */
public class AnimatedTransitionFragment extends BaseFragment {

    @Override
    public Object F() {
        // Each transition gets the same 250 ms duration, keeping enter, exit and return timing
        // alike.
        androidx.transition.m_2 slide = new androidx.transition.l_2(5);
        slide.j0(250L);
        return slide;
    }

    @Override
    public Object a0() {
        androidx.transition.m_2 slide = new androidx.transition.b_2();
        slide.j0(250L);
        return slide;
    }

    @Override
    public Object I() {
        androidx.transition.m_2 slide = new androidx.transition.c_2();
        slide.j0(250L);
        return slide;
    }
}
