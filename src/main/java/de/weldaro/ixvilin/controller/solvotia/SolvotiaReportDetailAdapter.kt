/*
 * Shows a report's detail list in a RecyclerView, with header rows and tappable plant-phase cards.
 * submitItems diffs the held list against a new one and notifies the adapter of the changes.
 * getItemViewType and onCreateViewHolder agree on each item's ViewType ordinal to pick the holder
 * class. Each holder then casts the item to its concrete type in bind. Taps on plant cards go to
 * the PlantPhaseClickListener passed into the constructor.
 */
package de.weldaro.ixvilin.controller.solvotia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardWithImageButtonBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportDetailItem
import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportHeaderItem
import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportPflanzenartItem

class SolvotiaReportDetailAdapter(private val onClickCallback: PlantPhaseClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, and submitItems replaces it wholesale, so getItemCount and onBindViewHolder
     * always read the last submitted list.
     */
    private var items: List<SolvotiaReportDetailItem> = ArrayList()

    /**
     * Diffs the current list against the new one with SolvotiaReportDiffCallback and dispatches
     * the moves, inserts and changes instead of redrawing everything, then keeps the new list.
     */
    fun submitItems(userReportDetailItems: List<SolvotiaReportDetailItem>) {
        val milezoReportDiffCallback =
            SolvotiaReportDiffCallback(items, userReportDetailItems)
        val diffResult = DiffUtil.calculateDiff(milezoReportDiffCallback)
        diffResult.dispatchUpdatesTo(this)
        this.items = userReportDetailItems
    }

    /**
     * Receives the two taps a plant card supports: the whole card for selection and the info icon
     * for more details.
     */
    interface PlantPhaseClickListener {
        fun onPlantSelected(plantType: SolvotiaReportPlantPhase)
        fun onPlantInfo(plantType: SolvotiaReportPlantPhase)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every item must carry a non-null viewType; its ordinal is the int that
        // onCreateViewHolder turns back into the enum.
        val itemViewType = items[position].viewType!!
        return itemViewType.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Indexes values() with the ordinal from getItemViewType, so the enum order must stay the
        // same between the two calls.
        return when (SolvotiaReportDetailItem.ViewType.values()[viewType]) {
            SolvotiaReportDetailItem.ViewType.USER_REPORT_PFLANZENART_ITEM -> PlantViewHolder(
                onClickCallback,
                CardWithImageButtonBinding.inflate(inflater, parent, false).root
            )
            SolvotiaReportDetailItem.ViewType.USER_REPORT_HEADER_ITEM -> HeaderViewHolder(
                inflater.inflate(
                    R.layout.layout_user_report_header,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as DetailViewHolder).bind(item)
    }

    abstract class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: SolvotiaReportDetailItem)
    }

    class HeaderViewHolder(itemView: View) : DetailViewHolder(itemView) {
        override fun bind(item: SolvotiaReportDetailItem) {
            // This assumes every item with USER_REPORT_HEADER_ITEM is a
            // SolvotiaReportHeaderItem, otherwise a ClassCastException is thrown.
            val headerItem = (item as SolvotiaReportHeaderItem)
            itemView.findViewById<ImageView>(R.id.iconView).setImageResource(headerItem.iconResource)
            itemView.findViewById<TextView>(R.id.headerTextView).setText(headerItem.title)
        }
    }

    class PlantViewHolder(val onClickCallback: PlantPhaseClickListener, itemView: View) :
        DetailViewHolder(itemView) {
        override fun bind(item: SolvotiaReportDetailItem) {
            // Like the header holder, this relies on USER_REPORT_PFLANZENART_ITEM rows holding a
            // SolvotiaReportPflanzenartItem.
            val plantItem = (item as SolvotiaReportPflanzenartItem)
            val moreInfoView = itemView.findViewById<ImageView>(R.id.moreInfoView)
            // Other plant types and other stages get no info icon; every other plant shows it and
            // wires it to onPlantInfo.
            if (plantItem.plantPhase.isOtherPlantType || plantItem.isOtherStage) {
                moreInfoView.visibility = View.GONE
            } else {
                moreInfoView.visibility = View.VISIBLE
                // The listener is set again on each bind because recycled holders may have last
                // shown a different item.
                moreInfoView.setOnClickListener {
                    onClickCallback.onPlantInfo(item.plantPhase)
                }
            }
            val context = itemView.context

            val imageResource = plantItem.plantPhase.getImageResource(context)
            // fall back to the generic plant image when the phase has none
            itemView.findViewById<ImageView>(R.id.plantImageView).setImageResource(if (imageResource != 0) imageResource else R.drawable.ic_plant_phases_app)
            // Tapping anywhere on the card selects the phase, while the info icon has its own
            // listener.
            itemView.setOnClickListener {
                onClickCallback.onPlantSelected(item.plantPhase)
            }
            itemView.findViewById<TextView>(R.id.titleTextView).setText(plantItem.plantPhase.plant.titleResource)
        }

    }
}
