package app.home;

import android.view.View;

/**
 * Forwards clicks on the purchase box to the owning InfoFragment, which starts the billing flow.
 */
public final class ReportClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public ReportClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onResetReportsClicked(owner, view);
    }
}
