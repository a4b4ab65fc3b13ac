/*
 * Stores a map fragment, its binding and two flags, and on run forwards them in the same order to
 * AnimationCallback.loadWarnings. The two flags share a type, so swapping them would compile
 * without error; keep the order in step with that method.
 */
package de.weldaro.ixvilin;

import app.ui.binding.MainScreenBinding;

public final class WarningsRefreshRunnable implements Runnable {
    public final AbstractMapFragment fragment;
    public final MainScreenBinding binding;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public WarningsRefreshRunnable(AbstractMapFragment fragment, MainScreenBinding binding, boolean firstFlag, boolean secondFlag) {
        this.fragment = fragment;
        this.binding = binding;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final void run() {
        AbstractMapFragment.AnimationCallback.loadWarnings(this.fragment, this.binding, this.firstFlag, this.secondFlag);
    }
}
