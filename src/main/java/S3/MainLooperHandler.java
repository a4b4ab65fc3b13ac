/*
 * Handler subclass whose two constructors pass the given Looper, and the optional callback,
 * straight to Handler.
 */
package S3;

import android.os.Handler;
import android.os.Looper;

public class MainLooperHandler extends Handler {
    public MainLooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public MainLooperHandler(Looper looper) {
        super(looper);
    }

        private final Looper mainLooper = Looper.getMainLooper();

}
