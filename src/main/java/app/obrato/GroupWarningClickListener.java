/*
 * Forwards a row click to GroupItemViewHolder's static forwarder with the holder and the warning
 * fixed at construction. A holder rebound to another item needs a new listener, otherwise the old
 * item is passed.
 */
package app.obrato;

import android.view.View;

import app.pushgroup.model.PushGroupWarning;

public final class GroupWarningClickListener implements View.OnClickListener {
    public final GroupItemViewHolder owner;
    public final PushGroupWarning item;

    public GroupWarningClickListener(GroupItemViewHolder owner, PushGroupWarning item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Passes the bound item captured when the listener was attached.
        GroupItemViewHolder.onItemClickForwarder(this.owner, this.item, view);
    }
}
