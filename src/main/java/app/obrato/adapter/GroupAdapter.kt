/*
 * Keeps the rows in one list and maps each row to a view holder. getItemViewType picks a constant
 * from the row's class, onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * binds by holder class. Group rows get the activity and the group click listener; the add row
 * gets a button labelled create_group and the add callback.
 */
package app.obrato.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.obrato.AddGroupCallback
import app.obrato.AddGroupViewHolder
import app.obrato.GroupItemClickListener
import app.obrato.GroupItemViewHolder
import app.obrato.items.AddGroupItem
import app.obrato.items.EmptyStateItem
import app.obrato.items.GroupListItem
import app.pushgroup.model.PushGroupWarning
import app.ui.binding.ButtonBinding
import app.ui.binding.LinearPanelBinding
import app.ui.binding.SingleTextBinding
import de.weldaro.ixvilin.R

/**
 * The rows of the collective alarm list: a push group with its warnings, the empty state while no
 * group is stored, and the row that adds a group.
 */
class GroupAdapter(
    private val activity: Activity,
    private val groupClickListener: GroupItemClickListener,
    private val addGroupCallback: AddGroupCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<GroupListItem>()

    /**
     * Copies the rows instead of keeping the caller's list, so later changes to that list do not
     * reach the adapter, then redraws every row, since no per-row diff is computed.
     */
    fun setItems(items: List<GroupListItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * A row of any other class throws, so each new GroupListItem implementation needs a branch
     * here as well as a holder below.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is PushGroupWarning -> TYPE_GROUP
        is EmptyStateItem -> TYPE_EMPTY
        is AddGroupItem -> TYPE_ADD
        else -> throw IllegalStateException("Unknown row " + items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every view type other than group or empty falls to the add row, which relies on
        // getItemViewType returning only the three constants.
        return when (viewType) {
            TYPE_GROUP -> GroupItemViewHolder(activity, LinearPanelBinding.inflate(inflater, parent, false), groupClickListener)
            TYPE_EMPTY -> EmptyStateViewHolder(SingleTextBinding.inflate(inflater, parent, false))
            else -> AddGroupViewHolder(
                ButtonBinding.inflate(inflater, parent, false).apply { button.setText(R.string.create_group) },
                addGroupCallback,
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast to PushGroupWarning holds because a GroupItemViewHolder is only created for
        // TYPE_GROUP, which getItemViewType assigns only to PushGroupWarning rows.
        when (holder) {
            is GroupItemViewHolder -> holder.bind(item as PushGroupWarning)
            is AddGroupViewHolder -> holder.bind(item)
            is EmptyStateViewHolder -> holder.bind()
        }
    }

    private class EmptyStateViewHolder(private val binding: SingleTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.messageText.setText(R.string.waitningathering_empty)
        }
    }

    /**
     * The values only need to be distinct; RecyclerView uses them to keep separate pools of
     * recycled holders.
     */
    private companion object {
        const val TYPE_GROUP = 0
        const val TYPE_EMPTY = 1
        const val TYPE_ADD = 2
    }
}
