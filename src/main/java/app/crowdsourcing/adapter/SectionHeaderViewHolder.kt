package app.crowdsourcing.adapter

import androidx.recyclerview.widget.RecyclerView
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistoryEmptyItem as SectionHeaderItem
import app.ui.binding.FrameRootBinding

/** ViewHolder with a static layout; binding an item changes nothing. */
class SectionHeaderViewHolder(
    binding: FrameRootBinding,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The layout is static, so a recycled holder needs no reset and the item is ignored.
     */
    fun bind(@Suppress("UNUSED_PARAMETER") item: SectionHeaderItem) { }
}
