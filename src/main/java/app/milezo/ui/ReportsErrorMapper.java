package app.milezo.ui;

/**
 * Forwards a report loading error to the photos fragment; the value must be an Exception.
 */
public final class ReportsErrorMapper implements F7.l_2 {
    public final MilezoPhotosFragment owner;

    public ReportsErrorMapper(MilezoPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object n(Object value) {
        return MilezoPhotosFragment.reportsErrorCallback(owner, (Exception) value);
    }
}
