/*
 * A click listener whose clicks call LegacyAnimationFragment.dispatchOpenStationInfo with the held
 * fragment and the clicked view.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class LegacyRetryClickListener implements View.OnClickListener {
    public final LegacyAnimationFragment fragment;

    public LegacyRetryClickListener(LegacyAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LegacyAnimationFragment.dispatchOpenStationInfo(this.fragment, view);
    }
}
