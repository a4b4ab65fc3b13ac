/*
 * Click listener bound to one PushConfigFragment; each click goes, with the clicked view, to
 * PushConfigFragment.onInfoButtonClick.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final PushConfigFragment owner;

    public ButtonClickListener(PushConfigFragment pushConfigFragment) {
        super();
        this.owner = pushConfigFragment;
    }

    @Override
    public final void onClick(View view) {
        PushConfigFragment.onInfoButtonClick(this.owner, view);
    }
}
