/*
 * Holds the add-button row of the station edit list; the static onClick ignores the view and
 * forwards the tap to the callback's onAddClicked.
 */
package app.measurements.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonBarBinding

class AddButtonViewHolder(
    private val binding: ButtonBarBinding,
    private val callback: StationCallback
) : RecyclerView.ViewHolder(binding.root) {

    fun bindClickListener() {
        binding.button.setOnClickListener(PanelClickListener(this))
    }

    companion object {
        @JvmStatic
        fun onClick(holder: AddButtonViewHolder, view: View) {
            holder.callback.onAddClicked()
        }
    }
}
