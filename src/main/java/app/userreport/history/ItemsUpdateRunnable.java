/*
 * Runnable that captures a fragment and a list at construction and, when run, passes both to
 * CrowdsourcingFragment.forwardSetOverlayReports; the list is held by reference, not copied.
 */
package app.userreport.history;

import java.util.ArrayList;

public final class ItemsUpdateRunnable implements Runnable {
    public final CrowdsourcingFragment fragment;
    public final ArrayList items;

    public ItemsUpdateRunnable(CrowdsourcingFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        CrowdsourcingFragment.forwardSetOverlayReports(fragment, items);
    }
}
