/*
 * Runnable that, when run, calls MainActivity.showWarningsHome on the activity given to its
 * constructor.
 */
package de.weldaro.ixvilin.base;

public final class MainActivityDeferredRunnable implements Runnable {
    public final MainActivity activity;

    public MainActivityDeferredRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity.showWarningsHome(this.activity);
    }
}
