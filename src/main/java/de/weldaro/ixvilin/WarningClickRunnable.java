package de.weldaro.ixvilin;

import de.weldaro.ixvilin.WarnmonitorFragment.OverlayCallbacks;

import java.util.ArrayList;

/**
 * Deferred task that forwards a warning click with the warnings and lake id captured at
 * construction. The list is held by reference, so later changes to it are visible when the task
 * runs.
 */
public final class WarningClickRunnable implements Runnable {
    public final OverlayCallbacks owner;
    public final ArrayList items;
    public final Integer seeId;

    public WarningClickRunnable(OverlayCallbacks owner, ArrayList items, Integer seeId) {
        this.owner = owner;
        this.items = items;
        this.seeId = seeId;
    }

    @Override
    public final void run() {
        OverlayCallbacks.forwardWarningClick(this.owner, this.items, this.seeId);
    }
}
