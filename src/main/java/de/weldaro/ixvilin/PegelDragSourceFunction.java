package de.weldaro.ixvilin;

/**
 * Casts the incoming value to Integer before forwarding; any other type throws ClassCastException.
 */
public final class PegelDragSourceFunction implements F7.l_2 {
    public final PegelFeatureFragment fragment;

    public PegelDragSourceFunction(PegelFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object n(Object value) {
        return PegelFeatureFragment.onDragSourceValue(this.fragment, (Integer) value);
    }
}
