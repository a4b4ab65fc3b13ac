package app.milezo.ui;

/**
 * Forwards a load failure to the fragment; the value must be an Exception.
 */
public final class ExceptionMapper implements F7.l_2 {
    public final SolvotiaFragment owner;

    public ExceptionMapper(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object n(Object value) {
        return SolvotiaFragment.onLoadFailed(owner, (Exception) value);
    }
}
