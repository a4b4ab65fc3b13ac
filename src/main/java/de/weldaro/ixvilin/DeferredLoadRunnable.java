/*
 * Runnable that, when run, calls GemeindeWarnFragment.OutdatedWarningsLoader.showOutdatedDialog
 * with the loader and fragment captured at construction, so that call can be posted for later.
 */
package de.weldaro.ixvilin;

public final class DeferredLoadRunnable implements Runnable {
    public final GemeindeWarnFragment.OutdatedWarningsLoader loader;
    public final GemeindeWarnFragment parent;

    public DeferredLoadRunnable(GemeindeWarnFragment.OutdatedWarningsLoader value, GemeindeWarnFragment fragment) {
        this.loader = value;
        this.parent = fragment;
    }

    @Override
    public final void run() {
        GemeindeWarnFragment.OutdatedWarningsLoader.showOutdatedDialog(this.loader, this.parent);
    }
}
