/*
 * Tab bar listener that passes each selected tab index, with the captured fragment, to
 * TheNewAnimationFragment.handleTabSelected.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.views.TabBar;

public final class TabBarSelectionListener2 implements TabBar.OnTabSelectedListener {
    public final TheNewAnimationFragment fragment;

    public TabBarSelectionListener2(TheNewAnimationFragment value) {
        this.fragment = value;
    }

    @Override
    public final void onTabSelected(int i) {
        TheNewAnimationFragment.handleTabSelected(this.fragment, i);
    }
}
