/*
 * Forwards a click to InfoFragment.onDisclaimerClicked with the stored fragment, which opens the
 * disclaimer web page through a view intent.
 */
package app.home;

import android.view.View;

public final class DisclaimerClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public DisclaimerClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onDisclaimerClicked(owner, view);
    }
}
