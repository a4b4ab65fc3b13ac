package app.obrato;

import android.view.View;

import app.groups.GroupItem;

public final class LongClickListener implements View.OnLongClickListener {
    public final GroupItemViewHolder owner;
    public final GroupItem item;

    public LongClickListener(GroupItemViewHolder owner, GroupItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // The returned value tells Android whether the long click was consumed.
        return GroupItemViewHolder.onItemLongClickForwarder(this.owner, this.item, view);
    }
}
