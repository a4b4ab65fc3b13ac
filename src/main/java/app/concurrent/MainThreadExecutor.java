/*
 * Runs each submitted task on the given Looper's thread by posting it to a Handler bound to that
 * Looper.
 */
package app.concurrent;


import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private final Handler handler;

    public MainThreadExecutor(Looper looper) {
        this.handler = new Handler(looper);
    }
    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
