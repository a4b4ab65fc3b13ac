/*
 * Click listener that ignores the clicked view and calls onLocationButtonClick on the captured
 * PushConfigFragment.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class PushConfigLocationClickListener implements View.OnClickListener {
    public final PushConfigFragment owner;

    public PushConfigLocationClickListener(PushConfigFragment value) {
        this.owner = value;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onLocationButtonClick();
    }
}
