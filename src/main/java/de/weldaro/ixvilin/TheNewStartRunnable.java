/*
 * Keeps a scroller screen binding and, when run, passes it to
 * TheNewAnimationFragment.onTabActivatedTask; it holds no fragment reference.
 */
package de.weldaro.ixvilin;

import app.ui.binding.ScrollerScreenBinding;

public final class TheNewStartRunnable implements Runnable {
    public final ScrollerScreenBinding binding;

    public TheNewStartRunnable(ScrollerScreenBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void run() {
        TheNewAnimationFragment.onTabActivatedTask(this.binding);
    }
}
