/*
 * Runnable that, when run, hands the captured list to
 * AbstractWarnMapFragment.forwardSelectedWarnings for the captured fragment; the list is held by
 * reference, so later changes to it are seen.
 */
package de.weldaro.ixvilin;

import java.util.ArrayList;

public final class ListRunnable implements Runnable {
    public final AbstractWarnMapFragment fragment;
    public final ArrayList list;

    public ListRunnable(AbstractWarnMapFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run() {
        AbstractWarnMapFragment.forwardSelectedWarnings(this.fragment, this.list);
    }
}
