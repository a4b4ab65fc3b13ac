/*
 * Passes each click on its view, together with the held fragment, to
 * CrowdsourcingFragment.forwardBackToNormal.
 */
package app.userreport.history;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    public final CrowdsourcingFragment owner;

    public OwnerClickListener(CrowdsourcingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CrowdsourcingFragment.forwardBackToNormal(owner, view);
    }
}
