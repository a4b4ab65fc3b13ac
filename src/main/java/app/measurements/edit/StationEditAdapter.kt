/*
 * Adapter for the station edit list, which keeps its own copy of the rows. updateItems diffs new
 * rows against that copy, onItemMove reorders it during drags, and view types are the ordinals of
 * MeasurementStationEditItemType.
 */
package app.measurements.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.list.touch.DragStarter
import app.list.touch.ItemMoveListener
import app.ui.binding.ButtonBarBinding
import app.ui.binding.ImageTextHeaderBinding
import de.weldaro.ixvilin.measurements.edit.MeasurementStationEditItemType
import de.weldaro.ixvilin.util.ListDiffCallback

class StationEditAdapter(
    private val dragStartListener: DragStarter,
    private val callback: StationCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMoveListener {

    private val items: MutableList<StationAdapter> = mutableListOf()

    init {
        setHasStableIds(false)
    }

    /**
     * The diff is computed from the old contents, so items is replaced only after the updates are
     * dispatched.
     */
    fun updateItems(newItems: List<StationAdapter>) {
        DiffUtil.calculateDiff(
            ListDiffCallback(
                oldList = items,
                newList = newItems,
                itemIdProvider = StationAdapter::id
            )
        ).dispatchUpdatesTo(this)

        items.clear()
        items += newItems
    }

    /**
     * Removes then inserts: moving 0 to 2 in [A, B, C] gives [B, C, A]. Only the local copy
     * changes here.
     */
    override fun onItemMove(fromPos: Int, toPos: Int) {
        items.add(toPos, items.removeAt(fromPos))
        notifyItemMoved(fromPos, toPos)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The enum ordinal is read back by values()[viewType] in onCreateViewHolder, so both rely on
     * the same enum order.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast assumes a StationViewHolder only sits at a STATION row; other holder types are
        // ignored.
        when (holder) {
            is StationViewHolder -> holder.bind(item as StationAdapter.StationItem)
            is AddButtonViewHolder -> holder.bindClickListener()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (MeasurementStationEditItemType.values()[viewType]) {
            MeasurementStationEditItemType.STATION -> StationViewHolder(
                binding = ImageTextHeaderBinding.inflate(inflater, parent, false),
                dragStartListener = dragStartListener,
                callback = callback
            )
            MeasurementStationEditItemType.ADD_BUTTON -> AddButtonViewHolder(
                binding = ButtonBarBinding.inflate(inflater, parent, false),
                callback = callback
            )
        }
    }
}
