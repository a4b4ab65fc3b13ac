/*
 * Captures a map fragment, its MainScreenBinding, a time value and a flag at construction. When
 * run, it passes all four unchanged to AnimationCallback.applyTimeWindow, so it uses the values
 * from when it was created.
 */
package de.weldaro.ixvilin;

import app.ui.binding.MainScreenBinding;

public final class WarningsFetchRunnable implements Runnable {
    public final AbstractMapFragment fragment;
    public final MainScreenBinding binding;
    public final long time;
    public final boolean flag;

    public WarningsFetchRunnable(AbstractMapFragment fragment, MainScreenBinding binding, long time, boolean flag) {
        this.fragment = fragment;
        this.binding = binding;
        this.time = time;
        this.flag = flag;
    }

    @Override
    public final void run() {
        AbstractMapFragment.AnimationCallback.applyTimeWindow(this.fragment, this.binding, this.time, this.flag);
    }
}
