/*
 * Back-stack listener bound to one MainActivity; on each change of the back stack it calls
 * MainActivity.restoreFavoriteSelection for that activity.
 */
package de.weldaro.ixvilin.base;

import androidx.fragment.app.FragmentManager;

public final class MainActivityBackStackWatcher implements FragmentManager.OnBackStackChangedListener {
    public final MainActivity activity;

    public MainActivityBackStackWatcher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onBackStackChanged() {
        MainActivity.restoreFavoriteSelection(this.activity);
    }
}
