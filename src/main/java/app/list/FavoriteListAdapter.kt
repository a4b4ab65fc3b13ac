/*
 * Keeps its own list of rows, gives each row class a view type and creates and binds one holder
 * kind per type; the empty and add rows use a plain holder, and only the add button gets a
 * listener, once, when it is created. Clicks, the switch and removals go to the Listener. Touching
 * a favourite's handle starts a drag through the DragStarter, and a drag arrives back in
 * onItemMove, which reorders the list, stores the move through StorageManager and then reports it.
 * The RecyclerView is kept only while attached, as the source of a Context for storage.
 */
package app.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.item.AddItem
import app.list.item.EmptyItem
import app.list.item.FavoriteItem
import app.list.item.WeatherOnSiteItem
import app.list.touch.DragStarter
import app.list.touch.ItemMoveListener
import app.list.touch.SelectableItem
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.general.Favorite
import de.weldaro.ixvilin.util.DimensionUtil
import items.ListItem

/**
 * The rows of FavoriteListFragment: the weather-on-site switch, one row per favourite (drag handle,
 * name, forecast station with its change button, remove), the empty hint and the add button.
 * Favourite rows are reordered by dragging their handle; a move is stored right away.
 */
class FavoriteListAdapter(
    private val dragStarter: DragStarter,
    private val onAddClick: (View) -> Unit,
    private val listener: Listener,
    private val isUsedInOnboarding: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMoveListener {

    /**
     * Callbacks for the user's actions on the rows; onFavoriteClick gets null from the
     * weather-on-site row and the bound favourite from a favourite row.
     */
    interface Listener {
        /** Favourite positions (0 = first favourite), after the move was stored. */
        fun onFavoriteMoved(fromPosition: Int, toPosition: Int)
        fun onChangeStationClick(favorite: Favorite)
        fun onWeatherOnSiteChanged(enabled: Boolean)
        fun onFavoriteClick(f: Favorite?)
        fun onDeleteFavorite(favorite: Favorite)
    }

    /**
     * setItems copies the given rows into this list, so the caller's list is not kept; onItemMove
     * reorders this list in place.
     */
    private val items: MutableList<ListItem> = ArrayList()
    /**
     * Set between attach and detach; a move made while detached is not stored but is still
     * reported to the listener.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Replaces every row and rebinds the whole list, so there is no per-row animation.
     */
    fun setItems(newItems: List<ListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any row that is not one of the three checked classes, such as AddItem, is shown as the add
     * button.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is WeatherOnSiteItem -> TYPE_WEATHER_ON_SITE
        is FavoriteItem -> TYPE_FAVORITE
        is EmptyItem -> TYPE_EMPTY
        else -> TYPE_ADD
    }

    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_WEATHER_ON_SITE -> WeatherOnSiteHolder(inflater.inflate(R.layout.list_item_favorite_weather_on_site, parent, false))
            TYPE_FAVORITE -> FavoriteHolder(inflater.inflate(R.layout.list_item_favorite_edit, parent, false))
            TYPE_EMPTY -> PlainHolder(inflater.inflate(R.layout.list_item_favorite_empty, parent, false))
            else -> PlainHolder(inflater.inflate(R.layout.list_item_favorite_add, parent, false)).also {
                it.itemView.findViewById<View>(R.id.favorite_list_add).setOnClickListener(onAddClick)
            }
        }
    }

    /**
     * The casts rely on the row at this position having the class that getItemViewType mapped to
     * this holder; plain holders have nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is WeatherOnSiteHolder -> holder.bind(item as WeatherOnSiteItem)
            is FavoriteHolder -> holder.bind(item as FavoriteItem)
        }
    }

    /**
     * Only favourite rows are dragged (ItemMoveCallback refuses moves across view types); the
     * favourite positions are the adapter positions less the rows before the first favourite.
     */
    override fun onItemMove(from: Int, to: Int) {
        // Taken before the list changes. Example: rows [WeatherOnSite, A, B, C, Add] give offset
        // 1, so dragging from adapter position 3 to 1 stores and reports favourite move 2 to 0.
        val offset = items.indexOfFirst { it is FavoriteItem }
        // Read before removal so the stored move names the dragged favourite.
        val moved = items[from] as FavoriteItem
        // Removing and reinserting at the target shifts the rows in between by one, which matches
        // what notifyItemMoved tells the view.
        items.add(to, items.removeAt(from))
        // Reports the single move, so RecyclerView animates it instead of rebinding every row.
        notifyItemMoved(from, to)
        recyclerView?.context?.let {
            StorageManager.getInstance(it).moveFavorite(moved.favorite, from - offset, to - offset)
        }
        // Called after the move is stored, and also when there was no Context to store it with.
        listener.onFavoriteMoved(from - offset, to - offset)
    }

    private class PlainHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class WeatherOnSiteHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val switch: CompoundButton = view.findViewById(R.id.favorite_list_weather_on_site)

        fun bind(item: WeatherOnSiteItem) {
            // The old listener is removed first, so setting the bound state on a reused row is not
            // reported as a user change.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = item.enabled
            switch.setOnCheckedChangeListener { _, checked -> listener.onWeatherOnSiteChanged(checked) }
            // The row opens the push settings of the device's location (no favourite).
            itemView.setOnClickListener { listener.onFavoriteClick(null) }
        }
    }

    private inner class FavoriteHolder(view: View) : RecyclerView.ViewHolder(view), SelectableItem {
        private val name: TextView = view.findViewById(R.id.favorite_list_name)
        private val station: TextView = view.findViewById(R.id.favorite_list_station)
        private val changeStation: View = view.findViewById(R.id.favorite_list_change_station)
        private val remove: ImageView = view.findViewById(R.id.favorite_list_remove)
        private val handle: ImageView = view.findViewById(R.id.favorite_list_handle)

        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: FavoriteItem) {
            val favorite = item.favorite
            name.text = favorite.ort.name
            station.text = itemView.context.getString(R.string.favorite_list_station, favorite.weatherstationName)
            // The listeners are set again on each bind so that they use the favourite now bound to
            // this reused view.
            itemView.setOnClickListener { listener.onFavoriteClick(favorite) }
            changeStation.setOnClickListener { listener.onChangeStationClick(favorite) }
            remove.setOnClickListener { listener.onDeleteFavorite(favorite) }
            // During onboarding there is at most one favourite: nothing to reorder.
            handle.visibility = if (isUsedInOnboarding) View.GONE else View.VISIBLE
            handle.setOnTouchListener { _, event ->
                // The drag starts on touch down, without a long press; the touch is not consumed.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // Passes this holder, so the drag moves this row.
                    dragStarter.startDrag(this)
                }
                false
            }
        }

        /**
         * Raises the row while it is picked up for a drag; onItemClear lowers it again.
         */
        override fun onItemSelected() {
            itemView.translationZ = DimensionUtil.dpToPx(itemView.resources, 6).toFloat()
        }

        override fun onItemClear() {
            itemView.translationZ = 0f
        }
    }

    /**
     * View types; the values only need to differ from one another.
     */
    private companion object {
        const val TYPE_WEATHER_ON_SITE = 0
        const val TYPE_FAVORITE = 1
        const val TYPE_EMPTY = 2
        const val TYPE_ADD = 3
    }
}
