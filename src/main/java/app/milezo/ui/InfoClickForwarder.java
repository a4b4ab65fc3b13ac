/*
 * Forwards each click, with the held fragment and the clicked view, to the static
 * SolvotiaFragment.onInfoClick handler.
 */
package app.milezo.ui;

import android.view.View;

public final class InfoClickForwarder implements View.OnClickListener {
    public final SolvotiaFragment owner;

    public InfoClickForwarder(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SolvotiaFragment.onInfoClick(owner, view);
    }
}
