/*
 * Click listener that keeps a fragment and one slider item binding from construction and, on each
 * click, passes both plus the clicked view to TheNewAnimationFragment.onSliderItemClick.
 */
package de.weldaro.ixvilin;

import android.view.View;

import app.ui.binding.ImageSliderBinding;

public final class AnimationClickListener implements View.OnClickListener {
    public final TheNewAnimationFragment fragment;
    public final ImageSliderBinding item;

    public AnimationClickListener(TheNewAnimationFragment theNewAnimationFragment, ImageSliderBinding imageSliderBinding) {
        super();
        this.fragment = theNewAnimationFragment;
        this.item = imageSliderBinding;
    }

    @Override
    public final void onClick(View view) {
        TheNewAnimationFragment.onSliderItemClick(this.fragment, this.item, view);
    }
}
