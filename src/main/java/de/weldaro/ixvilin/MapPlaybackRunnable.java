/*
 * Captures a fragment, a MainScreenBinding and two long timestamps, then on run passes them all to
 * the static AbstractMapFragment.AnimationCallback.applyTimeRange. The constructor and that call
 * both take endTime before startTime, so callers must pass the end value first or the range
 * arrives swapped.
 */
package de.weldaro.ixvilin;

import app.ui.binding.MainScreenBinding;

public final class MapPlaybackRunnable implements Runnable {
    public final AbstractMapFragment owner;
    public final MainScreenBinding state;
    public final long endTime;
    public final long startTime;

    public MapPlaybackRunnable(AbstractMapFragment abstractMapFragment, MainScreenBinding mainScreenBinding, long endTime, long startTime) {
        this.owner = abstractMapFragment;
        this.state = mainScreenBinding;
        this.endTime = endTime;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        AbstractMapFragment.AnimationCallback.applyTimeRange(this.owner, this.state, this.endTime, this.startTime);
    }
}
