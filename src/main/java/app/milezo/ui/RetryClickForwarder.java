/*
 * Forwards each click to the held MessageDialogFragment's onRetryClicked instance method, passing
 * the clicked view through.
 */
package app.milezo.ui;

import android.view.View;

public final class RetryClickForwarder implements View.OnClickListener {
    public final MessageDialogFragment owner;

    public RetryClickForwarder(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onRetryClicked(view);
    }
}
