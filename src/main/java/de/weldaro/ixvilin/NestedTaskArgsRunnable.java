package de.weldaro.ixvilin;

import de.weldaro.ixvilin.WarnmonitorFragment.OverlayCallbacks;

import java.util.ArrayList;

/**
 * Deferred task that forwards a warning click with the item list and position captured at
 * construction. The list is held by reference, so later changes to it are visible when the task
 * runs.
 */
public final class NestedTaskArgsRunnable implements Runnable {
    public final OverlayCallbacks owner;
    public final ArrayList items;
    public final Integer position;

    public NestedTaskArgsRunnable(OverlayCallbacks owner, ArrayList items, Integer position) {
        this.owner = owner;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void run() {
        OverlayCallbacks.forwardWarningClick(this.owner, this.items, this.position);
    }
}
