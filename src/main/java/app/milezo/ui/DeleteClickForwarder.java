/*
 * Forwards each click, with the held fragment and the clicked view, to the static
 * SolvotiaFragment.onDeleteClick handler.
 */
package app.milezo.ui;

import android.view.View;

public final class DeleteClickForwarder implements View.OnClickListener {
    public final SolvotiaFragment owner;

    public DeleteClickForwarder(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SolvotiaFragment.onDeleteClick(owner, view);
    }
}
