/*
 * Holds the row for an empty season entry. Binding leaves its frame unchanged.
 */
package app.crowdsourcing.ui

import U5.EmptySeasonItem
import app.ui.binding.FrameRootBinding
import androidx.recyclerview.widget.RecyclerView

class EmptyItemViewHolder(
    binding: FrameRootBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: EmptySeasonItem) {
        // Nothing to bind
    }
}
