/*
 * Binds one push-group warning row in a RecyclerView. It shows the group name, fills the row's
 * graph panel with the group's warnings and attaches click and long-click handlers built from the
 * holder and the item. The static forwarders pass only the row's push group on to the
 * GroupItemClickListener given at construction.
 */
package app.obrato

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearPanelBinding
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph
import de.weldaro.ixvilin.util.WarningGraphLayoutBuilder
import app.pushgroup.model.LoadState
import app.pushgroup.model.PushGroupWarning

class GroupItemViewHolder(
    private val activity: Activity,
    private val binding: LinearPanelBinding,
    onGroupItemClickListener: GroupItemClickListener
) : RecyclerView.ViewHolder(binding.root) {
    private val listener: GroupItemClickListener = onGroupItemClickListener

    fun bind(item: PushGroupWarning) {

        val context = binding.root.context

        // Title
        binding.title.text = item.pushGroup.name

        // Graph
        val warningsList = mutableListOf<WarningEntryGraph>()
        val state = item.state
        // Only a Success state contributes warnings. For any other state, fillGraphLayout is still
        // called, with an empty list.
        if (state is LoadState.Success) {
            warningsList.addAll(state.stationWarning.warnings)
        }
        WarningGraphLayoutBuilder(context).fillGraphLayout(
            activity,
            binding.root,
            binding.rightPanel,
            ArrayList(warningsList),
            false
        )

        // Listener
        binding.root.setOnClickListener(GroupWarningClickListener(this, item))
        binding.root.setOnLongClickListener(LongClickListener(this, item))
    }

    companion object {
        @JvmStatic
        fun onItemClickForwarder(owner: GroupItemViewHolder, item: PushGroupWarning, view: View) {
            owner.listener.onGroupClick(item.pushGroup)
        }

        @JvmStatic
        fun onItemLongClickForwarder(owner: GroupItemViewHolder, item: PushGroupWarning, view: View): Boolean {
            // Notifies the listener, then always returns true; let maps the Unit result to true.
            return owner.listener.onGroupLongClick(item.pushGroup).let { true }
        }
    }
}
