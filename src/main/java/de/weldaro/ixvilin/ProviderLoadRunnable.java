/*
 * Runnable that captures a fragment and a screen binding at construction and, when run, passes
 * both to the static SingleTypeAnimationFragment.refreshToolbar.
 */
package de.weldaro.ixvilin;

import app.ui.binding.MainScreenBinding;

public final class ProviderLoadRunnable implements Runnable {
    public final SingleTypeAnimationFragment provider;
    public final MainScreenBinding request;

    public ProviderLoadRunnable(SingleTypeAnimationFragment provider, MainScreenBinding request) {
        this.provider = provider;
        this.request = request;
    }

    @Override
    public final void run() {
        SingleTypeAnimationFragment.refreshToolbar(this.provider, this.request);
    }
}
