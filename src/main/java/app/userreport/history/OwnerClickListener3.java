package app.userreport.history;

import android.view.View;

/**
 * Click handler that sends cancel clicks to the delete dialog.
 */
public final class OwnerClickListener3 implements View.OnClickListener {
    public final UserReportDeleteDialog owner;

    public OwnerClickListener3(UserReportDeleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onCancelClick(view);
    }
}
