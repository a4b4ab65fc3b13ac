/*
 * Runnable that holds a FlexboxLayout and its chip adapter and calls
 * ChipAdapter.layoutChipsAfterPost with both, so the chip layout can be queued with post and done
 * later.
 */
package de.weldaro.ixvilin;

import com.google.android.flexbox.FlexboxLayout;

public final class FlexboxChipRunnable implements Runnable {
    public final FlexboxLayout flexboxLayout;
    public final ProductIntroFragment.ChipAdapter adapter;

    public FlexboxChipRunnable(FlexboxLayout flexboxLayout, ProductIntroFragment.ChipAdapter adapter) {
        this.flexboxLayout = flexboxLayout;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        ProductIntroFragment.ChipAdapter.layoutChipsAfterPost(this.flexboxLayout, this.adapter);
    }
}
