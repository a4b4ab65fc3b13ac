/*
 * Forwards each click, with the held fragment and the clicked view, to the static
 * SolvotiaReportPublishFragment.onPermissionRequestClicked handler.
 */
package app.milezo.ui;

import android.view.View;

public final class PermissionRequestClickForwarder implements View.OnClickListener {
    public final SolvotiaReportPublishFragment owner;

    public PermissionRequestClickForwarder(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SolvotiaReportPublishFragment.onPermissionRequestClicked(owner, view);
    }
}
