/*
 * Sets up ItemTouchHelper for reordering a list. Drags begin only when started from code, never by
 * a long press. Each accepted move is reported to an ItemMoveListener as two adapter positions.
 * Moves are limited to items of the same view type. Each view holder is told through
 * SelectableItem when it is picked up and when it is let go.
 */
package app.list.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;

    public ItemMoveCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Returning false means a long press never starts a drag, so a drag begins only through
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Returning false means no swipe starts from a gesture, so the swipe flags below apply
        // only to swipes started from code.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // up and down
        final int dragFlags = 3;
        // second argument: start and end
        return makeMovementFlags(dragFlags, 48);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // A target of another view type is refused, so the helper keeps looking and the listener
        // is not called.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Returning true tells the helper the item moved, so the adapter must reflect these
        // positions for later moves to line up.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 0 is the idle state
        if(actionState != 0) {
            // Every holder that can be picked up must implement SelectableItem, or this cast
            // throws ClassCastException.
            SelectableItem itemViewHolder = (SelectableItem) viewHolder;
            itemViewHolder.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The helper's default reset runs first, and then the item restores its own look.
        super.clearView(recyclerView, viewHolder);
        SelectableItem itemViewHolder = (SelectableItem) viewHolder;
        itemViewHolder.onItemClear();

    }
}
