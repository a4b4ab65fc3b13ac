/*
 * Forwards a click to InfoFragment.onFeedbackClicked with the stored fragment, which opens the
 * promo code input dialog.
 */
package app.home;

import android.view.View;

public final class FeedbackClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public FeedbackClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onFeedbackClicked(owner, view);
    }
}
