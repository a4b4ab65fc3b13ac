package app.milezo.ui;

import android.view.View;

/**
 * Click listener that forwards the error state's close button (actionButton) to the message dialog.
 */
public final class HelpClickForwarder implements View.OnClickListener {
    public final MessageDialogFragment owner;

    public HelpClickForwarder(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismissFragment(view);
    }
}
