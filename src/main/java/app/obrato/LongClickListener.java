/*
 * Long-click handler bound to one PushGroupWarning. It returns the value from
 * GroupItemViewHolder.onItemLongClickForwarder, so that method decides whether the long click
 * counts as consumed.
 */
package app.obrato;

import android.view.View;

import app.pushgroup.model.PushGroupWarning;

public final class LongClickListener implements View.OnLongClickListener {
    public final GroupItemViewHolder owner;
    public final PushGroupWarning item;

    public LongClickListener(GroupItemViewHolder owner, PushGroupWarning item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        return GroupItemViewHolder.onItemLongClickForwarder(this.owner, this.item, view);
    }
}
