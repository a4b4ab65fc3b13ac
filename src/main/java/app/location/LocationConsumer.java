package app.location;

import functions.UnaryFunction;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success callback that passes the result on to the stored function.
 */
public final class LocationConsumer implements OnSuccessListener {
    public final UnaryFunction consumer;

    public LocationConsumer(UnaryFunction function) {
        this.consumer = function;
    }

    @Override
    public final void onSuccess(Object obj) {
        this.consumer.invoke(obj);
    }
}
