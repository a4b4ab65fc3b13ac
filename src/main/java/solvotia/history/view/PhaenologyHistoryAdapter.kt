/*
 * Shows a season-grouped report history in a RecyclerView. updateItems swaps in new HistoryItem
 * rows and lets DiffUtil dispatch the changes. onBindViewHolder casts each row to the item type
 * its holder expects. The season-header helpers read the same list for StickyHeaderDecoration. The
 * CoroutineScope reaches only report holders, and the photo listener reaches only their bind.
 */
package solvotia.history.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.crowdsourcing.adapter.BadgesViewHolder
import app.crowdsourcing.adapter.CountViewHolder
import app.crowdsourcing.adapter.CrowdsourcingReportViewHolder
import app.crowdsourcing.adapter.SectionHeaderViewHolder
import app.extensions.areSameAchievements
import app.extensions.isSameMeldung
import app.ui.binding.FlowListBinding
import app.ui.binding.FrameRootBinding
import app.ui.binding.PhotoReportBinding
import app.ui.binding.SingleTextBinding2
import de.weldaro.ixvilin.controller.solvotia.history.items.HistoryItem
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistoryEmptyItem
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistoryReportItem
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistorySeasonBadgesItem
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistorySeasonHeaderItem
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistoryViewType
import kotlinx.coroutines.CoroutineScope

/**
 * Each row's view type is the ordinal of its SolvotiaReportHistoryViewType, and
 * onCreateViewHolder maps that ordinal back to one holder class per type.
 */
class PhaenologyHistoryAdapter(
    private val onPhotoClickedListener: (String?, String?) -> Unit,
    private val coroutineScope: CoroutineScope,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the rows currently shown. Only updateItems replaces them, and every lookup indexes
     * into this list.
     */
    private val items = mutableListOf<HistoryItem>()

    fun getSeasonHeader(itemPosition: Int): SolvotiaReportHistorySeasonHeaderItem? {
        return items[itemPosition] as? SolvotiaReportHistorySeasonHeaderItem
    }

    // Index of the closest season header at or before the given position, or -1
    fun findSeasonHeaderIndex(itemPosition: Int): Int {
        // subList's end is exclusive, so the +1 includes itemPosition itself. Example: for rows
        // [header, badges, report, header, report], position 2 gives 0 and position 3 gives 3. A
        // position at or past the size throws.
        return items.subList(0, itemPosition + 1)
            .indexOfLast { it is SolvotiaReportHistorySeasonHeaderItem }
    }

    fun isSeasonHeader(itemPosition: Int): Boolean {
        return items[itemPosition] is SolvotiaReportHistorySeasonHeaderItem
    }

    fun updateItems(newItems: List<HistoryItem>) {
        // calculateDiff runs synchronously, and the callback holds a reference to this same list.
        // It must therefore finish before items is cleared, or the old rows are lost.
        val result = DiffUtil.calculateDiff(ItemDiffCallback(items, newItems))
        items.clear()
        items.addAll(newItems)
        // Updates are dispatched after the swap, so binds triggered by the notifications read the
        // new rows.
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType().ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on onCreateViewHolder having built this holder for the matching view
        // type. Any other holder class is left unbound.
        when (holder) {
            is CountViewHolder -> holder.bind(items[position] as SolvotiaReportHistorySeasonHeaderItem)
            is BadgesViewHolder -> holder.bind(items[position] as SolvotiaReportHistorySeasonBadgesItem)
            is CrowdsourcingReportViewHolder -> holder.bind(
                items[position] as SolvotiaReportHistoryReportItem,
                onPhotoClickedListener
            )
            is SectionHeaderViewHolder -> holder.bind(items[position] as SolvotiaReportHistoryEmptyItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // values()[viewType] inverts getItemViewType; a view type outside the enum's range throws.
        return when (SolvotiaReportHistoryViewType.values()[viewType]) {
            SolvotiaReportHistoryViewType.SEASON_HEADER -> {
                val binding = SingleTextBinding2.inflate(inflater, parent, false)
                CountViewHolder(binding)
            }
            SolvotiaReportHistoryViewType.SEASON_BADGES -> {
                val binding = FlowListBinding.inflate(inflater, parent, false)
                BadgesViewHolder(binding)
            }
            SolvotiaReportHistoryViewType.REPORT -> {
                val binding = PhotoReportBinding.inflate(inflater, parent, false)
                CrowdsourcingReportViewHolder(binding, coroutineScope)
            }
            SolvotiaReportHistoryViewType.EMPTY -> {
                val binding = FrameRootBinding.inflate(inflater, parent, false)
                SectionHeaderViewHolder(binding)
            }
        }
    }

    private class ItemDiffCallback(
        private val oldItems: List<HistoryItem>,
        private val newItems: List<HistoryItem>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * This runs only for pairs that areItemsTheSame accepted. A false result makes DiffUtil
         * dispatch a change, so the row is rebound in place.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            return when {
                oldItem is SolvotiaReportHistorySeasonHeaderItem && newItem is SolvotiaReportHistorySeasonHeaderItem -> oldItem == newItem
                oldItem is SolvotiaReportHistoryEmptyItem && newItem is SolvotiaReportHistoryEmptyItem ->
                    oldItem == newItem
                // Badge rows have the same content when their seasons are equal and
                // areSameAchievements holds for the two achievement lists.
                oldItem is SolvotiaReportHistorySeasonBadgesItem && newItem is SolvotiaReportHistorySeasonBadgesItem -> oldItem.season == newItem.season &&
                        oldItem.achievements.areSameAchievements(newItem.achievements)
                oldItem is SolvotiaReportHistoryReportItem && newItem is SolvotiaReportHistoryReportItem ->
                    oldItem.meldung.isSameMeldung(newItem.meldung)
                else -> false
            }
        }

        /**
         * This decides identity. A false result turns the pair into a removal plus an insertion
         * instead of a change, and rows of different kinds never match.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            return when {
                // Header identity includes count, so a season whose count changes is replaced
                // rather than updated.
                oldItem is SolvotiaReportHistorySeasonHeaderItem && newItem is SolvotiaReportHistorySeasonHeaderItem ->
                    oldItem.season == newItem.season && oldItem.count == newItem.count
                oldItem is SolvotiaReportHistorySeasonBadgesItem && newItem is SolvotiaReportHistorySeasonBadgesItem -> oldItem.season == newItem.season
                oldItem is SolvotiaReportHistoryEmptyItem && newItem is SolvotiaReportHistoryEmptyItem ->
                    oldItem.label == newItem.label
                // Reports are identified by meldungId; content changes are judged by
                // isSameMeldung.
                oldItem is SolvotiaReportHistoryReportItem && newItem is SolvotiaReportHistoryReportItem ->
                    oldItem.meldung.meldungId == newItem.meldung.meldungId
                else -> false
            }
        }
    }
}
