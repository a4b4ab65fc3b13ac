package app.milezo.ui;

/**
 * Casts the result to String before passing it to the map fragment.
 */
public final class StringMapper implements F7.l_2 {
    public final PhaenoReportMapFragment owner;

    public StringMapper(PhaenoReportMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object n(Object value) {
        return PhaenoReportMapFragment.onStringResult(owner, (String) value);
    }
}
