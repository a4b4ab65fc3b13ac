/*
 * Runnable that, when run, calls the static ResetDialogListener.stopJob with the listener it was
 * built with, so the call can be posted as a task.
 */
package de.weldaro.ixvilin.util;

public final class FirstTaskRunnable implements Runnable {
    public final ResetDialogListener owner;

    public FirstTaskRunnable(ResetDialogListener resetDialogListener) {
        this.owner = resetDialogListener;
    }

    @Override
    public final void run() {
        ResetDialogListener.stopJob(this.owner);
    }
}
