/*
 * Runnable that captures an AnimationsCallbackHandler and two long time values and, when run,
 * passes them to AnimationsCallbackHandler.dispatchTimeBounds.
 */
package de.weldaro.ixvilin;

public final class RangeTransitionRunnable implements Runnable {
    public final LegacyAnimationFragment.AnimationsCallbackHandler handler;
    /**
     * Both values are stored as given and passed on unchanged, in constructor order.
     */
    public final long startTime;
    public final long endTime;

    public RangeTransitionRunnable(LegacyAnimationFragment.AnimationsCallbackHandler handler, long startTime, long endTime) {
        this.handler = handler;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        LegacyAnimationFragment.AnimationsCallbackHandler.dispatchTimeBounds(this.handler, this.startTime, this.endTime);
    }
}
