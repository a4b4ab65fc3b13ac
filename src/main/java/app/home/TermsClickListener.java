package app.home;

import android.view.View;

/**
 * Forwards terms row clicks to the owning InfoFragment, which opens the terms screen.
 */
public final class TermsClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public TermsClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onTermsClicked(owner, view);
    }
}
