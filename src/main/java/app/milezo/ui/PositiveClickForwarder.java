/*
 * Forwards each click, with the held dialog and the clicked view, to the static
 * MessageDialogFragment.onPositiveClick handler.
 */
package app.milezo.ui;

import android.view.View;

public final class PositiveClickForwarder implements View.OnClickListener {
    public final MessageDialogFragment owner;

    public PositiveClickForwarder(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MessageDialogFragment.onPositiveClick(owner, view);
    }
}
