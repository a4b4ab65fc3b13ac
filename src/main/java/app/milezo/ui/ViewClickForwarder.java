/*
 * Forwards each click, with the held fragment and the clicked view, to the static
 * SolvotiaFragment.onClearFilterClick handler.
 */
package app.milezo.ui;

import android.view.View;

public final class ViewClickForwarder implements View.OnClickListener {
    public final SolvotiaFragment owner;

    public ViewClickForwarder(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SolvotiaFragment.onClearFilterClick(owner, view);
    }
}
