package app.measurements.edit

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.list.touch.DragStarter
import app.list.touch.SelectableItem
import app.measurements.edit.StationAdapter.StationItem
import app.ui.binding.ImageTextHeaderBinding
import de.weldaro.ixvilin.util.DimensionUtil

class StationViewHolder(
    private val binding: ImageTextHeaderBinding,
    private val dragStartListener: DragStarter,
    private val callback: StationCallback,
) : RecyclerView.ViewHolder(binding.root), SelectableItem {

    private var dragFromPosition: Int = 0

    @SuppressLint("ClickableViewAccessibility")
    fun bind(item: StationItem) {
        binding.caption.text = item.station.name
        // The first image removes the station on click.
        binding.firstImage.setOnClickListener(StationClickListener(this, item))
        // The second image acts as the drag handle.
        binding.secondImage.setOnTouchListener(DragTouchListener(this))
    }

    override fun onItemSelected() {
        // The header is hidden while dragging and shown again when the drag ends.
        binding.includedHeader.root.visibility = View.GONE
        // Raising the item while dragged lifts it visually above its neighbours.
        binding.root.translationZ = DimensionUtil.dpToPx(itemView.resources, 6).toFloat()
        // Remembers where the drag began, since the adapter position changes while the item is
        // moved.
        dragFromPosition = bindingAdapterPosition
    }

    override fun onItemClear() {
        binding.includedHeader.root.visibility = View.VISIBLE
        @Suppress(names = ["DEPRECATION"])
        binding.root.translationZ = DimensionUtil.dpToPx(itemView.resources, 0).toFloat()
        // One move is reported per drag, from the start position to where the item was dropped.
        callback.onItemMoved(dragFromPosition, bindingAdapterPosition)
    }

    companion object {

        /**
         * Handles touch events on the drag handle.
         *
         * @param unusedView view that is touched.
         * @param event motion event.
         * @return false
         */
        @JvmStatic
        fun onDragTouch(holder: StationViewHolder, unusedView: View, event: MotionEvent): Boolean {
            return startDragOnTouchDown(holder, event)
        }

        /**
         * Handles click event of station.
         *
         * @param unusedView view clicked.
         */
        @JvmStatic
        fun onRemoveClick(holder: StationViewHolder, item: StationItem, unusedView: View) {
            removeItem(holder, item)
        }

        /**
         * Remove weather station from list.
         *
         * @param item item whose station is removed.
         */
        private fun removeItem(holder: StationViewHolder, item: StationItem) {
            holder.callback.onStationSelected(item.station)
        }

        /**
         * Starts a drag operation on a down event.
         *
         * @param event the received [MotionEvent]
         * @return always `false`, so the event is handled further.
         */
        private fun startDragOnTouchDown(
            holder: StationViewHolder,
            event: MotionEvent
        ): Boolean {
            // Only the initial finger-down starts a drag; later move and up events are ignored
            // here.
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                holder.dragStartListener.startDrag(holder)
            }
            // Returning false leaves the touch event unconsumed.
            return false
        }
    }
}
