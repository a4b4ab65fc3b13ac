/*
 * Runnable that, when run, calls the static ResetDialogListener.startJob with the listener it was
 * built with, so the call can be posted as a task.
 */
package de.weldaro.ixvilin.util;

public final class SecondTaskRunnable implements Runnable {
    public final ResetDialogListener owner;

    public SecondTaskRunnable(ResetDialogListener resetDialogListener) {
        this.owner = resetDialogListener;
    }

    @Override
    public final void run() {
        ResetDialogListener.startJob(this.owner);
    }
}
