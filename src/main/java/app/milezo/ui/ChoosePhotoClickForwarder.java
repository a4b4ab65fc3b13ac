/*
 * Sends each click to SolvotiaReportPublishFragment.onChoosePhotoClicked together with the
 * fragment held in owner, so the static handler knows which fragment to act on.
 */
package app.milezo.ui;

import android.view.View;

public final class ChoosePhotoClickForwarder implements View.OnClickListener {
    public final SolvotiaReportPublishFragment owner;

    public ChoosePhotoClickForwarder(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SolvotiaReportPublishFragment.onChoosePhotoClicked(owner, view);
    }
}
