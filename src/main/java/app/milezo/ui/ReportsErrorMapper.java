/*
 * Kotlin Function1 that casts its argument to Exception, passes it to the held fragment's
 * showError, and returns Unit.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function1;

public final class ReportsErrorMapper implements Function1 {
    public final MilezoPhotosFragment owner;

    public ReportsErrorMapper(MilezoPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        owner.showError((Exception) value);
        return kotlin.Unit.INSTANCE;
    }
}
