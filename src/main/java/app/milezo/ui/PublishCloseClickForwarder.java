/*
 * Forwards each click, with the held fragment and the clicked view, to the static
 * SolvotiaReportPublishFragment.onCloseClicked handler.
 */
package app.milezo.ui;

import android.view.View;

public final class PublishCloseClickForwarder implements View.OnClickListener {
    public final SolvotiaReportPublishFragment owner;

    public PublishCloseClickForwarder(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SolvotiaReportPublishFragment.onCloseClicked(owner, view);
    }
}
