/*
 * Runnable that triggers AnimationCallback.startImageLoaders for the captured map fragment when
 * executed.
 */
package de.weldaro.ixvilin;

public final class WarningsClearRunnable implements Runnable {
    public final AbstractMapFragment fragment;

    public WarningsClearRunnable(AbstractMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AbstractMapFragment.AnimationCallback.startImageLoaders(this.fragment);
    }
}
