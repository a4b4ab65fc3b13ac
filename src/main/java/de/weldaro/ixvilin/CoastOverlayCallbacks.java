/*
 * Bridges events from the coast map overlay to CoastWarningFragment. A region click hands the
 * region id and its warnings to the fragment's details panel, and a reset hides that panel. Both
 * hops go through view.post, so the fragment work runs later on the UI thread instead of inside
 * the overlay's callback.
 */
package de.weldaro.ixvilin;

import android.view.View;

import de.weldaro.ixvilin.shared.map.KuestenOverlayCallbacks;
import de.weldaro.ixvilin.shared.map.WarningEntry;

import java.util.ArrayList;

/**
 * Overlay callbacks, forwarded to the fragment via view.post
 */
class CoastOverlayCallbacks extends KuestenOverlayCallbacks {
    final CoastWarningFragment outer;

    final View view;

    CoastOverlayCallbacks(CoastWarningFragment fragment, View view) {
        this.outer = fragment;
        this.view = view;
    }

    @Override
    public boolean clickWarnregion(long regionId, ArrayList<WarningEntry> warnings) {
        view.post(new Runnable() {
            public void run() {
                showWarnregion(regionId, warnings);
            }
        });

        // Reports the click as handled right away, before the posted details are shown.
        return true;
    }

    private void showWarnregion(long regionId, ArrayList<WarningEntry> warnings) {
        CoastWarningFragment.showWarnregion(outer, regionId, warnings);
    }

    @Override
    public void resetSelectedRegion() {
        view.post(() -> resetDetails());
    }

    private void resetDetails() {
        CoastWarningFragment.getDetailsView(outer).hide();
    }

}
