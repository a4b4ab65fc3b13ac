/*
 * Runnable that passes the captured ProgressPanelBinding and the start and end values to
 * MessageDialogFragment.applyTimeRange when run.
 */
package app.milezo.ui;

import app.ui.binding.ProgressPanelBinding;

public final class TimeRangeRunnable implements Runnable {
    public final ProgressPanelBinding owner;
    /**
     * Fixed at construction, as is end, so every run applies the same range.
     */
    public final long start;
    public final long end;

    public TimeRangeRunnable(ProgressPanelBinding owner, long start, long end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        MessageDialogFragment.applyTimeRange(owner, start, end);
    }
}
