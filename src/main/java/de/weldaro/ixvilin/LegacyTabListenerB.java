/*
 * A tab-bar listener that passes the selected tab position to
 * LegacyAnimationFragment.dispatchStationTypeSelected for the fragment captured at construction.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.views.TabBar;

public final class LegacyTabListenerB implements TabBar.OnTabSelectedListener {
    public final LegacyAnimationFragment fragment;

    public LegacyTabListenerB(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(int position) {
        LegacyAnimationFragment.dispatchStationTypeSelected(this.fragment, position);
    }
}
