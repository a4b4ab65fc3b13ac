/*
 * Forwards each view click, with the fragment it holds, to
 * CrowdsourcingFragment.forwardTogglePhotoFilter, which does the actual handling.
 */
package app.userreport.history;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final CrowdsourcingFragment owner;

    public ActionClickListener(CrowdsourcingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CrowdsourcingFragment.forwardTogglePhotoFilter(owner, view);
    }
}
