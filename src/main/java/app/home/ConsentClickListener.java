package app.home;

import android.view.View;

/**
 * Forwards clicks on the consent row to the owning InfoFragment, which shows the attribution sheet.
 */
public final class ConsentClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public ConsentClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onAttributionClicked(owner, view);
    }
}
