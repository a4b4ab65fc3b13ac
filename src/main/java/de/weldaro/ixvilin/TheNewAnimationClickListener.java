/*
 * Click listener that, on each click, passes the captured fragment, the captured
 * ImageSliderBinding and the clicked view to TheNewAnimationFragment.handleFirstClick.
 */
package de.weldaro.ixvilin;

import android.view.View;
import app.ui.binding.ImageSliderBinding;

public final class TheNewAnimationClickListener implements View.OnClickListener {
    public final TheNewAnimationFragment fragment;
    public final ImageSliderBinding data;

    public TheNewAnimationClickListener(TheNewAnimationFragment fragment, ImageSliderBinding data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        TheNewAnimationFragment.handleFirstClick(this.fragment, this.data, v);
    }
}
