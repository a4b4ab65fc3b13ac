/*
 * Runnable that calls the static WarnlageLoader.showStaleDialog on the held loader each time it
 * runs.
 */
package de.weldaro.ixvilin;

public final class NowcastLoaderRunnable implements Runnable {
    public final WarnlageLoader owner;

    public NowcastLoaderRunnable(WarnlageLoader warnlageLoader) {
        this.owner = warnlageLoader;
    }

    @Override
    public final void run() {
        WarnlageLoader.showStaleDialog(this.owner);
    }
}
