/*
 * Forwards each click, with the held fragment and the clicked view, to the static
 * ReportDialogFragment.onSubmitClick handler.
 */
package app.milezo.ui;

import android.view.View;

public final class ReportSubmitClickForwarder implements View.OnClickListener {
    public final ReportDialogFragment owner;

    public ReportSubmitClickForwarder(ReportDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ReportDialogFragment.onSubmitClick(owner, view);
    }
}
