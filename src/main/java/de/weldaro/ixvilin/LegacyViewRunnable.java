/*
 * Holds only a view, not a fragment, and on run passes it to the static
 * LegacyAnimationFragment.onViewPosted.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyViewRunnable implements Runnable {
    public final View view;

    public LegacyViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.onViewPosted(this.view);
    }
}
