/*
 * Tab bar listener that, for each selected position, calls onWarnTypeTabSelected on the fragment
 * with the tab bar and the tab id array captured at construction.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.views.TabBar;

public final class TabSelectionListener implements TabBar.OnTabSelectedListener {
    public final GemeindeWarnFragment fragment;
    public final TabBar tabBar;
    public final int[] tabIds;

    public TabSelectionListener(GemeindeWarnFragment fragment, TabBar tabBar, int[] tabIds) {
        this.fragment = fragment;
        this.tabBar = tabBar;
        this.tabIds = tabIds;
    }

    @Override
    public final void onTabSelected(int position) {
        this.fragment.onWarnTypeTabSelected(this.tabBar, this.tabIds, position);
    }
}
