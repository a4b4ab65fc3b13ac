/*
 * Captures a fragment, a PegelEntry, two strings and a list at construction, so that a later run
 * can call PegelFeatureFragment.showPegelPopup with exactly those values. The list is kept by
 * reference, so any changes made to it before run are what the popup receives.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.shared.map.PegelEntry;

import java.util.ArrayList;

public final class PegelPopupRunnable implements Runnable {
    public final PegelFeatureFragment fragment;
    public final PegelEntry entry;
    public final String text;
    public final String detail;
    public final ArrayList items;

    public PegelPopupRunnable(PegelFeatureFragment fragment, PegelEntry entry, String text, String detail, ArrayList items) {
        this.fragment = fragment;
        this.entry = entry;
        this.text = text;
        this.detail = detail;
        this.items = items;
    }

    @Override
    public final void run() {
        PegelFeatureFragment.showPegelPopup(this.fragment, this.entry, this.text, this.detail, this.items);
    }
}
