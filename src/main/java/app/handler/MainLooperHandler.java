/*
 * A Handler bound to whatever looper the caller passes in, which also keeps a reference to the
 * main looper.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;

public final class MainLooperHandler extends Handler {

    private final Looper mainLooper;

    public MainLooperHandler(Looper looper) {
        super(looper);
        this.mainLooper = Looper.getMainLooper();
    }
}
