package de.weldaro.ixvilin;

/**
 * Function that applies an Integer as bottom padding on the captured fragment. A non-Integer value
 * fails the cast.
 */
public final class IntegerValueFunction implements F7.l_2 {
    public final HochwasserWarningsFragment delegate;

    public IntegerValueFunction(HochwasserWarningsFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object n(Object value) {
        return HochwasserWarningsFragment.applyPaddingBottom(this.delegate, (Integer) value);
    }
}
