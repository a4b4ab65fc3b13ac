/*
 * Runnable that calls MainActivity.showWarningsOnReturn for its bound activity whenever it runs.
 */
package de.weldaro.ixvilin.base;

public final class MainActivityPostRunnable implements Runnable {
    public final MainActivity activity;

    public MainActivityPostRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity.showWarningsOnReturn(this.activity);
    }
}
