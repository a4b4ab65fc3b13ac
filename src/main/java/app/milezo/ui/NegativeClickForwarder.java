/*
 * Forwards each click, with the held dialog and the clicked view, to the static
 * MessageDialogFragment.onNegativeClick handler.
 */
package app.milezo.ui;

import android.view.View;

public final class NegativeClickForwarder implements View.OnClickListener {
    public final MessageDialogFragment owner;

    public NegativeClickForwarder(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MessageDialogFragment.onNegativeClick(owner, view);
    }
}
