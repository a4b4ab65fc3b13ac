/*
 * Feeds a RecyclerView with a user report history made of season headers, season badge rows,
 * reports and empty-season placeholders, and answers header queries for the sticky-header
 * decoration. Callers replace the whole list through setItems, which diffs it against the current
 * list so only changed rows are notified. Each item's view type is the ordinal of its
 * UserReportHistoryViewType. onCreateViewHolder maps that ordinal back to a binding and holder,
 * and onBindViewHolder fills the holder by casting the item to the matching kind.
 */
package app.userreport.history2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.crowdsourcing.ui.AchievementBadgesViewHolder
import app.crowdsourcing.ui.CrowdsourcingReportViewHolder
import app.crowdsourcing.ui.EmptyItemViewHolder
import app.crowdsourcing.ui.ValidityViewHolder
import app.extensions.areSameAchievements
import app.extensions.isSameMeldung
import app.ui.binding.CrowdsourcingReportBinding
import app.ui.binding.FlowLayoutBinding
import app.ui.binding.FrameRootBinding
import app.ui.binding.ItemTextImageBinding
import U5.HistoryItem
import U5.EmptySeasonItem as UserReportHistoryEmptyItem
import U5.ReportItem as UserReportHistoryReportItem
import U5.SeasonAchievementsItem as UserReportHistorySeasonBadgesItem
import U5.SeasonHeaderItem as UserReportHistorySeasonHeaderItem
import de.weldaro.ixvilin.controller.userreport.history.items.UserReportHistoryViewType
import kotlinx.coroutines.CoroutineScope

class HistoryAdapter(
    private val onPhotoClickedListener: (id: String?, url: String?) -> Unit,
    private val coroutineScope: CoroutineScope
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every adapter method; only setItems replaces its contents, and positions
     * from RecyclerView or the decoration index straight into it.
     */
    private val items = mutableListOf<HistoryItem>()
    /**
     * Returns null instead of throwing when the item there is not a season header; the position
     * must still be inside the list.
     */
    fun getSeasonHeaderAt(itemPosition: Int): UserReportHistorySeasonHeaderItem? {
        return items[itemPosition] as? UserReportHistorySeasonHeaderItem
    }

    fun findHeaderPosition(itemPosition: Int): Int {
        // Walks backwards from itemPosition inclusive: the iterator starts past the end of the
        // sublist, and after previous() returns a header, nextIndex() is that header's index. For
        // [header, badges, report, report] and position 3 it checks 3, 2, 1 and returns 0; a
        // header at the given position returns that position itself.
        items.subList(0, itemPosition + 1).listIterator(itemPosition + 1).run {
            while (hasPrevious()) {
                if (previous() is UserReportHistorySeasonHeaderItem)
                    return nextIndex()
            }
        }
        // Reached when no header exists at or before itemPosition.
        return -1
    }

    fun isSeasonHeaderAt(itemPosition: Int): Boolean {
        return items[itemPosition] is UserReportHistorySeasonHeaderItem
    }

    fun setItems(newItems: List<HistoryItem>) {
        // The diff must be computed before the list is cleared, because DiffCallback reads the
        // live items list as its old list; calculateDiff runs synchronously on the calling thread.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(items, newItems))
        items.clear()
        items.addAll(newItems)
        // Dispatched after the swap so notifications see getItemCount already returning the new
        // size.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder turns this ordinal back into the enum with values(), so both depend
        // on the same enum order.
        return items[position].getViewType().ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Each cast assumes the holder was created for this item's view type; an item whose
        // getViewType disagrees with its class would throw ClassCastException. Holders of any
        // other class are left unbound.
        when (holder) {
            is ValidityViewHolder -> {
                holder.bind(item as UserReportHistorySeasonHeaderItem)
            }
            is AchievementBadgesViewHolder -> {
                holder.bindAchievements(item as UserReportHistorySeasonBadgesItem)
            }
            is CrowdsourcingReportViewHolder -> {
                holder.bind(item as UserReportHistoryReportItem, onPhotoClickedListener)
            }
            is EmptyItemViewHolder -> {
                holder.bind(item as UserReportHistoryEmptyItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Bindings are inflated without attaching to parent, since RecyclerView attaches the view
        // itself; only report holders also get the coroutine scope.
        return when (UserReportHistoryViewType.values()[viewType]) {
            UserReportHistoryViewType.SEASON_HEADER -> {
                val binding = ItemTextImageBinding.inflate(layoutInflater, parent, false)
                ValidityViewHolder(
                    binding
                )
            }
            UserReportHistoryViewType.SEASON_BADGES -> {
                val binding = FlowLayoutBinding.inflate(layoutInflater, parent, false)
                AchievementBadgesViewHolder(
                    binding
                )
            }
            UserReportHistoryViewType.REPORT -> {
                val binding = CrowdsourcingReportBinding.inflate(layoutInflater, parent, false)
                CrowdsourcingReportViewHolder(
                    binding,
                    coroutineScope
                )
            }
            UserReportHistoryViewType.EMPTY -> {
                val binding = FrameRootBinding.inflate(layoutInflater, parent, false)
                EmptyItemViewHolder(
                    binding
                )
            }
        }
    }

    /**
     * areContentsTheSame is asked only for pairs that areItemsTheSame accepted, and items of
     * different kinds never match.
     */
    private class DiffCallback(
        private val oldItems: List<HistoryItem>,
        private val newItems: List<HistoryItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // Headers and empty items are identified by whole-object equality, badge rows by
            // season plus achievements, reports by isSameMeldung.
            if (oldItem is UserReportHistorySeasonHeaderItem && newItem is UserReportHistorySeasonHeaderItem) {
                return oldItem == newItem
            }
            if (oldItem is UserReportHistoryEmptyItem && newItem is UserReportHistoryEmptyItem) {
                return oldItem == newItem
            }

            if (oldItem is UserReportHistorySeasonBadgesItem && newItem is UserReportHistorySeasonBadgesItem) {
                return oldItem.seasonId == newItem.seasonId && oldItem.badges.areSameAchievements(newItem.badges)
            }

            if (oldItem is UserReportHistoryReportItem && newItem is UserReportHistoryReportItem) {
                return oldItem.report.isSameMeldung(newItem.report)
            }
            return false
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            if (oldItem is UserReportHistorySeasonHeaderItem && newItem is UserReportHistorySeasonHeaderItem) {
                // Content checks use fewer fields than identity, so changes outside a header's
                // year and season, a badge or empty row's seasonId, or a report's meldungId
                // produce no change notification.
                return oldItem.year == newItem.year && oldItem.season == newItem.season
            }
            if (oldItem is UserReportHistorySeasonBadgesItem && newItem is UserReportHistorySeasonBadgesItem) {
                return oldItem.seasonId == newItem.seasonId
            }

            if (oldItem is UserReportHistoryEmptyItem && newItem is UserReportHistoryEmptyItem) {
                return oldItem.seasonId == newItem.seasonId
            }
            return oldItem is UserReportHistoryReportItem && newItem is UserReportHistoryReportItem && oldItem.report.meldungId == newItem.report.meldungId
        }
    }
}
