/*
 * Runnable that captures Resources and a CrowdsourcingMapCallbacks instance and, when run, passes
 * both to CrowdsourcingMapCallbacks.forwardApplyMapPadding, letting that work run after the
 * runnable was created.
 */
package app.userreport.history;

import android.content.res.Resources;

public final class ResourcesRunnable implements Runnable {
    public final CrowdsourcingFragment.CrowdsourcingMapCallbacks owner;
    public final Resources resources;

    public ResourcesRunnable(CrowdsourcingFragment.CrowdsourcingMapCallbacks owner, Resources resources) {
        this.owner = owner;
        this.resources = resources;
    }

    @Override
    public final void run() {
        CrowdsourcingFragment.CrowdsourcingMapCallbacks.forwardApplyMapPadding(owner, resources);
    }
}
