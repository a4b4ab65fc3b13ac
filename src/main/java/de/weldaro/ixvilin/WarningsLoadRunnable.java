/*
 * Runnable that hands the captured map fragment and its MainScreenBinding to
 * AnimationCallback.setupMapControls when executed.
 */
package de.weldaro.ixvilin;

import app.ui.binding.MainScreenBinding;

public final class WarningsLoadRunnable implements Runnable {
    public final AbstractMapFragment fragment;
    public final MainScreenBinding binding;

    public WarningsLoadRunnable(AbstractMapFragment fragment, MainScreenBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void run() {
        AbstractMapFragment.AnimationCallback.setupMapControls(this.fragment, this.binding);
    }
}
