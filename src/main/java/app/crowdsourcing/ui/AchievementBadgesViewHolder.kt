/*
 * Fills a row with one badge view per achievement in the item. Each bind removes the views the
 * flow referenced last time, adds freshly created views with generated ids to the root, and hands
 * their ids to the flow in badge order.
 */
package app.crowdsourcing.ui

import U5.SeasonAchievementsItem
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FlowLayoutBinding
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingBadgeView

class AchievementBadgesViewHolder(
    private val binding: FlowLayoutBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindAchievements(item: SeasonAchievementsItem){
            // Remove the badge views referenced by the flow from a previous bind
            for (id in binding.flow.getReferencedIds()) {
                binding.root.findViewById<View>(id)?.let { binding.root.removeView(it) }
            }
            binding.flow.setReferencedIds(IntArray(0))
            // The map runs before this call, and each lambda returns its new id. If the list has
            // no badges, the flow ends up with no ids.
            binding.flow.setReferencedIds(item.badges.map { achievement ->
                val generateViewId: Int = View.generateViewId()
                val context: Context = binding.root.getContext()
                val badgeView = CrowdsourcingBadgeView(context)
                badgeView.setId(generateViewId)
                badgeView.setBadge(achievement)
                binding.root.addView(badgeView)
                generateViewId
            }.toTypedArray().toIntArray())
        }
}
