/*
 * Forwards each click to the static TheNewAnimationFragment.onPlayPauseClick with the held
 * fragment and the clicked view; the listener keeps no other state.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class AnimationViewClickListener implements View.OnClickListener {
    public final TheNewAnimationFragment owner;

    public AnimationViewClickListener(TheNewAnimationFragment theNewAnimationFragment) {
        this.owner = theNewAnimationFragment;
    }

    @Override
    public final void onClick(View view) {
        TheNewAnimationFragment.onPlayPauseClick(this.owner, view);
    }
}
