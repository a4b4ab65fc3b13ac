/*
 * Routes each click to ReportDialogFragment.onCancelClick, passing the held fragment and the
 * clicked view so the static handler knows which fragment to act on.
 */
package app.milezo.ui;

import android.view.View;

public final class CancelClickForwarder implements View.OnClickListener {
    public final ReportDialogFragment owner;

    public CancelClickForwarder(ReportDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ReportDialogFragment.onCancelClick(owner, view);
    }
}
