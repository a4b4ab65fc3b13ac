package app.obrato

import androidx.recyclerview.widget.DiffUtil
import de.weldaro.ixvilin.shared.map.PushgroupOrt

/** Compares two lists of place search results: the same place by its push id, the same row by all fields. */
class SearchResultDiffCallback(
    private val oldList: List<PushgroupOrt>,
    private val newList: List<PushgroupOrt>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].pushId == newList[newItemPosition].pushId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
