/*
 * Runnable that calls AnimationCallback.reloadSectionsOnChange for the captured map fragment when
 * executed.
 */
package de.weldaro.ixvilin;

public final class WarningsStopRunnable implements Runnable {
    public final AbstractMapFragment fragment;

    public WarningsStopRunnable(AbstractMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AbstractMapFragment.AnimationCallback.reloadSectionsOnChange(this.fragment);
    }
}
