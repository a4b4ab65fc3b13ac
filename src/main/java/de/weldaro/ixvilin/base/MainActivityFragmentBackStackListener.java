/*
 * Back-stack listener holding a MainActivity and a BackStackState fixed at construction; on every
 * back-stack change it passes both to MainActivity.syncBackStackState, so one state object serves
 * all changes.
 */
package de.weldaro.ixvilin.base;

import state.BackStackState;

import androidx.fragment.app.FragmentManager;

public final class MainActivityFragmentBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final MainActivity activity;
    public final BackStackState state;

    public MainActivityFragmentBackStackListener(MainActivity mainActivity, BackStackState state) {
        this.activity = mainActivity;
        this.state = state;
    }

    @Override
    public final void onBackStackChanged() {
        MainActivity.syncBackStackState(this.activity, this.state);
    }
}
