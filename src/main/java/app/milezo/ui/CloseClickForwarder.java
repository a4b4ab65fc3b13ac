/*
 * Forwards each click to the held MessageDialogFragment's onCloseClicked instance method, passing
 * the clicked view through.
 */
package app.milezo.ui;

import android.view.View;

public final class CloseClickForwarder implements View.OnClickListener {
    public final MessageDialogFragment owner;

    public CloseClickForwarder(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onCloseClicked(view);
    }
}
