/*
 * Compares two list snapshots for DiffUtil: two items count as the same entry when itemIdProvider
 * returns equal keys for them, and as unchanged only when the items themselves are equal by
 * equals.
 */
package de.weldaro.ixvilin.util

import androidx.recyclerview.widget.DiffUtil

class ListDiffCallback<T>(
    private val oldList: List<T>,
    private val newList: List<T>,
    private val itemIdProvider: (T) -> Any
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        itemIdProvider(oldList[oldItemPosition]) == itemIdProvider(newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size
}
