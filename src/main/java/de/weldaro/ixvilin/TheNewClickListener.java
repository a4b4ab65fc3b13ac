/*
 * Forwards each click to TheNewAnimationFragment.handleViewClick together with the stored
 * fragment, which leaves the choice of action to that method.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class TheNewClickListener implements View.OnClickListener {
    public final TheNewAnimationFragment fragment;

    public TheNewClickListener(TheNewAnimationFragment theNewAnimationFragment) {
        this.fragment = theNewAnimationFragment;
    }

    @Override
    public final void onClick(View view) {
        TheNewAnimationFragment.handleViewClick(this.fragment, view);
    }
}
