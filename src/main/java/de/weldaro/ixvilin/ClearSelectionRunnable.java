/*
 * Runnable that, when run, passes the owner captured at construction to the static
 * OverlayCallbacks.forwardClearSelection.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.WarnmonitorFragment.OverlayCallbacks;

public final class ClearSelectionRunnable implements Runnable {
    public final OverlayCallbacks owner;

    public ClearSelectionRunnable(OverlayCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        OverlayCallbacks.forwardClearSelection(this.owner);
    }
}
