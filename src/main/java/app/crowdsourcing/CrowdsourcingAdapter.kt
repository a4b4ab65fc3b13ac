/*
 * Shows crowdsourcing reports in a RecyclerView. submitReports diffs the current list against the
 * new one, replaces the backing list and then dispatches only the changes. onCreateViewHolder
 * inflates a card and gives each holder the shared coroutine scope and click listener, and
 * onBindViewHolder hands the report at that position to its holder.
 */
package app.crowdsourcing

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.PhotoReportCardBinding
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import app.extensions.isSameMeldung
import kotlinx.coroutines.CoroutineScope

/**
 * Adapter for displaying crowdsourcing reports, updated via [DiffUtil].
 */
class CrowdsourcingAdapter(
    private val lifecycleScope: CoroutineScope,
    private val clickListener: ReportClickListener
) : RecyclerView.Adapter<CrowdsourcingViewHolder>() {

    /**
     * Backing list owned by the adapter and changed only in submitReports, so getItemCount and
     * onBindViewHolder always reflect the last submitted list.
     */
    private val reports = mutableListOf<CrowdsourcingMeldung>()

    override fun onBindViewHolder(holder: CrowdsourcingViewHolder, position: Int) {
        holder.bind(reports[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CrowdsourcingViewHolder {
        val binding = PhotoReportCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CrowdsourcingViewHolder(binding, lifecycleScope, clickListener)
    }

    fun submitReports(newItems: List<CrowdsourcingMeldung>) {
        // The diff is calculated before the list is cleared because ReportDiffCallback receives
        // the reports list itself, not a copy; clearing first would make the old list look empty.
        val diffResult = DiffUtil.calculateDiff(
            ReportDiffCallback(reports, newItems)
        )
        reports.clear()
        reports.addAll(newItems)
        // Dispatched only after the new items are in place, so the change notifications agree with
        // getItemCount and onBindViewHolder.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return reports.size
    }

    /**
     * DiffUtil callback for efficient list updates.
     */
    private class ReportDiffCallback(
        private val oldItems: List<CrowdsourcingMeldung>,
        private val newItems: List<CrowdsourcingMeldung>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        /**
         * DiffUtil asks this only for pairs that areItemsTheSame already matched by meldungId; a
         * false result makes that row rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition].isSameMeldung(newItems[newItemPosition])

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            // Compare by ID (unique identifier)
            return oldItem.meldungId == newItem.meldungId
        }
    }

    /**
     * Callback interface for report interactions.
     */
    interface ReportClickListener {
        fun onReportClick(report: CrowdsourcingMeldung)
        fun onImageClick(imagePath: String?, remoteImageUrl: String?)
        fun onLikeClick(reportId: Long, isLiked: Boolean)
    }
}
