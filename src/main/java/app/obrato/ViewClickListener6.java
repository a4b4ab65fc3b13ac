package app.obrato;

import android.view.View;

import app.groups.GroupItem;

public final class ViewClickListener6 implements View.OnClickListener {
    public final GroupItemViewHolder owner;
    public final GroupItem item;

    public ViewClickListener6(GroupItemViewHolder owner, GroupItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Passes the bound item captured when the listener was attached.
        GroupItemViewHolder.onItemClickForwarder(this.owner, this.item, view);
    }
}
