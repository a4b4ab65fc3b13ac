/*
 * A tab-bar listener that passes the selected tab position to
 * LegacyAnimationFragment.dispatchWindTypeSelected for the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.views.TabBar;

public final class LegacyTabListener implements TabBar.OnTabSelectedListener {
    public final LegacyAnimationFragment fragment;

    public LegacyTabListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(int position) {
        LegacyAnimationFragment.dispatchWindTypeSelected(this.fragment, position);
    }
}
