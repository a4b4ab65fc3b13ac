/*
 * Shows a header item's count as plain text.
 */
package app.crowdsourcing.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistorySeasonHeaderItem as CountItem
import app.ui.binding.SingleTextBinding2

/** ViewHolder that shows the number of a [CountItem]. */
class CountViewHolder(
    private val binding: SingleTextBinding2
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The digits are set without a string resource, hence the suppressed lint check.
     */
    @SuppressLint("SetTextI18n")
    fun bind(item: CountItem) {
        binding.messageText.text = "${item.count}"
    }
}
