/*
 * Click listener set on the primary button by showErrorState. Each click goes through
 * forwardRetryClick, which shows loading and then runs the caller's retry listener.
 */
package app.warning.ui;

import android.view.View;

public final class RetryClickListener
implements View.OnClickListener {
    public final WarningFragment owner;

    public RetryClickListener(WarningFragment warningFragment) {
        this.owner = warningFragment;
    }

    @Override
    public final void onClick(View view) {
        WarningFragment.forwardRetryClick(this.owner, view);
    }
}
