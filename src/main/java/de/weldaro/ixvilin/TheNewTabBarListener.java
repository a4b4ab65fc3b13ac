/*
 * Tab bar listener that forwards each selected index, together with the captured
 * TabBarLayoutBinding and fragment, to TheNewAnimationFragment.handleBindingTabSelected.
 */
package de.weldaro.ixvilin;

import app.ui.binding.TabBarLayoutBinding;
import de.weldaro.ixvilin.views.TabBar;

public final class TheNewTabBarListener implements TabBar.OnTabSelectedListener {
    public final TabBarLayoutBinding tabs;
    public final TheNewAnimationFragment fragment;

    public TheNewTabBarListener(TabBarLayoutBinding value, TheNewAnimationFragment value2) {
        this.tabs = value;
        this.fragment = value2;
    }

    @Override
    public final void onTabSelected(int i) {
        TheNewAnimationFragment.handleBindingTabSelected(this.tabs, this.fragment, i);
    }
}
