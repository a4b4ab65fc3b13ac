/*
 * Click listener that ignores the clicked view and calls onBackgroundLocationButtonClick on the
 * captured PushConfigFragment.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class PushConfigBackgroundLocationClickListener implements View.OnClickListener {
    public final PushConfigFragment owner;

    public PushConfigBackgroundLocationClickListener(PushConfigFragment value) {
        this.owner = value;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onBackgroundLocationButtonClick();
    }
}
