/*
 * Passes each view click, together with the held fragment, to
 * CrowdsourcingFragment.forwardOpenReportCapture, leaving all handling there.
 */
package app.userreport.history;

import android.view.View;

public final class BackClickListener2 implements View.OnClickListener {
    public final CrowdsourcingFragment owner;

    public BackClickListener2(CrowdsourcingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CrowdsourcingFragment.forwardOpenReportCapture(owner, view);
    }
}
