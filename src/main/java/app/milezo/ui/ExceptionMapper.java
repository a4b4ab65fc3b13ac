/*
 * Kotlin Function1 that casts its argument to Exception and returns whatever
 * SolvotiaFragment.onLoadFailed returns for the held fragment; any other argument type throws
 * ClassCastException.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function1;

public final class ExceptionMapper implements Function1 {
    public final SolvotiaFragment owner;

    public ExceptionMapper(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        return SolvotiaFragment.onLoadFailed(owner, (Exception) value);
    }
}
