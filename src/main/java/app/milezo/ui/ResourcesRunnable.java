/*
 * Runnable that passes the captured binding, fragment and Resources to
 * MeldungOverlayCallbacks.onMapReady when run.
 */
package app.milezo.ui;

import android.content.res.Resources;

import app.ui.binding.WarningDetailBinding2;

public final class ResourcesRunnable implements Runnable {
    public final WarningDetailBinding2 handler;
    public final SolvotiaFragment owner;
    /**
     * Taken at construction and final, so a run uses these Resources rather than fetching them
     * again.
     */
    public final Resources resources;

    public ResourcesRunnable(WarningDetailBinding2 handler, SolvotiaFragment owner, Resources resources) {
        this.handler = handler;
        this.owner = owner;
        this.resources = resources;
    }

    @Override
    public final void run() {
        MeldungOverlayCallbacks.onMapReady(handler, owner, resources);
    }
}
