/*
 * Kotlin Function2 that casts both arguments to String, passes them in order to the held history
 * fragment's onImagePathChanged, and returns Unit.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function2;

public final class StringPairForwarder implements Function2 {
    public final SolvotiaReportHistoryFragment owner;

    public StringPairForwarder(SolvotiaReportHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object path, Object changedPath) {
        owner.onImagePathChanged((String) path, (String) changedPath);
        return kotlin.Unit.INSTANCE;
    }
}
