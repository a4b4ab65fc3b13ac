/*
 * Kotlin Function0 that returns SolvotiaReportPublishFragment.getOrCreateDatabase for the held
 * fragment, called on each invoke rather than at construction.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function0;

public final class ValueSupplier implements Function0 {
    public final SolvotiaReportPublishFragment owner;

    public ValueSupplier(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SolvotiaReportPublishFragment.getOrCreateDatabase(owner);
    }
}
