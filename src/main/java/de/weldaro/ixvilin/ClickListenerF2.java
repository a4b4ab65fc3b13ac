/*
 * Click listener that carries both the animation fragment and an ImageSliderBinding, so the static
 * onItemClick handler knows which slider binding the clicked view belongs to.
 */
package de.weldaro.ixvilin;

import android.view.View;

import app.ui.binding.ImageSliderBinding;

public final class ClickListenerF2 implements View.OnClickListener {
    public final TheNewAnimationFragment fragment;
    public final ImageSliderBinding binding;

    public ClickListenerF2(TheNewAnimationFragment fragment, ImageSliderBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        TheNewAnimationFragment.onItemClick(this.fragment, this.binding, view);
    }
}
