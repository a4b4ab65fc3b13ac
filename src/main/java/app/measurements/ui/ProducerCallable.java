/*
 * Function0 that passes its captured scope object to StationOverviewScreen.retryRequest on each
 * invocation and returns that call's result.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function0;

public final class ProducerCallable implements Function0 {
    public final l3.a_2.a_3 scope;

    public ProducerCallable(l3.a_2.a_3 scope) {
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        return StationOverviewScreen.retryRequest(this.scope);
    }
}
