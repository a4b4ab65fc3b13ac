/*
 * Makes the add-group button row of a group list: binding wires the button so each tap reaches the
 * AddGroupClickListener given at construction.
 */
package app.obrato

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonBinding
import app.obrato.items.GroupListItem

class AddGroupViewHolder(
    private val binding: ButtonBinding,
    private val onAddGroupClickListener: AddGroupClickListener
) : RecyclerView.ViewHolder(binding.root) {

    @Suppress("UNUSED_PARAMETER")
    fun bind(item: GroupListItem) {
        val context: Context = binding.root.context
        // The item is not read; each bind replaces the button's click listener, so a recycled
        // holder calls this holder's listener.
        binding.button.setOnClickListener { handleAddGroupClick(this, it) }
    }

    companion object {
        @JvmStatic fun handleAddGroupClick(
            holder: AddGroupViewHolder,
            v: View?
        ) {
            holder.onAddGroupClickListener.onAction()
        }
    }
}
