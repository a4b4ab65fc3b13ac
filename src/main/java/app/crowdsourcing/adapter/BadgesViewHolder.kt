/*
 * Binds a season's badge item into two Flow-arranged containers. Each bind first removes the badge
 * views left from the previous bind, then creates one badge view per report stage that has a
 * matching achievement. Stages where isWildOrFruit is true go to the second container and the rest
 * go to the first. The generated ids are handed to each Flow at the end, so each Flow references
 * only views inside its own container.
 */
package app.crowdsourcing.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.weldaro.ixvilin.controller.solvotia.history.items.SolvotiaReportHistorySeasonBadgesItem as BadgesItem
import app.ui.binding.FlowListBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.views.crowdsourcing.SolvotiaBadgeView

class BadgesViewHolder(
    private val binding: FlowListBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: BadgesItem) {
        val context = binding.root.context
        binding.secondText.text = context.getString(R.string.label_flora) + ": " + context.getString(R.string.label_all_catches)
        binding.firstText.text = context.getString(R.string.label_flora) + ": " + context.getString(R.string.label_all_more_data_needed)

        // A recycled holder still holds views from an earlier item, so they are removed by the ids
        // the Flow references and the ids are cleared.
        binding.secondFlow.referencedIds.forEach { id ->
            binding.secondContainer.findViewById<View?>(id)?.let { v ->
                binding.secondContainer.removeView(v)
            }
        }
        binding.secondFlow.referencedIds = IntArray(0)

        binding.firstFlow.referencedIds.forEach { id ->
            binding.firstContainer.findViewById<View?>(id)?.let { v ->
                binding.firstContainer.removeView(v)
            }
        }
        binding.firstFlow.referencedIds = IntArray(0)

        val listSecond = mutableListOf<Int>()
        val listFirst = mutableListOf<Int>()

        // Walking the enum in declaration order fixes the badge order; only the first achievement
        // mapping to a stage is shown, and stages without one are skipped.
        SolvotiaReportStage.values().forEach { stage ->
            val achievement = item.achievements.find {
                SolvotiaReportStage.fromCategory(it.category) == stage
            }
            achievement ?: return@forEach

            val id = View.generateViewId()
            val bv = SolvotiaBadgeView(binding.root.context)
            bv.id = id
            bv.setBadge(achievement)
            if (stage.isWildOrFruit()) {
                binding.secondContainer.addView(bv)
                listSecond.add(id)
            } else {
                binding.firstContainer.addView(bv)
                listFirst.add(id)
            }
        }

        binding.secondFlow.referencedIds = listSecond.toIntArray()
        binding.firstFlow.referencedIds = listFirst.toIntArray()
    }
}
