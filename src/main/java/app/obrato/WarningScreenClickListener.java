/*
 * Passes each click, with the captured AddGroupViewHolder and the clicked view, to the static
 * AddGroupViewHolder.handleAddGroupClick.
 */
package app.obrato;

import android.view.View;

public final class WarningScreenClickListener implements View.OnClickListener {
    public final AddGroupViewHolder owner;

    public WarningScreenClickListener(AddGroupViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AddGroupViewHolder.handleAddGroupClick(this.owner, view);
    }
}
