/*
 * Tab configuration strategy for a TabLayoutMediator. For each tab the mediator sets up, it passes
 * the tab and its position to ProductIntroFragment.ignoreTabSelection.
 */
package de.weldaro.ixvilin;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabSelectedCallback implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        ProductIntroFragment.ignoreTabSelection(tab, position);
    }
}
