/*
 * Lets a view holder ask for a drag of itself to begin.
 */
package app.list.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStarter {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
