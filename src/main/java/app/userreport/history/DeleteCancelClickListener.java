/*
 * Routes a click on its view to the dialog's onCancelClick, passing the clicked view through
 * unchanged.
 */
package app.userreport.history;

import android.view.View;

public final class DeleteCancelClickListener implements View.OnClickListener {
    public final UserReportDeleteDialog owner;

    public DeleteCancelClickListener(UserReportDeleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onCancelClick(view);
    }
}
