/*
 * Forwards each click, with the held fragment and the clicked view, to the static
 * SolvotiaFragment.onResetClick handler.
 */
package app.milezo.ui;

import android.view.View;

public final class ResetClickForwarder implements View.OnClickListener {
    public final SolvotiaFragment owner;

    public ResetClickForwarder(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SolvotiaFragment.onResetClick(owner, view);
    }
}
