package app.obrato

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearPanelBinding
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph
import de.weldaro.ixvilin.util.WarningGraphLayoutBuilder
import app.grouplist.GroupListItem
import app.grouplist.GroupItemContent

/**
 * Binds one group row: the name, a warning graph and click handling.
 */
class GroupItemViewHolder(
    private val activity: Activity,
    private val binding: LinearPanelBinding,
    onGroupItemClickListener: GroupItemClickListener
) : RecyclerView.ViewHolder(binding.root) {
    private val listener: GroupItemClickListener = onGroupItemClickListener

    fun bind(item: GroupListItem) {

        val context = binding.root.context

        // Title
        binding.title.text = item.group.name

        // Graph
        val warningsList = mutableListOf<WarningEntryGraph>()
        if (item.content is GroupItemContent.WarningsContent) {
            warningsList.addAll(item.content.data.warnings)
        }
        WarningGraphLayoutBuilder(context).fillGraphLayout(
            activity,
            binding.root,
            binding.rightPanel,
            warningsList,
            false
        )

        // Listener
        binding.root.setOnClickListener {
            listener.onGroupClick(item.group)
        }
        binding.root.setOnLongClickListener {
            // Always returns true so the long click counts as handled and no plain click follows.
            listener.onGroupLongClick(item.group).let { true }
        }
    }
}
