/*
 * Reports the index of a newly selected tab in the custom TabBar to
 * SingleTypeAnimationFragment.onTabBarSelected, for the fragment passed at construction.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.views.TabBar;

public final class TabBarSelectionListener implements TabBar.OnTabSelectedListener {
    public final SingleTypeAnimationFragment fragment;

    public TabBarSelectionListener(SingleTypeAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(int index) {
        SingleTypeAnimationFragment.onTabBarSelected(this.fragment, index);
    }
}
