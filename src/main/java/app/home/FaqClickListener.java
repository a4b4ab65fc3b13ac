/*
 * Forwards a click to InfoFragment.onFaqClicked with the stored fragment, which opens the FAQ web
 * page through a view intent.
 */
package app.home;

import android.view.View;

public final class FaqClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public FaqClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onFaqClicked(owner, view);
    }
}
