package app.milezo.ui;

/**
 * Returns the fragment's database, creating it if needed, on each call.
 */
public final class ValueSupplier implements F7.a_2 {
    public final SolvotiaReportPublishFragment owner;

    public ValueSupplier(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object c() {
        return SolvotiaReportPublishFragment.getOrCreateDatabase(owner);
    }
}
