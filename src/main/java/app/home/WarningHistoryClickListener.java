package app.home;

import android.view.View;

/**
 * Forwards history row clicks to the owning InfoFragment, which opens the imprint.
 */
public final class WarningHistoryClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public WarningHistoryClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onWarnHistoryClicked(owner, view);
    }
}
