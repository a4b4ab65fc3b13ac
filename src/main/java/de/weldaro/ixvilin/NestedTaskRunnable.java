package de.weldaro.ixvilin;

import de.weldaro.ixvilin.WarnmonitorFragment.OverlayCallbacks;

/**
 * Deferred task that forwards a clear-selection call to the captured OverlayCallbacks.
 */
public final class NestedTaskRunnable implements Runnable {
    public final OverlayCallbacks owner;

    public NestedTaskRunnable(OverlayCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        OverlayCallbacks.forwardClearSelection(this.owner);
    }
}
