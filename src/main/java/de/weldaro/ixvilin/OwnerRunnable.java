/*
 * Runnable whose only effect, when run, is calling loadWarnings on the captured fragment.
 */
package de.weldaro.ixvilin;

public final class OwnerRunnable implements Runnable {
    public final GemeindeWarnFragment fragment;

    public OwnerRunnable(GemeindeWarnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.loadWarnings();
    }
}
