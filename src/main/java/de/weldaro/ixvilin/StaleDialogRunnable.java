/*
 * Runnable that invokes CoastOverlayCallbacks.invokeResetSelection on the captured callbacks
 * object when run.
 */
package de.weldaro.ixvilin;

public final class StaleDialogRunnable implements Runnable {
    public final CoastOverlayCallbacks callbacks;

    public StaleDialogRunnable(CoastOverlayCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        CoastOverlayCallbacks.invokeResetSelection(this.callbacks);
    }
}
