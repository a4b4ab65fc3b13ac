package app.location;

import functions.UnaryFunction;
import tasks.SuccessListener;

/**
 * Success callback that passes the result on to the stored function through LocationProvider.
 */
public final class LocationConsumer implements SuccessListener {
    public final UnaryFunction consumer;

    public LocationConsumer(UnaryFunction function) {
        this.consumer = function;
    }

    @Override
    public final void onSuccess(Object obj) {
        LocationProvider.forwardSuccess(this.consumer, obj);
    }
}
