/*
 * Forwards a click to InfoFragment.onUserReportSettingsClicked, which pushes
 * UserReportLegalFragment with the SETTINGS navigation target.
 */
package app.home;

import android.view.View;

public final class UserReportSettingsClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public UserReportSettingsClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onUserReportSettingsClicked(owner, view);
    }
}
