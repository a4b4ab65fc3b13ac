/*
 * Runnable that passes a boolean fixed at construction and the captured HomescreenFragment to
 * HomescreenFragment.onPlanBStatusChanged when run.
 */
package de.weldaro.ixvilin;

public final class FlagRunnable implements Runnable {
    public final boolean flag;
    public final HomescreenFragment owner;

    public FlagRunnable(boolean value, HomescreenFragment value2) {
        this.flag = value;
        this.owner = value2;
    }

    @Override
    public final void run() {
        HomescreenFragment.onPlanBStatusChanged(this.flag, this.owner);
    }
}
