/*
 * Runnable that captures a WeatherstationClickHandler and two strings and, when run, passes them
 * to WeatherstationClickHandler.dispatchStationClick.
 */
package de.weldaro.ixvilin;

public final class LegacyAnimationNameRunnable implements Runnable {
    public final LegacyAnimationFragment.WeatherstationClickHandler handler;
    /**
     * first and second keep constructor order; swapping them changes which argument
     * dispatchStationClick receives.
     */
    public final String first;
    public final String second;

    public LegacyAnimationNameRunnable(LegacyAnimationFragment.WeatherstationClickHandler handler, String first, String second) {
        this.handler = handler;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.WeatherstationClickHandler.dispatchStationClick(this.handler, this.first, this.second);
    }
}
